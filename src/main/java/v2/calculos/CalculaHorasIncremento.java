/*
 * Looks up hour increments for a ticket in an XML document: a constructor parses the document and
 * keeps, as raiz, the child of its root named by the NINCREMENTOS property, and
 * obtieneHorasIncremento scans raiz's children for rows whose type, priority and schedule
 * attributes match. Each matching row yields three integers read from the attributes named by
 * ATVALOR, TRESPUESTA and TRESOLUCION. These are returned in a list, and those of the last match
 * are also kept in the incremento, trespuesta and tresolucion fields. All attribute and element
 * names come from the properties returned by ConfiguracionParametrosCalculados. If the file is
 * missing or the document lacks that child, raiz stays null and the three-argument lookup returns
 * an empty list.
 */
package v2.calculos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import v2.cargas.PropiedadesParametrosCalculados;

public class CalculaHorasIncremento 
{
	private static Log log = LogFactory.getLog(CalculaHorasIncremento.class);	
	String fichero = null;
	/**
	 * Element holding the increment rows; it stays null unless a constructor finds the configured
	 * child, and every lookup reads from it.
	 */
	Element raiz = null;
	
	String prioridad = null;
	String horario = null;
	String tipo = null;
	
	/**
	 * Zero until a lookup runs with a non-null raiz; after that they hold the last matching row's
	 * values, or 0 if no row matched.
	 */
	int incremento;
	int trespuesta;
	int tresolucion;
	
	/**
	 * List from the lookup run by the four-argument constructor or by obtieneHorasIncremento()
	 * without arguments; null until one of them stores it.
	 */
	ArrayList<Integer> resultado = null;
	
	
	// Constructor. Solo recibe el fichero XML donde tiene almacenados los incrementos.
	public CalculaHorasIncremento(String fichero_incrementos) throws FileNotFoundException,
	IOException, JDOMException
	{
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		// A null or empty path, or a file that does not exist, leaves raiz null, so the object is
		// built but finds nothing.
		if (fichero_incrementos != null && fichero_incrementos.length() > 0)
		{
			fichero = fichero_incrementos;
			File incrementos = new File(fichero);
			
			if (incrementos != null && incrementos.exists() == true )
			{
				Document doc = abrirDocumentoXML(fichero);
				
				// raiz is set only when the root has children and one of them is named by
				// NINCREMENTOS; getChild returns the first such child, so any later ones are
				// ignored.
				if (doc != null && doc.getRootElement() != null && doc.getRootElement().getName() != null &&
					doc.getRootElement().getChildren().size() > 0 && doc.getRootElement().getChild(props.getProperty("NINCREMENTOS")) != null)
				{
					raiz = doc.getRootElement().getChild(props.getProperty("NINCREMENTOS"));
					// tipo, prioridad and horario stay null here, so obtieneHorasIncremento()
					// without arguments returns null for objects built this way unless those
					// fields are set.
					incremento = 0;
				}
			}
		}
	}
	
	// Constructor. Recibe el fichero XML donde tiene almacenados los incrementos, y los datos del Ticket.
	public CalculaHorasIncremento(String fichero_incrementos, String tipo, String prioridad, String horario) 
	throws FileNotFoundException, IOException, JDOMException
	{
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (fichero_incrementos != null && fichero_incrementos.length() > 0)
		{
			fichero = fichero_incrementos;
			File incrementos = new File(fichero);
			
			if (incrementos != null && incrementos.exists() == true )
			{
				Document doc = abrirDocumentoXML(fichero);
				
				if (doc != null && doc.getRootElement() != null && doc.getRootElement().getName() != null &&
					doc.getRootElement().getChildren().size() > 0 && doc.getRootElement().getChild(props.getProperty("NINCREMENTOS")) != null)
				{
					this.tipo = tipo;
					this.prioridad = prioridad;
					this.horario = horario;
					raiz = doc.getRootElement().getChild(props.getProperty("NINCREMENTOS"));
					
					// The lookup runs during construction, so the three numeric fields are ready
					// when the constructor returns; a non-numeric attribute value makes it throw
					// NumberFormatException out of the constructor.
					resultado = obtieneHorasIncremento(this.tipo, this.prioridad, this.horario);
					
				} // doc 
			}// archivo
		} // Fichero_incrementos			
	}
	
	// Devuelve el nº de horas que se debe añadir a su fecha.
	public int devuelveIncremento()
	{
		return this.incremento;
	}
	
	public String devuelveTipo()
	{
		return this.tipo;
	}
	
	public String devuelvePrioridad()
	{
		return this.prioridad;
	}
	
	public String devuelveHorario()
	{
		return this.horario;
	}
	
