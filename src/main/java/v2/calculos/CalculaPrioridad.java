/*
 * Looks up a service entry by code and version in an XML services file, and derives a ticket
 * priority from that entry's criticality and a given severity. A constructor parses the file once
 * with JDOM and keeps its root element. Every query then scans the root's direct children and
 * matches them case-insensitively on attributes whose names come from the shared properties
 * (ATCODIGO, ATVERSION, ATCRITICIDAD, ATHORARIO). The richer constructors run the queries at once
 * and cache criticality, schedule and priority in fields, which the devuelve getters return. If
 * the path is null or empty, or names a missing file, the root stays null and every public query
 * returns null.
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

public class CalculaPrioridad 
{
	//Fichero de entrada (servicios)
	String fichero = null;
	/**
	 * Root of the parsed services document. It stays null unless a constructor found the file and
	 * parsed it, and every query checks it before scanning.
	 */
	Element raiz = null;
	
	//Prioridad calculada
	String prioridad = null;
	
	//Datos de entrada
	String criticidad = null;
	/**
	 * Like criticidad, it is set by the two- and three-argument constructors and overwritten by
	 * each later call to its query method.
	 */
	String horario = null;
	String servicio = null;
	String version = null;
	String severidad = null;
	
	/**
	 * Only parses the file, so servicio, version and severidad stay null. On such an instance
	 * calculaPrioridadTicket(String) returns null, and the three-argument form must be used.
	 */
	public CalculaPrioridad (String fichero_servicios)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		// A missing file is not an error and just leaves raiz null. An existing file that fails to
		// parse makes abrirDocumentoXML throw, and the exception leaves the constructor.
		if (fichero_servicios != null)
			if (fichero_servicios.length()>0)
			{
				fichero = fichero_servicios;
				File servicios = new File(fichero);
				
				if (servicios != null)
					if (servicios.exists())
					{
						Document doc = null;
						doc = abrirDocumentoXML(fichero);
						
						if (doc != null)
							raiz = doc.getRootElement();
					}
			}
	}
	
	/**
	 * The service keys are stored only when parsing produced a document, so with a missing file
	 * servicio and version stay null along with the cached results.
	 */
	public CalculaPrioridad (String fichero_servicios, String servicio, String version)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		if (fichero_servicios != null)
			if (fichero_servicios.length()>0)
			{
				fichero = fichero_servicios;
				File servicios = new File(fichero);
				
				if (servicios != null)
					if (servicios.exists())
					{
						Document doc = null;
						doc = abrirDocumentoXML(fichero);
						
						if (doc != null)
						{
							this.servicio = servicio;
							this.version = version;
							raiz = doc.getRootElement();
							criticidad = obtieneCriticidadServicio(this.servicio, this.version);
							horario = obtieneHorarioServicio(this.servicio, this.version);
						}
					}
			}
	}
	
	/**
	 * Same as the two-key constructor, then also computes the priority. The three queries are
	 * independent scans of the tree, so their order does not change the results.
	 */
	public CalculaPrioridad (String fichero_servicios, String servicio, String version, String severidad)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		if (fichero_servicios != null)
			if (fichero_servicios.length()>0)
			{
				fichero = fichero_servicios;
				File servicios = new File(fichero);
				
				if (servicios != null)
					if (servicios.exists())
					{
						Document doc = null;
						doc = abrirDocumentoXML(fichero);
						
						if (doc != null)
						{
							this.servicio = servicio;
							this.version = version;
							this.severidad = severidad;
							raiz = doc.getRootElement();
							criticidad = obtieneCriticidadServicio(this.servicio, this.version);
							horario = obtieneHorarioServicio(this.servicio, this.version);
							// Precondition: severidad must be non-null whenever a matching entry
							// exists, since the table compares it with equalsIgnoreCase.
							prioridad = calculaPrioridadTicket(this.servicio,this.version,this.severidad);
						}
					}
			}
	}
	
	/**
	 * The stream is closed in the finally block whether or not parsing succeeds. Any failure is
	 * printed and then rethrown to the caller.
	 */
	private Document abrirDocumentoXML (String nombreFichero)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		Document		xml = null;
		SAXBuilder	sb = new SAXBuilder();
		FileInputStream fi = null;
		
		try
		{
			fi = new FileInputStream(nombreFichero);
			xml = sb.build(fi);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (fi != null)
				fi.close();
		}
		
		return xml;
	}
	
	/**
	 * Builds a detached tree: a new element named like the root that holds shallow copies (name
	 * and non-empty attributes only, no children or text). It copies each child whose code and
	 * version match and whose criticality is non-empty.
	 */
	private Element obtieneNodo(Element raiz, String servicio, String version)
	{
		//Definimos datos complementarios para consultar/escribir los parámetros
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
			resultado = new Element (raiz.getName());
			
			nodos = raiz.getChildren();
			iter_nodo = nodos.iterator();
			
			while (iter_nodo.hasNext())
			{
				nodo = (Element) iter_nodo.next();
				
				// Every test must pass for a child to count. Code and version are compared
				// ignoring case, so a stored "SRV1" matches the argument "srv1".
				if (nodo != null && nodo instanceof Element)
					if (nodo.getAttributes().size() > 0)
						if (nodo.getAttributeValue(props.getProperty("ATCODIGO")) != null)
							if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).length()>0)
								if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).equalsIgnoreCase(servicio))
									if (nodo.getAttributeValue(props.getProperty("ATVERSION")) != null)
										if (nodo.getAttributeValue(props.getProperty("ATVERSION")).length()>0)
											if (nodo.getAttributeValue(props.getProperty("ATVERSION")).equalsIgnoreCase(version))
												if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")) != null)
													if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).length()>0)
													{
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
	 * Copies the attributes into new Attribute objects built from name and value only, and skips
	 * any whose value is empty. It returns null rather than an empty list when the element has no
	 * attributes.
	 */
	private ArrayList<Attribute> obtieneAtributos (Element nodo)
	{
		ArrayList<Attribute> atributos = null;
		
		List<?> lista = null;
		
		Iterator<?> iter = null;
		
		Attribute atributo = null;
		
		if (nodo.getAttributes() != null)
			if (nodo.getAttributes().size()>0)
			{
				atributos = new ArrayList<Attribute>();
				
				lista = nodo.getAttributes();
				
				if (lista.size()>0)
				{
					iter = lista.iterator();
					
					while (iter.hasNext())
					{
						atributo = (Attribute) iter.next();
						
						if (atributo != null && atributo instanceof Attribute)
							if (atributo.getName().length()>0)
								if (atributo.getValue().length()>0)
									atributos.add(new Attribute (atributo.getName(),atributo.getValue()));
					}
					
				}
			}
			
		return atributos;
	}
	
	/**
	 * Scans every child. For each one that matches code and version and has a non-empty
	 * criticality, it maps criticality and severity to a priority through the table below. The
	 * loop never breaks, so with duplicate entries the last one that fits a row wins. A matching
	 * entry whose values fit no row leaves the previous result in place.
	 */
	public String calculaPrioridadTicket (String servicio, String version, String severidad)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		String prioridad = null;
		String criticidad = null;
		
		Element nodo = null;
		List<?> servicios = null;
		Iterator<?> iter_servicio = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (raiz != null)
		{
			servicios = raiz.getChildren();
			iter_servicio = servicios.iterator();
			
			while (iter_servicio.hasNext())
			{
				nodo = (Element) iter_servicio.next();
				
				if (nodo != null && nodo instanceof Element)
					if (nodo.getAttributes().size() > 0)
						if (nodo.getAttributeValue(props.getProperty("ATCODIGO")) != null)
							if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).length()>0)
								if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).equalsIgnoreCase(servicio))
									if (nodo.getAttributeValue(props.getProperty("ATVERSION")) != null)
										if (nodo.getAttributeValue(props.getProperty("ATVERSION")).length()>0)
											if (nodo.getAttributeValue(props.getProperty("ATVERSION")).equalsIgnoreCase(version))
												if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")) != null)
													if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).length()>0)
													{
														// For criticality VALTA or VMEDIA the priority
														// equals the severity. For VBAJA it drops one step,
														// VALTA to VMEDIA and VMEDIA to VBAJA, with VBAJA
														// staying VBAJA. Example: criticality equal to VBAJA
														// with severity VALTA yields the VMEDIA value.
														// Comparisons ignore case, but the returned string
														// is the property value itself.
														criticidad = nodo.getAttributeValue(props.getProperty("ATCRITICIDAD"));
														
														//Alta-Alta --> Alta
														if (criticidad.equalsIgnoreCase(props.getProperty("VALTA"))&&severidad.equalsIgnoreCase(props.getProperty("VALTA")))
															prioridad = props.getProperty("VALTA");
														else//Alta-Media --> Media
															if (criticidad.equalsIgnoreCase(props.getProperty("VALTA"))&&severidad.equalsIgnoreCase(props.getProperty("VMEDIA")))
																prioridad = props.getProperty("VMEDIA");
														else//Alta-Baja --> Baja
															if (criticidad.equalsIgnoreCase(props.getProperty("VALTA"))&&severidad.equalsIgnoreCase(props.getProperty("VBAJA")))
																prioridad = props.getProperty("VBAJA");
														else//Media-Alta --> Alta
															if (criticidad.equalsIgnoreCase(props.getProperty("VMEDIA"))&&severidad.equalsIgnoreCase(props.getProperty("VALTA")))
																prioridad = props.getProperty("VALTA");
														else//Media-Media --> Media
															if (criticidad.equalsIgnoreCase(props.getProperty("VMEDIA"))&&severidad.equalsIgnoreCase(props.getProperty("VMEDIA")))
																prioridad = props.getProperty("VMEDIA");
														else//Media-Baja --> Baja
															if (criticidad.equalsIgnoreCase(props.getProperty("VMEDIA"))&&severidad.equalsIgnoreCase(props.getProperty("VBAJA")))
																prioridad = props.getProperty("VBAJA");
														else//Baja-Alta --> Media
															if (criticidad.equalsIgnoreCase(props.getProperty("VBAJA"))&&severidad.equalsIgnoreCase(props.getProperty("VALTA")))
																prioridad = props.getProperty("VMEDIA");
														else//Baja-Media --> Baja
															if (criticidad.equalsIgnoreCase(props.getProperty("VBAJA"))&&severidad.equalsIgnoreCase(props.getProperty("VMEDIA")))
																prioridad = props.getProperty("VBAJA");
														else//Baja-Baja --> Baja
															if (criticidad.equalsIgnoreCase(props.getProperty("VBAJA"))&&severidad.equalsIgnoreCase(props.getProperty("VBAJA")))
																prioridad = props.getProperty("VBAJA");
													}
			}
			// Assigned after the loop whenever the root exists, so a scan that matches nothing
			// clears a priority cached earlier.
			this.prioridad = prioridad;
		}
		
		return prioridad;
	}
	
	/**
	 * Reuses the servicio and version set by a constructor. If either is null or empty it returns
	 * null and leaves this.prioridad untouched, which is what happens on instances built with only
	 * the file path.
	 */
	public String calculaPrioridadTicket (String severidad)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		String prioridad = null;
		
		if (servicio != null)
			if (servicio.length()>0)
				if (version != null)
					if (version.length()>0)
						if (servicio != null)
							if (servicio.length()>0)
							{
								prioridad = calculaPrioridadTicket(servicio,version,severidad);
								this.prioridad = prioridad;
							}
		
		return prioridad;
	}
	
	/**
	 * Uses the same matching rules as the priority query. The last matching child with a non-empty
	 * criticality wins, and its value, possibly null, replaces the cached criticidad when the root
	 * exists.
	 */
	public String obtieneCriticidadServicio (String servicio, String version)
	throws	java.io.FileNotFoundException,
				java.io.IOException, JDOMException
	{
		String criticidad = null;
		
		Element nodo = null;
		List<?> servicios = null;
		Iterator<?> iter_servicio = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (raiz != null)
		{
			servicios = raiz.getChildren();
			iter_servicio = servicios.iterator();
			
			while (iter_servicio.hasNext())
			{
				nodo = (Element) iter_servicio.next();
				
				if (nodo != null && nodo instanceof Element)
					if (nodo.getAttributes().size() > 0)
						if (nodo.getAttributeValue(props.getProperty("ATCODIGO")) != null)
							if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).length()>0)
								if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).equalsIgnoreCase(servicio))
									if (nodo.getAttributeValue(props.getProperty("ATVERSION")) != null)
										if (nodo.getAttributeValue(props.getProperty("ATVERSION")).length()>0)
											if (nodo.getAttributeValue(props.getProperty("ATVERSION")).equalsIgnoreCase(version))
												if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")) != null)
													if (nodo.getAttributeValue(props.getProperty("ATCRITICIDAD")).length()>0)
														criticidad = nodo.getAttributeValue(props.getProperty("ATCRITICIDAD"));
			}
			this.criticidad = criticidad;
		}
		
		return criticidad;
	}
	
	/**
	 * Matches on code and version like the other queries, but requires a non-empty schedule
	 * attribute instead of criticality. An entry without criticality can therefore still yield a
	 * schedule.
	 */
	public String obtieneHorarioServicio (String servicio, String version)
	throws	java.io.FileNotFoundException,
	java.io.IOException, JDOMException
	{
		String horario = null;
		
		Element nodo = null;
		List<?> servicios = null;
		Iterator<?> iter_servicio = null;
		
		//Definimos datos complementarios para consultar/escribir los parámetros
		PropiedadesParametrosCalculados props = null;
		props = ConfiguracionParametrosCalculados.getPropiedades();
		
		if (raiz != null)
		{
			servicios = raiz.getChildren();
			iter_servicio = servicios.iterator();
			
			while (iter_servicio.hasNext())
			{
				nodo = (Element) iter_servicio.next();
				
				if (nodo != null && nodo instanceof Element)
					if (nodo.getAttributes().size() > 0)
						if (nodo.getAttributeValue(props.getProperty("ATCODIGO")) != null)
							if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).length()>0)
								if (nodo.getAttributeValue(props.getProperty("ATCODIGO")).equalsIgnoreCase(servicio))
									if (nodo.getAttributeValue(props.getProperty("ATVERSION")) != null)
										if (nodo.getAttributeValue(props.getProperty("ATVERSION")).length()>0)
											if (nodo.getAttributeValue(props.getProperty("ATVERSION")).equalsIgnoreCase(version))
												if (nodo.getAttributeValue(props.getProperty("ATHORARIO")) != null)
													if (nodo.getAttributeValue(props.getProperty("ATHORARIO")).length()>0)
														horario = nodo.getAttributeValue(props.getProperty("ATHORARIO"));
			}
			this.horario = horario;
		}
		
		return horario;
	}

	/**
	 * Getters return what a constructor or the latest query cached. On an instance built with only
	 * the file path they stay null until a query method runs.
	 */
	public String devuelveCriticidad ()
	{
		return criticidad;
	}
	
	public String devuelveHorario ()
	{
		return horario;
	}
	
	public String devuelvePrioridad ()
	{
		return prioridad;
	}
	
	public String devuelveServicio ()
	{
		return servicio;
	}
	
	public String devuelveVersion ()
	{
		return version;
	}
	
	public String devuelveSeveridad ()
	{
		return severidad;
	}
}
