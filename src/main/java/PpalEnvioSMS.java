import v2.calculos.CalculaEnvioSMSTicket;

public class PpalEnvioSMS {

	public PpalEnvioSMS() {

	}

	public static void main(String[] args) {

		// Both runs share criticidad and tipo_ticket; only severidad changes before the second
		// run, so the two printed results differ only by severidad.
		String criticidad = "Alta", severidad = "Alta", tipo_ticket = "Incidencia";

		CalculaEnvioSMSTicket calculo = null;

		boolean enviar = false;

		// Constructor sin parámetros

		calculo = new CalculaEnvioSMSTicket();

		// Método para consultar si se envía SMS o no a partir de los parámetros

		enviar = calculo.enviarSMS(criticidad, severidad, tipo_ticket);

		System.out.println("Enviar SMS\n---------------------------------------------");

		System.out.println("Criticidad: " + criticidad + "\nSeveridad: " + severidad + "\nTipo ticket: "
				+ tipo_ticket);

		if (enviar) {
			System.out.println("EnviarSMS: Sí");
		} else {
			System.out.println("EnviarSMS: No");
		}

		// The first instance is dropped here; the second gets the values fixed at construction,
		// and enviarSMS() reads those stored fields.
		severidad = "Baja";

		// Constructor con parámetros

		calculo = new CalculaEnvioSMSTicket(criticidad, severidad, tipo_ticket);

		// Método sin parámetros

		System.out.println("\nCriticidad: " + criticidad + "\nSeveridad: " + severidad + "\nTipo ticket: "
				+ tipo_ticket);

		if (calculo.enviarSMS()) {
			System.out.println("EnviarSMS: Sí");
		} else {
			System.out.println("EnviarSMS: No");
		}

	}

}
