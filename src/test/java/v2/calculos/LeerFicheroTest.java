/*
 * Checks LeerFichero's petition reading. Asking for one classification returns only those
 * petitions. Asking for all of them returns them grouped by type in a fixed order that differs
 * from their order in the file.
 */
package v2.calculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import v2.dao.Peticion;

public class LeerFicheroTest {

	@Test
	public void leePeticionesDeUnTipo() throws Exception {
		List<Peticion> lista = new LeerFichero().devolverLineasPeticiones("PuestoTrab");
		assertEquals(2, lista.size());
		assertEquals("Alta de puesto de trabajo", lista.get(0).getNombre());
		// The internal priority comes back as a string, not a number.
		assertEquals("1", lista.get(0).getPrioridadInterna());
		assertEquals("Baja", lista.get(1).getPrioridad());
	}

	@Test
	public void todasAgrupadasPorTipoEnSuOrden() throws Exception {
		List<Peticion> lista = new LeerFichero().devolverTodasPeticiones();
		List<String> nombres = new ArrayList<String>();
		for (Peticion peticion : lista)
			nombres.add(peticion.getNombre());
		// En el fichero las dos PuestoTrab no van juntas ni en este orden respecto a los demás
		assertEquals(Arrays.asList("Nuevo proyecto TI", "Plan de renovacion tecnologica", "Mantenimiento del CPD",
				"Gestion comun", "Alta de servidor", "Alta de base de datos", "Despliegue de aplicacion",
				"Cambio de responsable de servicio", "Alta de puesto de trabajo", "Cambio de impresora",
				"Instalacion de software"), nombres);
		// The petition at index 8 has no classification or code, so both getters give null. The
		// one at index 10 has all three fields set.
		assertNull(lista.get(8).getClasificacion());
		assertNull(lista.get(8).getCodigoPeticion());
		assertEquals("PuestoTrab", lista.get(10).getClasificacion());
		assertEquals("PT-001", lista.get(10).getCodigoPeticion());
		assertEquals("2", lista.get(10).getPrioridadInterna());
	}
}
