/*
 * Prints the notification mail that MontaCorreoNotificacion builds for three transition codes:
 * recipients, subject, header, body and, for the last two transitions, lines. The first and third
 * transitions use an instance created with the transition and read back through its devolver*
 * getters. The second uses the static obtener* methods, passing the transition on every call plus
 * an extra argument for recipients. Null recipient and line lists are skipped rather than
 * iterated.
 */
import v2.calculos.MontaCorreoNotificacion;

public class PpalNotificacion {

	public PpalNotificacion() {

	}

	public static void main(String[] args) {

		String transicion = null;
		String argumento = null;

		MontaCorreoNotificacion notificacion = null;

		transicion = "JIBGCSIV02.TRAMITAR";

		// Constructor con parámetros

		notificacion = new MontaCorreoNotificacion(transicion);

		System.out.println("Transición: '" + notificacion.devolverTransicion()
				+ "'\n------------------------------------------------------------------");

		System.out.println("Destinatarios: ");

		// The null check is needed because an enhanced for over a null list throws
		// NullPointerException.
		if (notificacion.devolverListaDistribucion() != null) {

			for (String destinatario : notificacion.devolverListaDistribucion()) {
				System.out.println(" - " + destinatario);

			}

		}

		System.out.println("Asunto: " + notificacion.devolverAsunto());

		System.out.println("Cabecera: " + notificacion.devolverCabecera());

		System.out.println("Cuerpo: " + notificacion.devolverCuerpo());

		transicion = "prueba";

		argumento = null;

		argumento = "servicioprueba";

		System.out.println("\n\nTransición: '" + transicion
				+ "'\n------------------------------------------------------------------");

		System.out.println("Destinatarios: ");

		// The static lookup runs twice, once for the null check and once for the loop, so each use
		// comes from a separate call.
		if (MontaCorreoNotificacion.obtenerListaDistribucion(transicion, argumento) != null) {

			for (String destinatario : MontaCorreoNotificacion.obtenerListaDistribucion(transicion, argumento))
				System.out.println(" - " + destinatario);

		}

		System.out.println("Asunto: " + MontaCorreoNotificacion.obtenerAsunto(transicion));

		// Header and body are concatenated with no separator between them.
		System.out
				.println("Correo:\n\n" + MontaCorreoNotificacion.obtenerCabecera(transicion)
						+ MontaCorreoNotificacion.obtenerCuerpo(transicion));

		System.out.println("Líneas: ");

		if (MontaCorreoNotificacion.obtenerListaLineas(transicion) != null) {

			for (String linea : MontaCorreoNotificacion.obtenerListaLineas(transicion))
				System.out.println(" - " + linea);

		}

		transicion = "prueba2";

		notificacion = new MontaCorreoNotificacion(transicion);

		System.out.println("\n\n\nTransición: '" + notificacion.devolverTransicion()
				+ "'\n------------------------------------------------------------------");

		System.out.println("Destinatarios: ");

		if (notificacion.devolverListaDistribucion() != null) {

			for (String destinatario : notificacion.devolverListaDistribucion()) {
				System.out.println(" - " + destinatario);

			}

		}

		System.out.println("Asunto: " + notificacion.devolverAsunto());

		System.out.println("Cabecera: " + notificacion.devolverCabecera());

		System.out.println("Cuerpo: " + notificacion.devolverCuerpo());

		System.out.println("Líneas: ");

		// Lines are read by index from 0 to numeroLineas() minus 1, and numeroLineas() is
		// evaluated again on every pass.
		if (notificacion.numeroLineas() > 0) {

			for (int i = 0; i < notificacion.numeroLineas(); i++) {

				System.out.println(" - " + notificacion.valorLinea(i));

			}

		}

	}

}
