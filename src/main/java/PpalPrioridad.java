/*
 * Parses a fixed timestamp written in Date.toString form and prints it. It then reads the requests
 * returned for "PuestoTrab" and all requests through LeerFichero, printing the first one's
 * internal priority and every name. Finally it asks CalculaPrioridadTicket for priority,
 * criticality and schedule for two service/version/severity sets: the first passed on each call to
 * a no-argument instance, the second passed to the constructor and read back through no-argument
 * methods.
 */
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import v2.calculos.CalculaPrioridadTicket;
import v2.calculos.LeerFichero;
import v2.dao.Peticion;

public class PpalPrioridad {
	public PpalPrioridad() {

	}

	public static void main(String[] args) throws FileNotFoundException, ParseException {
		String lee = "Sat Aug 01 00:00:00 UTC 2026";

		System.out.println("LEE " + lee);
		Date fecha = new Date();
		// The pattern matches Date.toString output; Locale.ENGLISH lets the day and month
		// abbreviations parse whatever the default locale is, and any mismatch throws
		// ParseException, which main declares.
		SimpleDateFormat fechaHoraFinal = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
		fecha = fechaHoraFinal.parse(lee);
		// toString renders the instant in the JVM's default time zone, so the printed hour can
		// differ from the parsed one.
		System.out.println("Fecha" + fecha.toString());
		ArrayList<Peticion> lista = new ArrayList<Peticion>();
		LeerFichero l = new LeerFichero();

		try {
			lista = l.devolverLineasPeticiones("PuestoTrab");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The list must hold at least one request, or get(0) throws IndexOutOfBoundsException.
		String PrioridadInterna = lista.get(0).getPrioridadInterna();

		ArrayList<Peticion> lista2 = new ArrayList<Peticion>();
		// Unlike the call above, this one is outside the try, so a FileNotFoundException here
		// propagates out of main, which declares it.
		lista2 = l.devolverTodasPeticiones();

		for (Peticion peticion : lista2) {
			System.out.println("TODAS" + peticion.getNombre());

		}
		// print adds no line break, so the next printed header continues on the same line.
		System.out.print("Interna:" + PrioridadInterna);

		String servicio = null, version = null, severidad = null;

		CalculaPrioridadTicket calculo = null;

		// Constructor sin parámetros

		calculo = new CalculaPrioridadTicket();

		servicio = "EICA-PORT-004 Portal Web Andalucía desde el cielo";

		version = "JIREICAV02";

		severidad = "Baja";

		// Método para obtener la prioridad a partir de los parámetros

		System.out.println("Servicio: '" + servicio + "', Severidad: " + severidad + " y Version: " + version
				+ "\n--------------------------------------------------------------------------------------------------------------");

		System.out.println("Prioridad: " + calculo.obtienePrioridad(servicio, version, severidad));

		System.out.println("Criticidad: " + calculo.obtieneCriticidad(servicio, version));

		System.out.println("Horario: " + calculo.obtieneHorario(servicio, version));

		servicio = "CATS-ALOJ-008 Portal Observatorio de Precios ADCA";

		version = "JIRCATEV02";

		severidad = "Media";

		// Constructor con parámetros

		calculo = new CalculaPrioridadTicket(servicio, version, severidad);

		// Método sin parámetros

		System.out.println("\n\nServicio: '" + servicio + "', Severidad: " + severidad + " y Version: " + version
				+ "\n--------------------------------------------------------------------------------------------------------------");

		// These no-argument calls work on the service, version and severity given to the
		// constructor.
		System.out.println("Prioridad: " + calculo.obtienePrioridad());

		System.out.println("Criticidad: " + calculo.obtieneCriticidad());

		System.out.println("Horario: " + calculo.obtieneHorario());

	}

}