	private Document abrirDocumentoXML(String nombreFichero)
	throws java.io.FileNotFoundException, java.io.IOException, org.jdom.JDOMException
	{
		SAXBuilder builder = new SAXBuilder();
		// No se resuelven entidades externas al analizar el XML.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		FileInputStream fi = null;
		Document xml = null;
		
		// El XML se lee desde el classpath, no desde el fichero recibido.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("ServiceDeskCore/ext/ext_serviciosti/calculoparamnuevo.xml");
		
		try
		{
			// The named file is opened and then closed in finally, so a missing path still raises
			// FileNotFoundException before any parsing happens.
			fi = new FileInputStream(nombreFichero);
			xml = builder.build(is);
		}
		catch(Exception e)
		{
			// The exception is printed and rethrown unchanged, so callers receive the original
			// exception type.
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Both streams are closed whether or not parsing succeeded; the null checks cover a
			// stream that was never opened and a resource that was not found.
			if (fi != null)
			{
				fi.close();
			}
			if (is != null)
			{
				is.close();
			}
		}
		return xml; 
	}
	
	/**
	 * Returns a new, detached element named like raiz, holding copies of the rows whose priority
	 * equals prioridad ignoring case, whose ATVALOR value is non-empty and whose schedule matches;
	 * the type attribute is not checked, and the copies carry only the attributes kept by
	 * obtieneAtributos, with no child content.
	 */
	private Element obtieneNodo(Element raiz, String prioridad, String horario)
	{
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		Element nodo = null;
		Element resultado = null;
		Element aux = null;
		List<?> nodos = null;
		Iterator<?> iter_nodo = null;
		
		Collection<Element> lista = null;
		
		if (raiz != null)
		{
			lista = new ArrayList<Element>();
			
			resultado = new Element(raiz.getName());
			nodos = raiz.getChildren();
			iter_nodo = nodos.iterator();
			
			while (iter_nodo.hasNext() == true)
			{
				nodo = (Element) iter_nodo.next();
				
				if (nodo != null && nodo instanceof Element && nodo.getAttributes().size() > 0 &&
					nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")) != null && nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")).length() > 0 &&
					nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")).equalsIgnoreCase(prioridad) == true)
				{
					// A row with no schedule attribute, or an empty one, matches any horario; a
					// row with a schedule matches only that schedule ignoring case, so with
					// horario "X" a row marked "x" matches and one marked "Y" does not.
					if (nodo.getAttributeValue(props.getProperty("ATVALOR")) != null && nodo.getAttributeValue(props.getProperty("ATVALOR")).length() > 0
						&& ( (nodo.getAttributeValue(props.getProperty("ATHORARIO")) == null) ||
							 ((nodo.getAttributeValue(props.getProperty("ATHORARIO")) != null) && (nodo.getAttributeValue(props.getProperty("ATHORARIO")).length() == 0)) ||
							 ((nodo.getAttributeValue(props.getProperty("ATHORARIO")) != null) && (nodo.getAttributeValue(props.getProperty("ATHORARIO")).length() > 0) &&
								 (nodo.getAttributeValue(props.getProperty("ATHORARIO")).equalsIgnoreCase(horario) == true))))
					{
						aux = new Element(nodo.getName());
						aux.setAttributes(obtieneAtributos(nodo));
						
						lista.add(aux);
					}	
				}
			}
		}
		
		resultado.addContent(lista);
		
