/*
 * Provides ponPropiedades, which other tests use to override single configuration keys. Also
 * checks how configuration is found and loaded: files sit beside the compiled classes, an
 * exception is thrown when none of the listed files load, and the cause is wrapped when nothing
 * can be found at all.
 */
package v2.cargas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.junit.Test;

import v2.calculos.ConfiguracionParametrosCalculados;
import v2.excepciones.ExceptionParametrosCalculados;

public class ConfiguracionTest {

	/**
	 * Da a las clases la configuración con las claves de cambios puestas a su valor (null la quita);
	 * con cambios null, la configuración se vuelve a cargar en la siguiente llamada.
	 */
	public static void ponPropiedades(final Map<String, String> cambios) throws Exception {
		// The loaded configuration is captured before the field is replaced, so keys absent from
		// cambios fall back to their real values.
		final PropiedadesParametrosCalculados cargadas = cambios == null ? null
				: ConfiguracionParametrosCalculados.getPropiedades();
		PropiedadesParametrosCalculados propiedades = cambios == null ? null
				: new PropiedadesParametrosCalculados(new String[0]) {
					public String getProperty(String key) {
						// Uses containsKey rather than a null check on get, so a key mapped to
						// null reads as unset instead of falling back.
						return cambios.containsKey(key) ? cambios.get(key) : cargadas.getProperty(key);
					}
				};
		// The field is set by name through reflection, so renaming it in
		// ConfiguracionParametrosCalculados breaks every test that relies on this method.
		Field campo = ConfiguracionParametrosCalculados.class.getDeclaredField("propiedades");
		campo.setAccessible(true);
		campo.set(null, propiedades);
	}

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

	@Test
	public void sinConfiguracionLanzaExcepcionConSuCausa() throws Exception {
		ClassLoader cargador = Thread.currentThread().getContextClassLoader();
		// Clearing first forces a fresh load under the replaced loader instead of reusing what is
		// already held.
		ponPropiedades(null);
		// A loader with no URLs and a null parent only delegates to the bootstrap loader, so the
		// configuration cannot be found. getPropiedades must then report an IllegalStateException
		// carrying the loading exception as its cause.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], null));
		try {
			ConfiguracionParametrosCalculados.getPropiedades();
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getCause() instanceof ExceptionParametrosCalculados);
		} finally {
			Thread.currentThread().setContextClassLoader(cargador);
		}
	}
}
