/*
 * Reads the notification file path from the FICHERO_NOTIFICACIONES setting and hands parsing to
 * MontaNotificaciones. It does this either once per instance or once per static call. The
 * constructors parse while the object is built and keep the parser, so several getters read one
 * parse. The static obtener* methods each open and parse the file again and return one value.
 * Every entry point catches the three checked exceptions of leeDatos, logs them and prints the
 * stack trace, so callers only ever see null, 0 or empty results from those failures.
 */
package v2.calculos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;

import v2.cargas.PropiedadesParametrosCalculados;

/**
 * Wraps one MontaNotificaciones built from the file named by the FICHERO_NOTIFICACIONES property
 * and exposes its results. If that property is missing or empty, or the file does not exist,
 * notificacion stays null: the instance accessors below then return null or 0, and only
 * valorDestinatario and valorLinea, which have no valid index, throw NullPointerException.
 */
public class MontaCorreoNotificacion {	
	private static Log log = LogFactory.getLog(MontaCorreoNotificacion.class);
	
	/**
	 * Assigned before leeDatos runs, so it stays non-null when parsing fails; the transition and
	 * argument getters then still return the requested values, while the list and text getters
	 * return null and the counts return 0.
	 */
	MontaNotificaciones notificacion = null;
	/**
	 * Keeps the configured path even when it names no existing file; in this class it is only read
	 * by the log messages.
	 */
	String fichero = null;
	
	/**
	 * Passes no argument, so MontaNotificaciones keeps only recipients whose argument attribute is
	 * missing or empty, because no attribute value equals null.
	 */
	public MontaCorreoNotificacion(String transicion)
	{
		File archivo = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			// A null or empty setting skips parsing and writes no log entry, leaving notificacion
			// null; a path that names no existing file is skipped the same way.
			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					// Only reached when the file exists. Parse errors are thrown by leeDatos and
					// logged below; notificacion then keeps its lists and texts null.
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
				}
			}
			    
		}  
		catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so this handler must come before
			// the IOException one to compile; both write the same message.
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			// JDOMException covers malformed XML; only the message text differs from the I/O
			// cases.
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}		 
	}
	
	/**
	 * Follows the same steps as the one-argument constructor, but recipients tagged with an
	 * argument attribute are also kept when that attribute equals argumento, ignoring case: for
	 * argumento "A", a value of "a" matches and "B" does not.
	 */
	public MontaCorreoNotificacion(String transicion, String argumento)
	{
		File archivo = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion, argumento);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
				}
			}		    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}		 
	}
	
	public String devolverTransicion()
	{
		// Returns the requested transition whenever the file existed, even if parsing then failed.
		return notificacion == null ? null : notificacion.devolverTransicion();
	}
	
	public String devolverArgumento()
	{
		return notificacion == null ? null : notificacion.devolverArgumento();
	}
	
	/**
	 * Returns the parser's own list object, so changes made by the caller are seen by later calls
	 * on this instance.
	 */
	public List<String> devolverListaDistribucion()
	{
		return notificacion == null ? null : notificacion.devolverListaDistribucion();
	}
	
	/**
	 * Valid indices run from 0 to numeroDestinatarios() - 1; others throw
	 * IndexOutOfBoundsException from the list.
	 */
	public String valorDestinatario(int indice)
	{
		return notificacion.valorDestinatario(indice);
	}
	
	/**
	 * Returns 0 both when there is no file and when the file has no matching recipient, so it
	 * cannot tell those cases apart.
	 */
	public int numeroDestinatarios()
	{
		return notificacion == null ? 0 : notificacion.numeroDestinatarios();
	}
	
	public String devolverAsunto()
	{
		return notificacion == null ? null : notificacion.devolverAsunto();
	}
	
	public String devolverCuerpo()
	{
		return notificacion == null ? null : notificacion.devolverCuerpo();
	}
	
	public String devolverCabecera()
	{
		// Null unless a matched body element carries a non-empty header attribute.
		return notificacion == null ? null : notificacion.devolverCabecera();
	}
	
	public List<String> devolverListaLineas()
	{
		return notificacion == null ? null : notificacion.devolverListaLineas();
	}
	
	/**
	 * Valid indices run from 0 to numeroLineas() - 1.
	 */
	public String valorLinea(int indice)
	{
		return notificacion.valorLinea(indice);
	}
	
	public int numeroLineas()
	{
		return notificacion == null ? 0 : notificacion.numeroLineas();
	}
	
	/**
	 * Each static call reads the setting and parses the whole file again, so each lookup costs one
	 * full parse; an instance reads several values from a single parse.
	 */
	public static List<String> obtenerListaDistribucion(String transicion)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		List<String> resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					// Reached only after leeDatos returned normally; after a caught exception
					// resultado keeps null.
					resultado = notificacion.devolverListaDistribucion();
				}
			}
			    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}			
		
		// Null when the setting is empty, the file is missing or parsing failed; an empty list
		// when parsing succeeded but no recipient matched.
		return resultado;
	}
	
	/**
	 * Differs from the one-argument form only by passing argumento, which widens the recipient
	 * filter as in the two-argument constructor.
	 */
	public static List<String> obtenerListaDistribucion(String transicion, String argumento)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		List<String> resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion, argumento);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					resultado = notificacion.devolverListaDistribucion();
				}
			}
			    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}			
		
		return resultado;
	}
	
	/**
	 * Passing no argument changes nothing here, because argumento only filters recipients; the
	 * result is the last non-empty subject element reached, or null.
	 */
	public static String obtenerAsunto(String transicion)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		String resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					resultado = notificacion.devolverAsunto();
				}
			}
			    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}			
		
		return resultado;
	}
	
	/**
	 * Returns the text of the last non-empty body element reached in the matched sections.
	 */
	public static String obtenerCuerpo(String transicion)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		String resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					resultado = notificacion.devolverCuerpo();
				}
			}		    
		}  
		catch (FileNotFoundException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * The header comes from an attribute of the body element, so it is only set together with a
	 * body.
	 */
	public static String obtenerCabecera(String transicion)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		String resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					resultado = notificacion.devolverCabecera();
				}
			}
			    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}			
		
		return resultado;
	}
	
	/**
	 * Lines keep document order, as montaNotificacion appends each non-empty line element in the
	 * order it walks them.
	 */
	public static List<String> obtenerListaLineas(String transicion)
	{
		File archivo = null;
		String fichero = null;
		MontaNotificaciones notificacion = null;
		List<String> resultado = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		try 
		{	
			fichero = props.getProperty("FICHERO_NOTIFICACIONES");

			if(fichero != null && fichero.length() > 0)
			{
				archivo = new File(fichero);
				
				if(archivo != null && archivo.exists())
				{
					notificacion = new MontaNotificaciones(fichero, transicion);
					
					// Leemos los datos XML del fichero de notificaciones
					notificacion.leeDatos();
					
					resultado = notificacion.devolverListaLineas();
				}
			}			    
		}  
		catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}			
		
		// Null when nothing was parsed; an empty list when the matched sections hold no line.
		return resultado;
	}
}
