/*
 * Decides from an XML rule table whether a ticket triggers an SMS. A constructor parses the file
 * with JDOM and keeps as raiz the child of the document root whose name is the NENVIOS property.
 * enviarSMS then scans raiz's children for one whose criticality, severity and ticket-type
 * attributes match the inputs ignoring case and whose send attribute equals the VALOR_SI property.
 * Attribute names all come from ConfiguracionParametrosCalculados, so the table layout is fixed by
 * configuration. The last result is cached in enviarsms; if the file or the table is missing, raiz
 * stays null and enviarSMS answers false.
 */
package v2.calculos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import v2.cargas.PropiedadesParametrosCalculados;

public class CalculaEnvioSMS {

	// Nombre del fichero de parámetros
	
	String fichero = null;
	
	// Nodo raíz del documento XML
	
	Element raiz = null;
	
	// Criticidad
	
	String criticidad = null;
	
	// Severidad
	
	String severidad = null;
	
	// Tipo de ticket
	
	String tipoticket = null;
	
	// Flag para indicar si se envía SMS
	
	boolean enviarsms;
	
	/**
	 * Only loads the table: the criteria fields stay null, so on an instance built this way
	 * enviarSMS() returns false and the three-argument form must be used. A null or empty path or
	 * a missing file leaves raiz null without an exception, while parse errors propagate.
	 */
	public CalculaEnvioSMS(String fichero_envios)
		throws FileNotFoundException, IOException, JDOMException {
		
		PropiedadesParametrosCalculados props = null;
			
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (fichero_envios != null && fichero_envios.length() > 0) {
			
			this.fichero = fichero_envios; 
			
			File envios = new File(this.fichero);
			
			if (envios != null && envios.exists()) {
					
				Document doc = abrirDocumentoXML(this.fichero);
					
				// The root must have at least one child and a child named by NENVIOS; JDOM's
				// getChild returns the first such child, so any later one with the same name is
				// ignored.
				if (doc != null && doc.getRootElement() != null
					&& doc.getRootElement().getName() != null 
					&& doc.getRootElement().getChildren().size() > 0
					&& doc.getRootElement().getChild(props.getProperty("NENVIOS")) != null) {
							
					this.raiz = doc.getRootElement().getChild(props.getProperty("NENVIOS"));
					
					this.enviarsms = false;

				}
			}
		}
	}
	
	/**
	 * The criteria are stored only when the table is found, and they are evaluated at once, so
	 * devuelveEnviarSMS already holds the answer after construction. If the table is missing, the
	 * criteria stay null and their getters return null.
	 */
	public CalculaEnvioSMS(String fichero_envios, String criticidad, String severidad, String tipo_ticket)
		throws FileNotFoundException, IOException, JDOMException {
		
		PropiedadesParametrosCalculados props = null;
			
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (fichero_envios != null && fichero_envios.length() > 0) {
			
			this.fichero = fichero_envios; 
			
			File envios = new File(this.fichero);
			
			if (envios != null && envios.exists()) {
					
				Document doc = abrirDocumentoXML(this.fichero);
					
				if (doc != null && doc.getRootElement() != null
					&& doc.getRootElement().getName() != null 
					&& doc.getRootElement().getChildren().size() > 0
					&& doc.getRootElement().getChild(props.getProperty("NENVIOS")) != null) {

					this.criticidad = criticidad;
					this.severidad = severidad;
					this.tipoticket = tipo_ticket;
							
					this.raiz = doc.getRootElement().getChild(props.getProperty("NENVIOS"));
					
					this.enviarsms = enviarSMS(this.criticidad, this.severidad, this.tipoticket);
				}
			}
		}
	}
	
	/**
	 * Returns the result of the last evaluation made against a loaded table, or false if none has
	 * run.
	 */
	public boolean devuelveEnviarSMS(){
		
		return this.enviarsms;
		
	}
	
	public String devuelveCriticidad(){
		
		return this.criticidad;
		
	}

	public String devuelveSeveridad(){
		
		return this.severidad;
		
	}
	
	public String devuelveTipoTicket(){
		
		return this.tipoticket;
		
	}
	
	private Document abrirDocumentoXML(String nombreFichero)
		throws FileNotFoundException, IOException, JDOMException {
		
		SAXBuilder builder = new SAXBuilder();
		
		// No se resuelven entidades externas
		
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		FileInputStream fi = null;
		
		Document xml = null;
		
		try {

			// The stream is closed in finally whether parsing succeeds or fails.
			fi = new FileInputStream(nombreFichero);
			
			xml = builder.build(fi);
			
		} catch (Exception e) {
			// Failures are printed and then rethrown unchanged; because e is effectively final,
			// Java's precise rethrow lets it leave as one of the declared checked exceptions.
			e.printStackTrace();
			throw e;
		} finally {
			
			if (fi != null) {
				fi.close();
			}

		}
		return xml;
	}
	
