/*
 * Checks that CalculaPrioridadTicket looks up a service's criticality and schedule by name and
 * version code. It derives the ticket priority from that criticality and the severity, through
 * per-call instance methods, constructor-bound instances and static helpers. Unknown services or
 * versions, and a configuration with no services file, give null from every method.
 */
package v2.calculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

import v2.cargas.ConfiguracionTest;

public class CalculaPrioridadTicketTest {

	/**
	 * Three services of high, medium and low criticality in that order, as the first test asserts,
	 * each paired below with its version code.
	 */
	static final String EICA = "EICA-PORT-004 Portal Web Andalucía desde el cielo";
	static final String CATS = "CATS-ALOJ-008 Portal Observatorio de Precios ADCA";
	static final String GEST = "GEST-CORR-002 Correo corporativo";

	@Test
	public void calculaPrioridadCriticidadYHorario() {
		CalculaPrioridadTicket calculo = new CalculaPrioridadTicket();
		assertEquals("Baja", calculo.obtienePrioridad(EICA, "JIREICAV02", "Baja"));
		assertEquals("Alta", calculo.obtieneCriticidad(EICA, "JIREICAV02"));
		assertEquals("24x7", calculo.obtieneHorario(EICA, "JIREICAV02"));

		calculo = new CalculaPrioridadTicket(CATS, "JIRCATEV02", "Media");
		assertEquals("Media", calculo.obtienePrioridad());
		assertEquals("Media", calculo.obtieneCriticidad());
		assertEquals("8x5", calculo.obtieneHorario());

		assertEquals("Media", CalculaPrioridadTicket.calculaPrioridad(GEST, "JIRGESTV01", "Alta"));
		assertEquals("Baja", CalculaPrioridadTicket.devuelveCriticidad(GEST, "JIRGESTV01"));
		assertEquals("8x5", CalculaPrioridadTicket.devuelveHorario(GEST, "JIRGESTV01"));
	}

	@Test
	public void reglaDePrioridadParaLosNuevePares() {
		// Filas: criticidad Alta, Media, Baja; columnas: severidad Alta, Media, Baja
		String[][] servicios = { { EICA, "JIREICAV02" }, { CATS, "JIRCATEV02" }, { GEST, "JIRGESTV01" } };
		String[] severidades = { "Alta", "Media", "Baja" };
		// The table encodes the rule. High and medium criticality keep the severity; low
		// criticality lowers it one step, with Baja as the floor. For example, low criticality
		// with severity Alta gives Media, and with Media or Baja gives Baja.
		String[][] esperado = { { "Alta", "Media", "Baja" }, { "Alta", "Media", "Baja" }, { "Media", "Baja", "Baja" } };
		CalculaPrioridadTicket calculo = new CalculaPrioridadTicket();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(servicios[i][0] + "/" + severidades[j], esperado[i][j],
						calculo.obtienePrioridad(servicios[i][0], servicios[i][1], severidades[j]));
	}

	@Test
	public void servicioOVersionDesconocidosDanNull() {
		CalculaPrioridadTicket calculo = new CalculaPrioridadTicket();
		assertNull(calculo.obtienePrioridad("NO-EXISTE", "JIREICAV02", "Alta"));
		// A known service paired with another service's version code still gives null, so name and
		// version must match together.
		assertNull(calculo.obtieneCriticidad(EICA, "JIRCATEV02"));
		assertNull(CalculaPrioridadTicket.devuelveHorario(EICA, "OTRA"));
	}

	@Test
	public void sinFicheroDeServiciosDevuelveNull() throws Exception {
		// Maps FICHERO_SERVICIOS to null, which hides that key while every other setting is still
		// read from the loaded configuration.
		ConfiguracionTest.ponPropiedades(Collections.<String, String>singletonMap("FICHERO_SERVICIOS", null));
		try {
			CalculaPrioridadTicket calculo = new CalculaPrioridadTicket();
			assertNull(calculo.obtienePrioridad(EICA, "JIREICAV02", "Baja"));
			assertNull(calculo.obtieneCriticidad(EICA, "JIREICAV02"));
			assertNull(calculo.obtieneHorario(EICA, "JIREICAV02"));
			calculo = new CalculaPrioridadTicket(CATS, "JIRCATEV02", "Media");
			assertNull(calculo.obtienePrioridad());
			assertNull(calculo.obtieneCriticidad());
			assertNull(new CalculaPrioridadTicket(CATS, "JIRCATEV02").obtieneHorario());
			assertNull(CalculaPrioridadTicket.calculaPrioridad(GEST, "JIRGESTV01", "Alta"));
			assertNull(CalculaPrioridadTicket.devuelveCriticidad(GEST, "JIRGESTV01"));
			assertNull(CalculaPrioridadTicket.devuelveHorario(GEST, "JIRGESTV01"));
		} finally {
			// Restored in finally so that other tests see the normal configuration even if an
			// assertion fails.
			ConfiguracionTest.ponPropiedades(null);
		}
	}
}
