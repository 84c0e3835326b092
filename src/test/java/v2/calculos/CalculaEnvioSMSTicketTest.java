package v2.calculos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculaEnvioSMSTicketTest {

	@Test
	public void decideElEnvio() {
		assertTrue(new CalculaEnvioSMSTicket().enviarSMS("Alta", "Alta", "Incidencia"));
		assertTrue(new CalculaEnvioSMSTicket("Alta", "Media", "Incidencia").enviarSMS());
		assertTrue(CalculaEnvioSMSTicket.calculaEnviarSMS("Media", "Alta", "Incidencia"));
	}

	@Test
	public void reglaDeEnvio() {
		CalculaEnvioSMSTicket calculo = new CalculaEnvioSMSTicket();
		assertTrue(calculo.enviarSMS("ALTA", "alta", "incidencia"));
		// Regla con enviar="no"
		assertFalse(calculo.enviarSMS("Alta", "Baja", "Incidencia"));
		// Cada uno de los tres valores debe coincidir
		assertFalse(calculo.enviarSMS("Baja", "Alta", "Incidencia"));
		assertFalse(calculo.enviarSMS("Alta", "Urgente", "Incidencia"));
		assertFalse(calculo.enviarSMS("Alta", "Alta", "Peticion"));
	}
}