	/**
	 * Builds a detached element named like raiz that holds copies of every child matching all four
	 * conditions. Copies are needed because a JDOM element or attribute can have only one parent,
	 * so nodes still attached to the parsed tree cannot be added to a new element.
	 */
	private Element obtieneNodo(Element raiz, String criticidad, String severidad, String tipo_ticket) {
		
		PropiedadesParametrosCalculados props = null;
			
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		Element nodo = null;
		Element resultado = null;
		Element aux = null;
				
		List<?> nodos = null;
		
		Iterator<?> iter_nodo = null;
		
		Collection<Element> lista = null;
		
		if (raiz != null) {

			lista = new ArrayList<Element>();
			resultado = new Element(raiz.getName());
			nodos = raiz.getChildren();
						
			iter_nodo = nodos.iterator();
			
			while (iter_nodo.hasNext()) {
				nodo = (Element) iter_nodo.next();
												
				// Same rule as in enviarSMS: the criticality, severity and ticket-type attributes
				// must each be present, non-empty and equal to the argument ignoring case, and the
				// send attribute must equal VALOR_SI ignoring case.
				if (nodo != null
					&& nodo instanceof Element
					&& nodo.getAttributes().size() > 0
					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")) != null
					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).length() > 0

					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).equalsIgnoreCase(criticidad)
					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")) != null
					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")).length() > 0

					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")).equalsIgnoreCase(severidad)
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")) != null
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")).equalsIgnoreCase(tipo_ticket)
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")) != null
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")).equalsIgnoreCase(props.getProperty("VALOR_SI"))
					) {

					aux = new Element(nodo.getName());

					aux.setAttributes(obtieneAtributos(nodo));
					
					lista.add(aux);
					
				}
			}
		}
		
		resultado.addContent(lista);
		
		return resultado;
		
	}
	
	/**
	 * Returns null when the element has no attributes; otherwise returns fresh name/value copies,
	 * skipping any attribute whose name or value is empty, so a="1" b="" yields only a. Namespaces
	 * are not carried over, since copies are built from name and value alone.
	 */
	private ArrayList<Attribute> obtieneAtributos(Element nodo){
		
		ArrayList<Attribute> atributos = null;
		
		List<?> lista = null;
		
		Iterator<?> iter = null;
		
		Attribute atributo = null;
		
		if (nodo.getAttributes() != null
			&& nodo.getAttributes().size() > 0) {
		
			atributos = new ArrayList<Attribute>();
				
			lista = nodo.getAttributes();
			
			if (lista.size() > 0) {
			
				iter = lista.iterator();
				
				while (iter.hasNext()) {
					
					atributo = (Attribute) iter.next();
					
					// Cada uno de los atributos
					
					if (atributo != null
						&& atributo instanceof Attribute
						&& atributo.getName().length() > 0
						&& atributo.getValue().length() > 0) {
						
						atributos.add(new Attribute(atributo.getName(), atributo.getValue()));
					}
					
				}
			}
		}	
		
		return atributos;
		
	}
	
	/**
	 * Returns true if at least one child of raiz matches. The loop does not stop at the first
	 * match, so duplicate rules give the same answer. A null argument never matches, because
	 * equalsIgnoreCase(null) is false. For example, "alta", "ALTA", "incidencia" match a rule with
	 * Alta/Alta/Incidencia whose send attribute equals the VALOR_SI value.
	 */
	public boolean enviarSMS(String criticidad, String severidad, String tipo_ticket) {
		
		boolean enviar = false;
		
		Element nodo = null;
		
		List<?> envios = null;
		
		Iterator<?> iter_envio = null;
		
		PropiedadesParametrosCalculados props = null;
			
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (this.raiz != null) {
			
			envios = this.raiz.getChildren();
			
			iter_envio = envios.iterator();
			
			while (iter_envio.hasNext()) {
				
				// The cast holds because getChildren returns only element children.
				nodo = (Element) iter_envio.next();
				
				if (nodo != null
					&& nodo instanceof Element
					&& nodo.getAttributes().size() > 0
					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")) != null
					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).equalsIgnoreCase(criticidad)
					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")) != null
					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATSEVERIDAD")).equalsIgnoreCase(severidad)
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")) != null
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATTIPOTICKET")).equalsIgnoreCase(tipo_ticket)
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")) != null
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")).length() > 0
					
					&& nodo.getAttributeValue(props.getProperty("ATENVIAR")).equalsIgnoreCase(props.getProperty("VALOR_SI"))
					) {
					
					enviar = true;
					
				}
				
			}
			
			// The cached flag is refreshed only when a table is loaded; with raiz null it keeps
			// its earlier value.
			this.enviarsms = enviar;
			
		}
		
		// Si no se encuentra, se asume que es no
		
		return enviar;
		
	}
	
	/**
	 * Re-evaluates the criteria stored by the four-argument constructor; if any of them is null or
	 * empty it returns false and leaves the cached flag untouched.
	 */
	public boolean enviarSMS() {
		
		boolean enviar = false;
		
		// Se calcula si se envía SMS
		
		if (this.criticidad != null && this.criticidad.length() > 0
			&& this.severidad != null && this.severidad.length() > 0
			&& this.tipoticket != null && this.tipoticket.length() > 0) {
			
			enviar = enviarSMS(this.criticidad, this.severidad, this.tipoticket);
			
			this.enviarsms = enviar;
			
		}
		
		return enviar;
		
	}
	
	public boolean enviaSMS(){
		
		boolean enviar = true;
		
		return enviar;
		
	}
	

}
