/*
 * Wraps CalculaPrioridad so callers get criticality, schedule and priority without handling
 * checked exceptions. The services file path comes from the FICHERO_SERVICIOS property of the
 * shared configuration. The constructors build one calculator over that file, while the static
 * methods build a fresh calculator, and so parse the file again, on every call. A missing path or
 * file, or an I/O or XML error, is logged and printed, leaves the calculator null and makes the
 * queries return null. An IllegalStateException from a failed configuration load is not caught and
 * reaches the caller.
 */
package v2.calculos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;

import v2.cargas.PropiedadesParametrosCalculados;

public class CalculaPrioridadTicket {
	private static Log log = LogFactory.getLog(CalculaPrioridadTicket.class);
	
	/**
	 * Null when the path was unset, the file was missing, or parsing failed. Every instance query
	 * checks it before delegating.
	 */
	CalculaPrioridad calculo = null;
	
	/**
	 * Path read from the configuration, kept so the error messages can name it.
	 */
	String fichero = null;
	
	/**
	 * Presets no service, so only the argument-taking queries give results. The no-argument
	 * getters return null until one of those queries has run, because they read what it cached.
	 */
	public CalculaPrioridadTicket ()
	{
		File archivo = null;
	
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
			
			if (fichero != null)
				if (fichero.length()>0)
				{
					archivo = new File (fichero);
					
					if (archivo != null && archivo.exists())
					{
						calculo = new CalculaPrioridad (fichero);
					}
				}
		} catch (FileNotFoundException e) {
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
	
	/**
	 * Like the no-argument constructor, a missing path or file leaves the calculator null.
	 */
	public CalculaPrioridadTicket (String servicio, String version)
	{
		// Presets servicio and version, so obtieneCriticidad() and obtieneHorario() return cached
		// values right away. obtienePrioridad() stays null until a severity is passed to the
		// three-argument obtienePrioridad.
		File archivo = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
				
			if (fichero != null)
				archivo = new File (fichero);
					
			if (archivo != null && archivo.exists())
			{
				calculo = new CalculaPrioridad (fichero,servicio,version);
			}
			
		} catch (FileNotFoundException e) {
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
	
	/**
	 * Also computes the priority during construction, so all no-argument getters can be used
	 * straight away. Severidad must be non-null if a matching entry exists.
	 */
	public CalculaPrioridadTicket (String servicio, String version, String severidad)
	{
		File archivo = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
				
			if (fichero != null)
				archivo = new File (fichero);
					
			if (archivo != null && archivo.exists())
			{
				calculo = new CalculaPrioridad (fichero,servicio,version,severidad);
			}
			
		} catch (FileNotFoundException e) {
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
	
	/**
	 * Returns null when the services file was not found at construction time, since the
	 * calculator is then null.
	 */
	public String obtienePrioridad (String servicio, String version, String severidad)
	{
		// The arguments take precedence over any preset service. The result is also cached in the
		// calculator, so a later obtienePrioridad() returns it.
		String prioridad = null;
		
		try {
			if (calculo != null)
				prioridad = calculo.calculaPrioridadTicket (servicio,version,severidad);
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return prioridad;
	}
	
	/**
	 * Returns the value cached in the calculator without computing anything. It changes only when
	 * a priority query or the three-argument constructor runs.
	 */
	public String obtienePrioridad ()
	{
		String prioridad = null;
		
		if (calculo != null)
			prioridad = calculo.devuelvePrioridad ();
		
		return prioridad;
	}
	
	/**
	 * Scans the already parsed tree again and caches the result. Afterwards obtieneCriticidad()
	 * reflects these arguments rather than those given at construction.
	 */
	public String obtieneCriticidad (String servicio, String version)
	{
		String criticidad = null;
		
		try {
			if (calculo != null)
				criticidad = calculo.obtieneCriticidadServicio (servicio,version);
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return criticidad;
	}
	
	public String obtieneCriticidad ()
	{
		String criticidad = null;
		
		if (calculo != null)
			criticidad = calculo.devuelveCriticidad ();
		
		return criticidad;
	}
	
	/**
	 * Like obtieneCriticidad, this rescans the parsed tree and replaces the cached schedule read
	 * by obtieneHorario().
	 */
	public String obtieneHorario (String servicio, String version)
	{
		String horario = null;
		
		try {
			if (calculo != null)
				horario = calculo.obtieneHorarioServicio (servicio,version);
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
			
		return horario;		
	}
	
	public String obtieneHorario ()
	{
		String horario = null;
		
		if (calculo != null)
			horario = calculo.devuelveHorario ();
		
		return horario;
	}
	
	/**
	 * Método estático para obtener la prioridad calculada de un servicio/versión a partir de la severidad indicada
	 */
	public static String calculaPrioridad (String servicio, String version, String severidad)
	{
		// Builds a calculator with the two-key constructor, which already looks up criticality and
		// schedule, then calls the one-argument priority method. That method returns null when
		// servicio or version is null or empty, so this static form gives null for such keys
		// instead of scanning.
		String prioridad = null;
		String fichero = null;
		File archivo = null;
		CalculaPrioridad calculo = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
				
			if (fichero != null)
				archivo = new File (fichero);
					
			if (archivo != null && archivo.exists())
			{
				calculo = new CalculaPrioridad (fichero,servicio,version);
				prioridad = calculo.calculaPrioridadTicket(severidad);
			}
			
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return prioridad;
	}
	
	/**
	 * Función estática que devuelve la criticidad de un servicio/versión de un fichero de servicios
	 */
	public static String devuelveCriticidad (String servicio, String version)
	{
		// Returns the criticality cached by the two-key constructor. Each call parses the whole
		// file once, so an instance avoids reparsing when many lookups are needed.
		String criticidad = null;
		String fichero = null;
		File archivo = null;
		CalculaPrioridad calculo = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
				
			if (fichero != null)
				archivo = new File (fichero);
					
			if (archivo != null && archivo.exists())
			{
				calculo = new CalculaPrioridad (fichero,servicio,version);
				criticidad = calculo.devuelveCriticidad();
			}
			
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return criticidad;
	}
	
	/**
	 * Función estática que devuelve el horario de un servicio/versión de un fichero de servicios
	 */
	public static String devuelveHorario (String servicio, String version)
	{
		// Returns the schedule cached by the two-key constructor. The result is null when the file
		// is missing or the matching entry lacks a non-empty schedule attribute.
		String horario = null;
		String fichero = null;
		File archivo = null;
		CalculaPrioridad calculo = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
			fichero = props.getProperty("FICHERO_SERVICIOS");
				
			if (fichero != null)
				archivo = new File (fichero);
					
			if (archivo != null && archivo.exists())
			{
				calculo = new CalculaPrioridad (fichero,servicio,version);
				horario = calculo.devuelveHorario();
			}
			
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return horario;
	}
}
