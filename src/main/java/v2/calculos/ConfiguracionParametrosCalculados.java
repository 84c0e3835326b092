package v2.calculos;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import v2.cargas.PropiedadesParametrosCalculados;

public class ConfiguracionParametrosCalculados
{
	protected static Log log = LogFactory.getLog (ConfiguracionParametrosCalculados.class);
	
	private static final String[] UBICACIONES = {"ServiceDeskCore/ext/ext_serviciosti/calcula_parametros_constantes_nuevo.config"};
	
	private static PropiedadesParametrosCalculados propiedades = null;
	
	/**
	 * Loaded lazily and cached in a static field. A failed load throws IllegalStateException with
	 * its cause and leaves the field null, so the next call tries again. There is no
	 * synchronization, so concurrent first calls may each build an instance.
	 */
	public static PropiedadesParametrosCalculados getPropiedades()
	{
		if (propiedades == null)
		{
			try
			{
				propiedades = new PropiedadesParametrosCalculados(UBICACIONES);
			}
			catch (Exception e)
			{
				log.error("La instancia de Propiedades no se inicializa: " + e.getMessage());
				propiedades = null;
				throw new IllegalStateException("La instancia de Propiedades no se inicializa", e);
			}
		}
		
		return propiedades;
	}
}
