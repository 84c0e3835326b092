/*
 * Parses an XML notification file with JDOM and gathers the recipients, subject, body, header and
 * lines defined for one transition name and an optional argument. leeDatos must run first: it
 * opens the file, resets the two lists and counters, and passes the root to montaNotificacion.
 * That method walks the tree recursively and fills the fields. Element and attribute names come
 * from the calculated-parameter properties, and all name and value comparisons ignore case; the
 * getters only return what that walk stored.
 */
package v2.calculos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import v2.cargas.PropiedadesParametrosCalculados;

public class MontaNotificaciones {	
	
	String fichero = null;
	Element raiz = null;
	String asunto = null;
	String cabecera = null;
	String cuerpo = null;
	String transicion = null;
	String argumento = null;
	List<String> destinatarios = null;
	List<String> lineas = null;
	/**
	 * Set to destinatarios.size() after every add; stays 0 before leeDatos, while the list itself
	 * stays null.
	 */
	int ndestinatarios = 0;
	int nlineas = 0;	
	
	public MontaNotificaciones(String fichero_notificaciones, String transicion, String argumento)
	{
		fichero = fichero_notificaciones;
		this.transicion = transicion;
		this.argumento = argumento;
	}
	
	/**
	 * Passes a null argument, which no argument attribute can equal.
	 */
	public MontaNotificaciones(String fichero_notificaciones, String transicion)
	{
		this(fichero_notificaciones, transicion, null);
	}

	/**
	 * Does nothing when the path is empty or the file is missing, leaving the lists null and the
	 * counts 0.
	 */
	public void leeDatos() throws FileNotFoundException, IOException, JDOMException
	{				
		Document doc = null;		
		
		// Comprobamos que el fichero de notificaciones existe
		if(fichero != null && fichero.length() > 0)
		{
			File notificaciones = new File(fichero);
			if(notificaciones.exists())
			{
				doc = abrirDocumentoXML(fichero);
			
				if(doc != null)
				{
					raiz = doc.getRootElement();
		
					// Lists are rebuilt and counts zeroed before each walk, so a second call does
					// not add to the earlier lists.
					destinatarios = new ArrayList<String>();
					ndestinatarios = 0;
					lineas = new ArrayList<String>();
					nlineas = 0;
		
					montaNotificacion(raiz, transicion, argumento);
				}
			}				
		}		
	}
	
	/**
	 * Any parse or read failure is printed and thrown to the caller.
	 */
	private Document abrirDocumentoXML(String nombreFichero) throws FileNotFoundException, IOException, JDOMException
	{
		SAXBuilder builder = new SAXBuilder();
		// No se resuelven entidades externas al parsear el fichero
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		FileInputStream fi = null;
		Document xml = null;
	
		try
		{
			// Obtenemos un File Descriptor para acceder al fichero
			fi = new FileInputStream(nombreFichero);
			
			// Parseamos el fichero para crear el árbol de elementos XML
			xml = builder.build(fi);
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Runs on success and failure alike; an error while closing would itself propagate as
			// IOException.
			if(fi != null) fi.close();
		}

		
		// Devolvemos el objeto Document que contiene la estructura XML
		return(xml);		
	}
	
