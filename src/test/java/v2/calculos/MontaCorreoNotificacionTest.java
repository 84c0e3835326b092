/*
 * Checks MontaCorreoNotificacion, which builds a notification email for a transition key:
 * recipients, subject, header, body and extra lines. Each part is also available from a static
 * helper that must agree with the instance getters. An extra argument can add recipients, and an
 * unknown transition gives an empty recipient list with no subject. Without a notifications file,
 * every getter gives null or zero.
 */
package v2.calculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import v2.cargas.ConfiguracionTest;

public class MontaCorreoNotificacionTest {

	static final String TRAMITAR = "JIBGCSIV02.TRAMITAR";

	@Test
	public void montaElCorreoDeUnaTransicion() {
		MontaCorreoNotificacion correo = new MontaCorreoNotificacion(TRAMITAR);
		assertEquals(Arrays.asList("cau@example.org", "gestor.servicio@example.org"), correo.devolverListaDistribucion());
		assertEquals("Ticket en tramitación", correo.devolverAsunto());
		assertEquals("Estimado usuario:", correo.devolverCabecera());
		assertEquals("Su ticket ha pasado a tramitación.", correo.devolverCuerpo());
		assertEquals(2, correo.numeroLineas());
		assertEquals("Estado actual: En tramitación", correo.valorLinea(1));

		assertEquals(correo.devolverListaDistribucion(), MontaCorreoNotificacion.obtenerListaDistribucion(TRAMITAR));
		assertEquals("Ticket en tramitación", MontaCorreoNotificacion.obtenerAsunto(TRAMITAR));
		assertEquals("Estimado usuario:", MontaCorreoNotificacion.obtenerCabecera(TRAMITAR));
		assertEquals("Su ticket ha pasado a tramitación.", MontaCorreoNotificacion.obtenerCuerpo(TRAMITAR));
		assertEquals(correo.devolverListaLineas(), MontaCorreoNotificacion.obtenerListaLineas(TRAMITAR));
	}

	@Test
	public void destinatarioConArgumentoYTransicionDesconocida() {
		MontaCorreoNotificacion correo = new MontaCorreoNotificacion(TRAMITAR, "SERVICIOPRUEBA");
		// The argument adds a third recipient after the two that come from the transition. An
		// argument with no entry leaves only the two.
		assertEquals(3, correo.numeroDestinatarios());
		assertEquals("responsable.prueba@example.org", correo.valorDestinatario(2));
		assertEquals(2, MontaCorreoNotificacion.obtenerListaDistribucion(TRAMITAR, "otro").size());

		correo = new MontaCorreoNotificacion("prueba");
		// An unknown transition gives an empty list rather than null, yet its subject is null.
		assertTrue(correo.devolverListaDistribucion().isEmpty());
		assertNull(correo.devolverAsunto());
	}

	@Test
	public void sinFicheroDeNotificacionesDevuelveNull() throws Exception {
		ConfiguracionTest.ponPropiedades(Collections.<String, String>singletonMap("FICHERO_NOTIFICACIONES", null));
		try {
			MontaCorreoNotificacion correo = new MontaCorreoNotificacion(TRAMITAR, "SERVICIOPRUEBA");
			// Even the transition and argument passed to the constructor read back as null when
			// the file is missing, and the counts fall to zero instead of throwing.
			assertNull(correo.devolverTransicion());
			assertNull(correo.devolverArgumento());
			assertNull(correo.devolverListaDistribucion());
			assertEquals(0, correo.numeroDestinatarios());
			assertNull(correo.devolverAsunto());
			assertNull(correo.devolverCabecera());
			assertNull(correo.devolverCuerpo());
			assertNull(correo.devolverListaLineas());
			assertEquals(0, correo.numeroLineas());
		} finally {
			ConfiguracionTest.ponPropiedades(null);
		}
	}
}
