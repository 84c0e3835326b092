/*
 * Checks whether CalculaEnvioSMSTicket decides to send an SMS for three ticket values. It also
 * checks that malformed rule XML given to CalculaEnvioSMS fails with JDOMException.
 */
package v2.calculos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CalculaEnvioSMSTicketTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void decideElEnvio() {
		// There are three entry points: values passed on each call, values bound in the
		// constructor, and the static helper.
		assertTrue(new CalculaEnvioSMSTicket().enviarSMS("Alta", "Alta", "Incidencia"));
		assertTrue(new CalculaEnvioSMSTicket("Alta", "Media", "Incidencia").enviarSMS());
		assertTrue(CalculaEnvioSMSTicket.calculaEnviarSMS("Media", "Alta", "Incidencia"));
	}

	@Test
	public void reglaDeEnvio() {
		CalculaEnvioSMSTicket calculo = new CalculaEnvioSMSTicket();
		// Matching ignores letter case, so upper- and lower-case spellings reach the same rule.
		assertTrue(calculo.enviarSMS("ALTA", "alta", "incidencia"));
		// Regla con enviar="no"
		assertFalse(calculo.enviarSMS("Alta", "Baja", "Incidencia"));
		// Cada uno de los tres valores debe coincidir
		assertFalse(calculo.enviarSMS("Baja", "Alta", "Incidencia"));
		assertFalse(calculo.enviarSMS("Alta", "Urgente", "Incidencia"));
		assertFalse(calculo.enviarSMS("Alta", "Alta", "Peticion"));
	}

	@Test(expected = JDOMException.class)
	public void reglasMalFormadasLanzanExcepcion() throws Exception {
		File reglas = carpeta.newFile("reglas.xml");
		// An unclosed document, written to a file in the temporary folder that the rule removes
		// after the test.
		Files.write(reglas.toPath(), "<parametros><envios>".getBytes("UTF-8"));
		new CalculaEnvioSMS(reglas.getPath());
	}
}
