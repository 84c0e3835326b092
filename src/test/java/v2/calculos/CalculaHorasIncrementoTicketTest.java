/*
 * Checks that CalculaHorasIncrementoTicket turns a ticket type, priority and schedule into a list
 * of three hour increments. A rule without a schedule matches any schedule, and a missing rule
 * yields an empty list. The parameter file is found through the RUTA_CLASES and
 * FICHEROCALCULAPARAM settings.
 */
package v2.calculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import v2.cargas.ConfiguracionTest;

public class CalculaHorasIncrementoTicketTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void devuelveValorRespuestaYResolucion() {
		assertEquals(Arrays.asList(12, 6, 24),
				new CalculaHorasIncrementoTicket().obtieneIncremento("Incidencia", "Baja", "24x7"));
		assertEquals(Arrays.asList(8, 4, 16),
				new CalculaHorasIncrementoTicket("Incidencia", "Media", "8x5").obtieneIncremento());
		assertEquals(Arrays.asList(24, 8, 40),
				CalculaHorasIncrementoTicket.calculaIncremento("Incidencia", "Baja", "8x5"));
	}

	@Test
	public void reglaSinHorarioYSinCoincidencia() {
		// La regla de prioridad Alta no tiene horario: vale para cualquiera
		assertEquals(Arrays.asList(2, 1, 4),
				CalculaHorasIncrementoTicket.calculaIncremento("Incidencia", "Alta", "8x5"));
		// No rule exists for this type, so the result is an empty list rather than null.
		assertTrue(new CalculaHorasIncrementoTicket().obtieneIncremento("Peticion", "Baja", "24x7").isEmpty());
	}

	@Test
	public void ficheroDeParametrosConOtroNombre() throws Exception {
		// The real parameter file is copied under a new name into a temporary folder and the
		// configuration is pointed there. Only lookup by the configured name is exercised; the
		// expected values match the original file.
		String ruta = ConfiguracionParametrosCalculados.getPropiedades().getProperty("RUTA_CLASES");
		Files.copy(new File(ruta, "ext_serviciosti/calculoparamnuevo.xml").toPath(),
				new File(carpeta.getRoot(), "incrementos.xml").toPath());
		Map<String, String> cambios = new HashMap<String, String>();
		cambios.put("RUTA_CLASES", carpeta.getRoot().getPath());
		cambios.put("FICHEROCALCULAPARAM", "incrementos.xml");
		ConfiguracionTest.ponPropiedades(cambios);
		try {
			assertEquals(Arrays.asList(12, 6, 24),
					new CalculaHorasIncrementoTicket().obtieneIncremento("Incidencia", "Baja", "24x7"));
		} finally {
			// Passing null drops the override, so later tests load the real configuration again.
			ConfiguracionTest.ponPropiedades(null);
		}
	}
}
