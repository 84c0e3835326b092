package v2.calculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CalculaHorasIncrementoTicketTest {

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
		assertTrue(new CalculaHorasIncrementoTicket().obtieneIncremento("Peticion", "Baja", "24x7").isEmpty());
	}
}
