/*
 * Static helpers that locate files next to this class's code location and read single values from
 * a properties file kept there, plus a set of string keys whose values match their own names.
 * obtienePropiedad is the base step: it takes the directory from devuelveRutaActual, prepends it
 * to a relative file name, loads that file and returns one property. obtieneFichero chains the two
 * steps: it reads a file name stored under a key in the main configuration file, then turns it
 * into a full path in that same directory.
 */
package v2.cargas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

public class ConstantesCalculaPrioridad {
	/**
	 * Relative name of the main configuration file, resolved against the directory returned by
	 * devuelveRutaActual.
	 */
	public static final String fichero_config = "calcula_parametros_constantes_nuevo.config";
	
	/* VARIABLES GENERALES DEL XML*/
	public static final String VERSION_XML="VERSION_XML";
	/**
	 * Each key below is a String whose value equals its own name, so the key text is what gets
	 * looked up in the configuration file.
	 */
	public static final String CODIFICACION_XML="CODIFICACION_XML";
	public static final String TABULACION_XML="TABULACION_XML";
	public static final String FICHERO_SERVICIOS="FICHERO_SERVICIOS";
	public static final String FICHERO_CALCULOPARAM="FICHERO_CALCULOPARAM";
	public static final String FICHERO_PETICIONES="FICHERO_PETICIONES";
	public static final String FICHERO_FECHA="FICHERO_FECHA";
	public static final String NINCREMENTOS="NINCREMENTOS";
	public static final String NENVIOS="NENVIOS";
	
	/* ETIQUETAS Y ATRIBUTOS DEL FICHERO XML */
	
	
	public static final String ATCODIGO="ATCODIGO";
	public static final String ATTIPO="ATTIPO";
	public static final String ATPRIORIDAD="ATPRIORIDAD";
	public static final String ATVERSION="ATVERSION";
	public static final String ATCRITICIDAD="ATCRITICIDAD";
	public static final String ATSEVERIDAD="ATSEVERIDAD";
	public static final String ATHORARIO="ATHORARIO";
	
	public static final String ATTIPOTICKET="ATTIPOTICKET";
	public static final String ATENVIAR="ATENVIAR";
	public static final String HORARIO_24X7="HORARIO_24X7";
	public static final String HORARIO_8X5="HORARIO_8X5";
	public static final String ATVALOR="ATVALOR";
	
	public static final String TRESPUESTA="TRESPUESTA";
	public static final String TRESOLUCION="TRESOLUCION";
	public static final String VALTA="VALTA";
	public static final String VMEDIA="VMEDIA";
	public static final String VBAJA="VBAJA";
	public static final String VALOR_SI="VALOR_SI";
	
	public static final String FICHERO_NOTIFICACIONES="FICHERO_NOTIFICACIONES";
	public static final String NNOTIFICACIONES="NNOTIFICACIONES";
	public static final String NTRANSICION="NTRANSICION";
	public static final String NCORREO="NCORREO";
	public static final String NDESTINATARIO="NDESTINATARIO";
	public static final String NASUNTO="NASUNTO";
	public static final String NCUERPO="NCUERPO";
	public static final String NLINEA="NLINEA";
	public static final String ATCABECERA="ATCABECERA";
	public static final String ATNOMBRE="ATNOMBRE";
	public static final String ATARGUMENTO="ATARGUMENTO";
	
	/**
	 * Returns the value of propiedad from fichero, a name relative to the code directory. It
	 * returns null if the key is absent, the file cannot be opened or reading fails; in the
	 * failure cases it also logs and prints the stack trace.
	 */
	public static String obtienePropiedad(String fichero, String propiedad) {
		Properties settings = new Properties();
		String valor = null;
		String dir = null;
		InputStream entrada=null;
		try {
			dir = ConstantesCalculaPrioridad.devuelveRutaActual();
			fichero = dir + fichero;
			entrada = new FileInputStream(new File(fichero));

	        //load a properties file
	        settings.load(entrada); 

	        //get the property value
	        valor = settings.getProperty(propiedad);

		} catch (FileNotFoundException e) {
			LogFactory.getLog(ConstantesCalculaPrioridad.class).error("NAOSLOG: Fichero '"+ConstantesCalculaPrioridad.fichero_config+"' erroneo o inexistente. "+e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogFactory.getLog(ConstantesCalculaPrioridad.class).error("NAOSLOG: Fichero '"+ConstantesCalculaPrioridad.fichero_config+"' incorrecto. "+e.toString());
			e.printStackTrace();
		} finally{
            // The stream is closed whether or not loading succeeded; a failure while closing is
            // only printed and does not change the returned value.
            try {
            	if(entrada!= null)
            		entrada.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

}
		
		return valor;	
	}
	
	/**
	 * Resolves a configured file name to a full path. If the key is missing, the lookup yields
	 * null and string concatenation gives the directory followed by "null", for example
	 * "/opt/app/lib/null".
	 */
	public static String obtieneFichero (String propiedad_fichero) {

		//Cargamos el fichero de configuracion 
		String fichero =  ConstantesCalculaPrioridad.obtienePropiedad(ConstantesCalculaPrioridad.fichero_config,propiedad_fichero);
		// obtenemos la ruta actual	
		String dir = ConstantesCalculaPrioridad.devuelveRutaActual();
		// completamos la ruta del fichero de configuracion
		fichero = dir + fichero;

		return fichero;
	}
	
	public static String devuelveRutaActual( ){
		// The code source location is the jar file or the classes directory, and "%20" is turned
		// back into a space. For example, /opt/app/lib/x.jar becomes /opt/app/lib/.
		File ruta = new File( ConstantesCalculaPrioridad.class.getProtectionDomain().getCodeSource().getLocation().getPath().replaceAll("%20", " ") );
		ruta = ruta.getParentFile( );
		return ConstantesCalculaPrioridad.putBarsInPath(ruta.getAbsolutePath ( ));
	}
	
	/**
	 * Same steps as devuelveRutaActual, but it needs an instance and leaves any "%20" in the path
	 * unchanged.
	 */
	public String devuelveDirectorioActual( ){
		File ruta = new File( getClass().getProtectionDomain().getCodeSource().getLocation().getPath( ) );
		ruta = ruta.getParentFile( );
		return ConstantesCalculaPrioridad.putBarsInPath(ruta.getAbsolutePath ( ));
	}
	
	/**
	 * Appends "/" unless the last character already is one, so "/opt/app" becomes "/opt/app/". An
	 * empty string makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String putBarsInPath(String path){
		if(path.substring(path.length( ) - 1, path.length( )).compareToIgnoreCase("/") != 0){
			path = path + '/';
		}
		return path;
	}
	
}