		return resultado;
	}

	/**
	 * Copies each attribute whose name and value are both non-empty into a new Attribute built
	 * from that name and value; returns null, not an empty list, when the element has no
	 * attributes.
	 */
	private ArrayList<Attribute> obtieneAtributos(Element nodo)
	{
		ArrayList<Attribute> atributos = null;
		List<?> lista = null;
		Iterator<?> iter = null;
		Attribute atributo = null;
		
		if (nodo.getAttributes() != null && nodo.getAttributes().size() > 0)
		{
			atributos = new ArrayList<Attribute>();
			lista = nodo.getAttributes();
			
			if (lista.size() > 0)
			{
				iter = lista.iterator();
				
				while (iter.hasNext() == true)
				{
					atributo = (Attribute)iter.next();
					
					if (atributo != null && atributo instanceof Attribute && atributo.getName().length() > 0 &&
							atributo.getValue().length() >0)
					{
						atributos.add(new Attribute(atributo.getName(), atributo.getValue()));
					}
				}
			}
		}
		
		return atributos;
	}

	// Recoge las horas de incremento de respuesta y resolución para los parámetros dados.
	// Las devuelve en un ArrayList<Integer>. El primer elemento es el incremento.
	// El segundo es el incremento de respuesta.
	// El tercero es el incremento de resolución.
	public ArrayList<Integer> obtieneHorasIncremento(String tipo, String prioridad, String horario)
	{
		
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		log.error("CalculaHorasTicket : Tipo,prioridad,horario" + tipo + " " +
				prioridad + " " + horario);
		
		// Each matching row appends three values, so the list holds three elements per match: one
		// row with ATVALOR 4, TRESPUESTA 2 and TRESOLUCION 8 gives [4, 2, 8], a second matching
		// row adds three more, and no match gives an empty list.
		ArrayList<Integer> lista = new ArrayList<Integer>();
		
		int incremento = 0;
		int trespuesta = 0;
		int tresolucion = 0;
		
		Element nodo = null;
		List<?> incrementos = null;
		
		Iterator<?> iter_incremento = null;
		
		
		if (raiz != null)
		{
			
			incrementos = raiz.getChildren();
			iter_incremento = incrementos.iterator();
			
			while (iter_incremento.hasNext() == true)
			{
				nodo = (Element) iter_incremento.next();

				// A row matches only when its type and priority equal the arguments ignoring case,
				// its three numeric attributes are non-empty and its schedule is absent, empty or
				// equal to horario; a null argument never matches a non-empty attribute.
				if (nodo != null && nodo instanceof Element && nodo.getAttributes().size() > 0 &&
					(nodo.getAttributeValue(props.getProperty("ATTIPO")) != null && nodo.getAttributeValue(props.getProperty("ATTIPO")).length() > 0) && (nodo.getAttributeValue(props.getProperty("ATTIPO")).equalsIgnoreCase(tipo) == true) &&
					(nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")) != null && nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")).length() > 0) && (nodo.getAttributeValue(props.getProperty("ATPRIORIDAD")).equalsIgnoreCase(prioridad) == true) &&
					(nodo.getAttributeValue(props.getProperty("ATVALOR")) != null && nodo.getAttributeValue(props.getProperty("ATVALOR")).length() > 0)
						&& (nodo.getAttributeValue(props.getProperty("TRESPUESTA")) != null && nodo.getAttributeValue(props.getProperty("TRESPUESTA")).length() > 0) &&
						(nodo.getAttributeValue(props.getProperty("TRESOLUCION")) != null && nodo.getAttributeValue(props.getProperty("TRESOLUCION")).length() > 0) && 
						( (nodo.getAttributeValue(props.getProperty("ATHORARIO")) == null) || 
								(nodo.getAttributeValue(props.getProperty("ATHORARIO")) != null && nodo.getAttributeValue(props.getProperty("ATHORARIO")).length() == 0) ||
								( (nodo.getAttributeValue(props.getProperty("ATHORARIO")) != null) && (nodo.getAttributeValue(props.getProperty("ATHORARIO")).length() > 0) &&
										(nodo.getAttributeValue(props.getProperty("ATHORARIO")).equalsIgnoreCase(horario) == true) ) ))
				{
					
					// Integer.valueOf throws NumberFormatException for any value that is not a
					// plain integer, and that exception is not caught here.
					incremento = Integer.valueOf(nodo.getAttributeValue(props.getProperty("ATVALOR")));
					
					trespuesta = Integer.valueOf(nodo.getAttributeValue(props.getProperty("TRESPUESTA")));
					tresolucion = Integer.valueOf(nodo.getAttributeValue(props.getProperty("TRESOLUCION")));
					
					lista.add(Integer.valueOf(incremento));
					lista.add(Integer.valueOf(trespuesta));
					lista.add(Integer.valueOf(tresolucion));
				}
			}
			
			// The locals are overwritten on each match, so the fields reflect the last matching
			// row in document order while the list holds them all; with no match the fields are
			// reset to 0, and when raiz is null they keep their earlier values.
			this.incremento = incremento;
			this.trespuesta = trespuesta;
			this.tresolucion = tresolucion;			
		}
		
		return lista;
	}

	// Recoge las horas de incremento de respuesta y resolución para los parámetros dados y los almacena en el propio Objeto.
	// Las devuelve en un ArrayList<Integer>. El primer elemento es el incremento.
	// El segundo es el incremento de respuesta.
	// El tercero es el incremento de resolución.
	public ArrayList<Integer> obtieneHorasIncremento()
	{
			ArrayList<Integer> resultado = null;
			
			// Only priority and schedule are checked, not type; if either is null or empty the
			// method returns null without a lookup and leaves this.resultado unchanged.
			if (this.prioridad != null && this.prioridad.length() > 0 &&
					this.horario != null && this.horario.length() > 0)
			{
				resultado = obtieneHorasIncremento(this.tipo, this.prioridad, this.horario);
				this.resultado = resultado;
			}
			
			return resultado;
	}
	
}