	/**
	 * Tests only the children of raiz, never raiz itself, so the document root is entered whatever
	 * its name. Notification, mail and matching transition elements are descended into, and
	 * recipient, subject, line and body elements are collected. Any other element is skipped
	 * together with its whole subtree, including a transition for another name. Recipients outside
	 * every transition element are therefore collected for every transition.
	 */
	private void montaNotificacion(Element raiz, String transicion, String argumento)
	{
		Element nodo = null;
		List<?> notificaciones = null;
		Iterator<?> iter_noti = null;
		PropiedadesParametrosCalculados props = null;
		
		props = ConfiguracionParametrosCalculados.getPropiedades();
		  
		if(raiz != null && raiz.getChildren().size() > 0)
		{
			// Obtenemos la lista de los nodos hijo a partir de la raiz del árbol
			notificaciones = raiz.getChildren();
				
			// Obtenemos un iterator para recorrer la lista de los nodos hijo
			iter_noti = notificaciones.iterator();
				
			// Recorremos la lista de los nodos hijo
			while(iter_noti.hasNext())
			{
				// Obtenemos el siguiente nodo en el árbol			
				nodo = (Element)iter_noti.next();				
					
				// For transicion "alta", a transition element whose name attribute is "ALTA" is
				// entered, and one with "baja" is skipped along with its contents.
				if(nodo != null && (nodo instanceof Element) && 
						(
							nodo.getName().equalsIgnoreCase(props.getProperty("NNOTIFICACIONES")) ||
							nodo.getName().equalsIgnoreCase(props.getProperty("NCORREO")) ||
							(
								nodo.getName().equalsIgnoreCase(props.getProperty("NTRANSICION")) &&
								nodo.getAttributes().size() > 0 &&
								nodo.getAttributeValue(props.getProperty("ATNOMBRE")) != null &&
								nodo.getAttributeValue(props.getProperty("ATNOMBRE")).length() > 0 &&
								nodo.getAttributeValue(props.getProperty("ATNOMBRE")).equalsIgnoreCase(transicion)
							)
						)
					)
					montaNotificacion(nodo, transicion, argumento);					
				else
					if(nodo != null && (nodo instanceof Element) && 
							nodo.getName().equalsIgnoreCase(props.getProperty("NDESTINATARIO")) &&
							nodo.getValue() != null &&
							nodo.getValue().length() > 0 &&
							(
							(
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")) != null &&
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")).length() > 0 &&
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")).equalsIgnoreCase(argumento)
							) ||
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")) == null ||
							(
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")) != null &&
							nodo.getAttributeValue(props.getProperty("ATARGUMENTO")).length() == 0
							)
							)
					   )
					{
						// Accepted when the text is non-empty and the argument attribute is
						// absent, empty or equal to argumento ignoring case; getValue is the text
						// of the element and all its descendants.
						destinatarios.add(nodo.getValue());
						ndestinatarios = destinatarios.size();
					}
					else
						if(nodo != null && (nodo instanceof Element) && 
								nodo.getName().equalsIgnoreCase(props.getProperty("NASUNTO")) &&
								nodo.getValue() != null &&
								nodo.getValue().length() > 0
						   	 )
							asunto = nodo.getValue();
						else
							if(nodo != null && (nodo instanceof Element) && 
									nodo.getName().equalsIgnoreCase(props.getProperty("NLINEA")) &&
									nodo.getValue() != null &&
									nodo.getValue().length() > 0
							   	 )
							{
								// Lines are appended, so repeats are kept in document order; a
								// later subject or body element instead overwrites the earlier
								// value.
								lineas.add(nodo.getValue());
								nlineas = lineas.size();
							}
							else
								if(nodo != null && (nodo instanceof Element) && 
										nodo.getName().equalsIgnoreCase(props.getProperty("NCUERPO")) &&
										nodo.getValue() != null &&
										nodo.getValue().length() > 0
								   	 )
								{
									// The header changes only when this body has a non-empty
									// header attribute, so a later body without one keeps the
									// earlier header.
									cuerpo = nodo.getValue();
									
									if(nodo.getAttributeValue(props.getProperty("ATCABECERA")) != null && nodo.getAttributeValue(props.getProperty("ATCABECERA")).length() > 0)
										cabecera = nodo.getAttributeValue(props.getProperty("ATCABECERA"));								
								}
			}
		}
	}
	

	public String devolverTransicion()
	{
		return transicion;
	}
	
	public String devolverArgumento()
	{
		return argumento;
	}
	
	/**
	 * Returns the internal list itself, so callers share it with this object.
	 */
	public List<String> devolverListaDistribucion()
	{
		return destinatarios;
	}
	
	public String valorDestinatario(int indice)
	{
		// Throws NullPointerException until leeDatos has built the list, and
		// IndexOutOfBoundsException outside 0 to numeroDestinatarios() - 1.
		return destinatarios.get(indice);
	}
	
	public int numeroDestinatarios()
	{
		return ndestinatarios;
	}
	
	public String devolverAsunto()
	{
		return asunto;
	}
	
	public String devolverCuerpo()
	{
		return cuerpo;
	}
	
	public String devolverCabecera()
	{
		return cabecera;
	}
	
	public List<String> devolverListaLineas()
	{
		return lineas;
	}
	
	public String valorLinea(int indice)
	{
		return lineas.get(indice);
	}
	
	public int numeroLineas()
	{
		return nlineas;
	}
}
