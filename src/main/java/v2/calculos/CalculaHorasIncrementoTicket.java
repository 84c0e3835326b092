/*
 * Locates the increments XML in the directory given by the RUTA_CLASES property under the name
 * given by FICHEROCALCULAPARAM, then hands lookups to CalculaHorasIncremento. Each constructor,
 * and calculaIncremento, first copies RUTA_CLASES into the JVM-wide system property "clases",
 * where any other code in the process can see it. An instance keeps one CalculaHorasIncremento in
 * calculo, while calculaIncremento builds a fresh one on each call. Checked exceptions from
 * loading are logged rather than thrown, so a failure shows up as a null calculo or a null result.
 */
package v2.calculos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;

import v2.cargas.PropiedadesParametrosCalculados;

public class CalculaHorasIncrementoTicket 
{
	private static Log log = LogFactory.getLog(CalculaHorasIncrementoTicket.class);	
	/**
	 * Null when the file check failed or loading threw; both obtieneIncremento methods then return
	 * null.
	 */
	CalculaHorasIncremento calculo = null;
	String fichero = null;
	
	// Sin parámetros. Los datos correspondientes al ticket se recuperan a posteriori.
	public CalculaHorasIncrementoTicket()
	{
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		// If RUTA_CLASES is not configured, System.setProperty rejects the null value with a
		// NullPointerException, and none of the catch blocks handle it.
		System.setProperty("clases", props.getProperty("RUTA_CLASES"));
		File homedir = new File(System.getProperty("clases"));
		
		File archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));
		fichero = archivo.getAbsolutePath();
		
		log.info("NAOSLOG: El fichero de entrada '" 
	             + fichero + "' está en la ruta. " + fichero);
		
		try
		{
			// length() is 0 for a missing file, so this also acts as an existence check on
			// FICHEROCALCULAPARAM, the file passed on as fichero.
			if (archivo != null && archivo.length() > 0)
			{
				// calculo is built without ticket data, so for an instance made this way only the
				// three-argument obtieneIncremento yields a list.
				calculo = new CalculaHorasIncremento(fichero);
			}
		}
		catch (FileNotFoundException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
		}
		catch (IOException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
		}
		catch (JDOMException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no es un fichero XML válido. " + e.toString() );
		}
	}
	
	// Recibe los datos correspondientes al ticket. Con ellos recoge el nº de horas de incremento
	// directamente.
	public CalculaHorasIncrementoTicket(String tipo, String prioridad, String horario)
	{
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try
		{
			System.setProperty("clases", props.getProperty("RUTA_CLASES"));
			File homedir = new File(System.getProperty("clases"));
			
			File archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));
			fichero = archivo.getAbsolutePath();
			
			log.info("NAOSLOG: El fichero de entrada '" 
		             + fichero + "' está en la ruta. " + fichero);
			
			// Here a missing file is detected with exists(), so a file that is present but empty
			// still reaches CalculaHorasIncremento.
			if (archivo != null && archivo.exists() == true)
			{
				// Errors are logged and calculo is left null, so obtieneIncremento returns null
				// later rather than an exception here.
				calculo = new CalculaHorasIncremento(fichero, tipo, prioridad, horario);
			}
		}
		catch (FileNotFoundException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
			
			e.printStackTrace();
		}
		catch (IOException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
			
			e.printStackTrace();
		}
		catch (JDOMException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no es un fichero XML válido. " + e.toString() );
			
			e.printStackTrace();
		}
	}
	
	public ArrayList<Integer> obtieneIncremento(String tipo, String prioridad, String horario)
	{
		ArrayList<Integer> resultado = null;
		
		// Returns null when construction did not create calculo.
		if (this.calculo != null)
			resultado = this.calculo.obtieneHorasIncremento(tipo, prioridad, horario);
		
		return resultado;
	}

	public ArrayList<Integer> obtieneIncremento()
	{
		ArrayList<Integer> resultado = null;
		
		// Relies on the ticket data stored by the three-argument constructor; returns null when
		// calculo is null or when its priority or schedule is missing.
		if (this.calculo != null)
			resultado = this.calculo.obtieneHorasIncremento();
		
		return resultado;
	}

	/**
	 * The XML is parsed again on every call; the result is null when the file is absent or loading
	 * throws a checked exception, and an empty list when the document loads but no row matches.
	 */
	public static ArrayList<Integer> calculaIncremento(String tipo, String prioridad, String horario)
	{
		ArrayList<Integer> resultado = null;
		String fichero = null;
		File archivo = null;
		CalculaHorasIncremento calculo = null;
		
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try
		{
			System.setProperty("clases", props.getProperty("RUTA_CLASES"));
			File homedir = new File(System.getProperty("clases"));
			
			archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));
			
			fichero = archivo.getAbsolutePath();
			log.info("NAOSLOG: El fichero de entrada '" 
		             + fichero + "' está en la ruta. " + fichero);
			if ( (archivo != null) && (archivo.exists() == true) )
			{
				calculo = new CalculaHorasIncremento(fichero);
				resultado = calculo.obtieneHorasIncremento(tipo, prioridad, horario);
			}
		}
		catch (FileNotFoundException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
			e.printStackTrace();
		}
		catch (IOException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no se encuentra o es incorrecto. " + e.toString() );
			e.printStackTrace();
		}
		catch (JDOMException e)
		{
			log.error("NAOSLOG: El fichero de entrada '" + fichero +
					"' no es un fichero XML válido. " + e.toString() );
			e.printStackTrace();
		}
		
		return resultado;
	}
}
