/*
 * Loads one or more properties files from the thread's context class loader into a single
 * Properties object, and offers string and integer lookups on it. Loading runs once, inside either
 * constructor.
 */
package v2.cargas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import v2.excepciones.ExceptionParametrosCalculados;

/**
 * Clase PropiedadesParametrosCalculados para Carga de propiedades.
 */
public class PropiedadesParametrosCalculados {
	
	protected static Log log = LogFactory.getLog(PropiedadesParametrosCalculados.class);
	private Properties properties = null;
	private String[] ubicaciones = null;
	
	public PropiedadesParametrosCalculados(String ubicacion) throws Exception{
		ubicaciones = new String[]{ubicacion};
		cargaPropiedades();
	}
	
	public PropiedadesParametrosCalculados(String[] ubicaciones) throws Exception{
		this.ubicaciones = ubicaciones;
		cargaPropiedades();
	}
	
	public String getProperty(String key){
		return getProperty(key, null);
	}
	
	/**
	 * If the object was built with a null or empty location list, properties stays null, and this
	 * returns null even when a default is given.
	 */
	public String getProperty(String key, String defaultValue){	
		if (properties == null)
			return null;
		return properties.getProperty(key, defaultValue);
	}

	public Integer getPropertyInt(String key){
		return getPropertyInt(key, null);
	}

	/**
	 * The default applies only when the key is absent. A present but non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public Integer getPropertyInt(String key, Integer defaultValue){	
		String value = properties.getProperty(key);
		if (value == null)
			return defaultValue;
		return Integer.parseInt(value);
	}
	
	/**
	 * Cargamos el fichero de propiedades. 
	 **/
	protected void cargaPropiedades() throws Exception{
		if (ubicaciones == null || ubicaciones.length == 0)
			return;
		properties = new Properties();
		InputStream is = null;
		int num = 0;
		// All locations load into the same Properties object, so a key repeated in a later file
		// replaces the earlier value. Missing resources are skipped.
		for (int i = 0; i < ubicaciones.length; i ++){
			String ubicacion = ubicaciones[i];
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(ubicacion);
			if (is != null){
				try {
					properties.load(is);
					num ++;	
				} catch (java.lang.IllegalArgumentException iae){
					log.error("Carácter no soportado al leer el fichero de propiedades "+ubicacion+": "+iae.getMessage());
				} catch (java.io.IOException ioe){
					log.error("Error de E/S al leer el fichero de propiedades "+ubicacion+": "+ioe.getMessage());
				} finally {
					try {
						is.close();
					} catch (java.io.IOException e){
						log.warn("Error al cerrar el fichero de propiedades "+ubicacion+": "+e.getMessage());
					}
				}
			}
		}
		// The load fails only if none of the locations could be read.
		if (num == 0)
			throw new ExceptionParametrosCalculados("No se ha podido realizar la carga de ninguno de los ficheros de propiedades");
	}
}
