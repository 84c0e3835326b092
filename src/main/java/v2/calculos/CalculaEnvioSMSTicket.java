/*
 * Wraps CalculaEnvioSMS so that callers need not locate the rule file. Each entry point resolves
 * the file as FICHEROCALCULAPARAM inside the directory named by RUTA_CLASES, parses it only if it
 * exists, and logs I/O or XML failures instead of throwing. When the file is absent or fails to
 * load, the inner calculator stays null and every enviarSMS variant returns false. The instance
 * methods reuse the table parsed at construction, while the static calculaEnviarSMS parses it
 * again on each call.
 */
package v2.calculos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.JDOMException;

import v2.cargas.PropiedadesParametrosCalculados;

public class CalculaEnvioSMSTicket {
	
	private static final Log log = LogFactory.getLog(CalculaEnvioSMSTicket.class);
	
	CalculaEnvioSMS calculo = null;
	
	String fichero = null;
	
	/**
	 * Loads the table without criteria, so only enviarSMS with arguments gives a meaningful
	 * answer; enviarSMS() returns false because the inner criteria are null.
	 */
	public CalculaEnvioSMSTicket() {
		
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
		
			// The directory is published as the process-wide system property "clases" and read
			// back, overwriting it on each construction; RUTA_CLASES must resolve to non-null,
			// since System.setProperty throws NullPointerException on null and that exception is
			// not caught.
			System.setProperty("clases", props.getProperty("RUTA_CLASES"));

			File homedir = new File(System.getProperty("clases"));
		
			File archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));

			// A relative RUTA_CLASES resolves here against the process working directory.
			this.fichero = archivo.getAbsolutePath();

			if (archivo != null && archivo.exists()) {
				
				this.calculo = new CalculaEnvioSMS(this.fichero);
				
			}
			
		} catch (FileNotFoundException e) {
			// On any of these failures calculo stays null, so the enviarSMS methods return false
			// instead of the error reaching the caller.
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no se encuentra o es incorrecto. " + e.toString());
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no se encuentra o es incorrecto. " + e.toString());
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no es un fichero XML válido. " + e.toString());
		}
		
	}
	
	/**
	 * The criteria are handed to the inner calculator, which evaluates them once when the table
	 * loads and keeps them for enviarSMS().
	 */
	public CalculaEnvioSMSTicket(String criticidad, String severidad, String tipo_ticket) {
		
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		try {
		
			System.setProperty("clases", props.getProperty("RUTA_CLASES"));

			File homedir = new File(System.getProperty("clases"));
		
			File archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));

			this.fichero = archivo.getAbsolutePath();
			

			if (archivo != null && archivo.exists()) {
				
				this.calculo = new CalculaEnvioSMS(this.fichero, criticidad, severidad, tipo_ticket);
				
			}
			
		} catch (FileNotFoundException e) {
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no se encuentra o es incorrecto. " + e.toString());
		} catch (IOException e) {
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no se encuentra o es incorrecto. " + e.toString());
		} catch (JDOMException e) {
			log.error("NAOSLOG: El fichero de entrada '" + this.fichero + "' no es un fichero XML válido. " + e.toString());
		}
		
	}
	
	public boolean enviarSMS(String criticidad, String severidad, String tipo_ticket) {
		
		boolean enviar = false;
		
		if (this.calculo != null) {
			
			enviar = this.calculo.enviarSMS(criticidad, severidad, tipo_ticket);
			
		}
		
		return enviar;
		
	}
	
	/**
	 * Uses the criteria held by the inner calculator, that is, those given to the three-argument
	 * constructor.
	 */
	public boolean enviarSMS() {
		
		boolean enviar = false;
		
		if (this.calculo != null) {
			
			enviar = this.calculo.enviarSMS();
			
		}
		
		return enviar;
		
	}
	
	/**
	 * Builds a fresh calculator and parses the XML again on every call, so changes to the file are
	 * picked up at the cost of one parse per call; failures are logged and printed, and the call
	 * returns false.
	 */
	public static boolean calculaEnviarSMS(String criticidad, String severidad, String tipo_ticket) {
		
		boolean enviar = false;
		
		String fichero = null;
		
		CalculaEnvioSMS calculo = null;
		
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();	
		
		try {
		
			System.setProperty("clases", props.getProperty("RUTA_CLASES"));

			File homedir = new File(System.getProperty("clases"));
		
			File archivo = new File(homedir, props.getProperty("FICHEROCALCULAPARAM"));

			fichero = archivo.getAbsolutePath();
			
			if (archivo != null && archivo.exists()) {
				
				calculo = new CalculaEnvioSMS(fichero);
				
				enviar = calculo.enviarSMS(criticidad, severidad, tipo_ticket);
				
			}
			
		} catch (FileNotFoundException e) {
			LogFactory.getLog(CalculaHorasIncrementoTicket.class).error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogFactory.getLog(CalculaHorasIncrementoTicket.class).error("NAOSLOG: El fichero de entrada '" + fichero + "' no se encuentra o es incorrecto. " + e.toString());
			e.printStackTrace();
		} catch (JDOMException e) {
			LogFactory.getLog(CalculaHorasIncrementoTicket.class).error("NAOSLOG: El fichero de entrada '" + fichero + "' no es un fichero XML válido. " + e.toString());
			e.printStackTrace();
		}
		
		return enviar;
	
	}
	
}
