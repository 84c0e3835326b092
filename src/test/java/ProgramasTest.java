/*
 * Runs four console programs and checks what they print. salida swaps System.out for a UTF-8
 * stream over an in-memory buffer, runs the given Programa, puts the original stream back and
 * decodes the buffer. Each test then looks for expected blocks of lines as substrings of that
 * text.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProgramasTest {

	/**
	 * Lets a lambda that calls a main method, which may throw checked exceptions, be passed to
	 * salida.
	 */
	interface Programa {
		void ejecuta() throws Exception;
	}

	static String salida(Programa programa) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			programa.ejecuta();
		} finally {
			// Restored in finally so that a failing program does not leave later tests printing
			// into a buffer nobody reads.
			System.setOut(original);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void ppalPrioridad() throws Exception {
		String s = salida(() -> PpalPrioridad.main(new String[0]));
		assertTrue(s, s.contains("Interna:1"));
		// Blocks are joined with a bare "\n", so contains only matches if each printed line ends
		// that way. The captured output doubles as the failure message.
		assertTrue(s, s.contains("Prioridad: Baja\nCriticidad: Alta\nHorario: 24x7"));
		assertTrue(s, s.contains("Prioridad: Media\nCriticidad: Media\nHorario: 8x5"));
	}

	@Test
	public void ppalIncremento() throws Exception {
		String s = salida(() -> PpalIncremento.main(new String[0]));
		assertTrue(s, s.contains("tiempo1: 12\ntiempo2: 6\ntiempo3: 24"));
		assertTrue(s, s.contains("Horas (incremento): [8, 4, 16]"));
		assertTrue(s, s.contains("Incremento de horas: [2, 1, 4] horas"));
	}

	@Test
	public void ppalEnvioSMS() throws Exception {
		String s = salida(() -> PpalEnvioSMS.main(new String[0]));
		assertTrue(s, s.contains("Severidad: Alta\nTipo ticket: Incidencia\nEnviarSMS: Sí"));
		assertTrue(s, s.contains("Severidad: Baja\nTipo ticket: Incidencia\nEnviarSMS: No"));
	}

	@Test
	public void ppalNotificacion() throws Exception {
		String s = salida(() -> PpalNotificacion.main(new String[0]));
		assertTrue(s, s.contains(" - cau@example.org\n - gestor.servicio@example.org\nAsunto: Ticket en tramitación"));
		assertTrue(s, s.contains("Cuerpo: Su ticket ha pasado a tramitación."));
		assertTrue(s, s.contains("Transición: 'prueba2'"));
	}
}
