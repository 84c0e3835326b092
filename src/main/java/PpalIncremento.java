/*
 * Runs a console walk-through: reads every request through LeerFichero, prints each one's
 * classification and some names, then asks CalculaPrioridadTicket for priority, criticality and
 * schedule for two service/version/severity sets, and feeds priority and schedule into
 * CalculaHorasIncrementoTicket to print hour increments. Each calculator is used in two ways: a
 * no-argument instance given the values on every call, and an instance given the values in its
 * constructor and then queried with no-argument methods. The run ends with the static
 * calculaIncremento, called without any instance.
 */
import java.io.FileNotFoundException;
import java.util.ArrayList;

import v2.calculos.CalculaHorasIncrementoTicket;
import v2.calculos.CalculaPrioridadTicket;
import v2.calculos.LeerFichero;
import v2.dao.Peticion;

public class PpalIncremento {

	public PpalIncremento() {

	}

	public static void main(String[] args) {
		ArrayList<Peticion> lista = null;
		LeerFichero l = new LeerFichero();
		try {
			lista = l.devolverTodasPeticiones();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		for (Peticion peticion : lista) {

			System.out.println(peticion.getClasificacion());

		}

		// Indices 0 and 1 are read directly, so the file must yield at least two requests or get
		// throws IndexOutOfBoundsException.
		System.out.println("LISTA:" + lista.get(0).getNombre());
		System.out.println("LISTA:" + lista.get(1).getNombre());
		System.out.println("LISTA:" + lista.get(1).getNombre());

		String servicio = null, version = null, severidad = null, prioridad = null, horario = null, tipo = null;

		CalculaPrioridadTicket calculop = null;
		CalculaHorasIncrementoTicket calculoi = null;

		// Constructor sin parámetros

		calculop = new CalculaPrioridadTicket();

		servicio = "EICA-PORT-004 Portal Web Andalucía desde el cielo";

		version = "JIREICAV02";

		severidad = "Baja";

		tipo = "Incidencia";

		// Método para obtener la prioridad a partir de los parámetros

		prioridad = calculop.obtienePrioridad(servicio, version, severidad);

		// The schedule and the priority just obtained become, together with tipo, the inputs of
		// the increment calculation below.
		horario = calculop.obtieneHorario(servicio, version);

		System.out.println("Servicio: '" + servicio + "', Severidad: " + severidad + " y Version: " + version
				+ "\n--------------------------------------------------------------------------------------------------------------");

		System.out.println("Prioridad: " + prioridad);

		System.out.println("Criticidad: " + calculop.obtieneCriticidad(servicio, version));

		System.out.println("Horario: " + horario);

		ArrayList<Integer> resultados = new ArrayList<Integer>();

		calculoi = new CalculaHorasIncrementoTicket();

		// The returned list is concatenated directly, so it prints in ArrayList's bracketed,
		// comma-separated form.
		System.out.println("Horas (incremento): " + calculoi.obtieneIncremento(tipo, prioridad, horario));

		// The increment is computed a second time, and positions 0, 1 and 2 are read, so the
		// returned list must hold at least three values.
		resultados = calculoi.obtieneIncremento(tipo, prioridad, horario);
		System.out.println("tiempo1: " + resultados.get(0));
		System.out.println("tiempo2: " + resultados.get(1));
		System.out.println("tiempo3: " + resultados.get(2));

		servicio = "CATS-ALOJ-008 Portal Observatorio de Precios ADCA";

		version = "JIRCATEV02";

		severidad = "Media";

		// Constructor con parámetros

		calculop = new CalculaPrioridadTicket(servicio, version, severidad);

		// Método sin parámetros

		prioridad = calculop.obtienePrioridad();

		// These no-argument calls use the service, version and severity handed to the constructor
		// just above, not the local variables.
		horario = calculop.obtieneHorario();

		System.out.println("\n\nServicio: '" + servicio + "', Severidad: " + severidad + " y Version: " + version
				+ "\n--------------------------------------------------------------------------------------------------------------");

		System.out.println("Prioridad: " + prioridad);

		System.out.println("Criticidad: " + calculop.obtieneCriticidad());

		System.out.println("Horario: " + horario);

		// Constructor con parámetros

		calculoi = new CalculaHorasIncrementoTicket(tipo, prioridad, horario);

		// Método sin parámetros

		System.out.println("Horas (incremento): " + calculoi.obtieneIncremento());

		// A fixed priority and an empty schedule go straight to the static calculaIncremento; tipo
		// still holds "Incidencia" from the start of the run.
		prioridad = "Alta";

		horario = "";

		System.out.println("\n\nIncremento horario\n---------------------------------------------");

		System.out.println("Prioridad: " + prioridad);

		System.out.println("Horario: " + horario);

		System.out.println("Incremento de horas: " + CalculaHorasIncrementoTicket.calculaIncremento(tipo, prioridad,
				horario) + " horas");

	}
}
