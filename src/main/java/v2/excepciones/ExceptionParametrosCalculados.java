package v2.excepciones;

/**
 * Excepción para el fichero de parámetros calculados 
 * dentro del paquete.
 */
public class ExceptionParametrosCalculados extends Exception{

	/**
	 * Checked exception raised when no properties file could be loaded.
	 */
	public ExceptionParametrosCalculados(String msg){
		super(msg);
	}

}
