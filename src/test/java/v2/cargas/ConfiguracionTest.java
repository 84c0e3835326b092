package v2.cargas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import v2.excepciones.ExceptionParametrosCalculados;

public class ConfiguracionTest {

	@Test
	public void leeLaConfiguracionJuntoAlCodigo() {
		String fichero = ConstantesCalculaPrioridad.fichero_config;
		String ruta = ConstantesCalculaPrioridad.obtienePropiedad(fichero, "RUTA_CLASES");
		String param = ConstantesCalculaPrioridad.obtienePropiedad(fichero, "FICHEROCALCULAPARAM");
		assertTrue(new File(ruta, param).isFile());
		assertEquals(ConstantesCalculaPrioridad.devuelveRutaActual() + param,
				ConstantesCalculaPrioridad.obtieneFichero("FICHEROCALCULAPARAM"));
	}

	@Test(expected = ExceptionParametrosCalculados.class)
	public void sinNingunFicheroCargadoLanzaExcepcion() throws Exception {
		new PropiedadesParametrosCalculados(new String[] { "no/existe.config", "tampoco.config" });
	}
}
