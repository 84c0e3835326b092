/*
 * Builds lists of Peticion objects from an XML resource, plus two static path helpers. The
 * resource name comes from the FICHEROPETICIONES property returned by
 * ConfiguracionParametrosCalculados.getPropiedades(), and it is loaded through the thread's
 * context class loader. Both list methods follow the same path: read every line into one string,
 * parse it with DOM while external entities are disabled, select elements by tag name, and copy
 * their attributes into new Peticion instances. Neither method throws on a missing resource or bad
 * XML; the error's stack trace is printed and whatever list was built so far is returned. No state
 * is shared between calls.
 */
package v2.calculos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import v2.cargas.PropiedadesParametrosCalculados;
import v2.dao.Peticion;

public class LeerFichero {
	private static Log log = LogFactory.getLog(MontaCorreoNotificacion.class);
	/**
	 * Returns the folder that holds this class's code source, ending in a slash. A jar at
	 * "/opt/app/lib/app.jar" gives "/opt/app/lib/", and a classes folder at "/opt/app/classes/"
	 * gives "/opt/app/". Only "%20" sequences in the URL path are turned back into spaces; other
	 * percent escapes are kept as they are.
	 */
	public static String devuelveRutaActual(){
		File ruta = new File(LeerFichero.class.getProtectionDomain().getCodeSource().getLocation().getPath().replaceAll("%20", " "));
		// The code source location is the jar file or classes folder itself, so its parent is
		// taken. The result can be null if the location has no parent.
		ruta = ruta.getParentFile();
		return LeerFichero.putBarsInPath(ruta.getAbsolutePath());
	}
	/**
	 * Adds a trailing '/' unless the string already ends with one, so "/tmp/x" becomes "/tmp/x/"
	 * and "/tmp/x/" stays the same. A backslash-ended Windows path such as "C:\app" becomes
	 * "C:\app/". An empty string makes substring(-1, 0) throw StringIndexOutOfBoundsException, and
	 * null throws NullPointerException.
	 */
	public static String putBarsInPath (String path){
		if(path.substring(path.length()-1, path.length()).compareToIgnoreCase("/") != 0){
			path += '/';
		}
		return path;
	}
	/**
	 * Returns one Peticion for each element in the resource whose tag equals the given name, in
	 * document order. Each one is filled with nombre, clasificacion, tipoPeticion, prioridad,
	 * prioridadInterna and codigoPeticion. A tag with no matches gives an empty list.
	 */
	public ArrayList<Peticion> devolverLineasPeticiones(String peticion) throws FileNotFoundException{
		ArrayList<Peticion> listPeticiones = new ArrayList<Peticion>();
		PropiedadesParametrosCalculados props = null;
		props  = ConfiguracionParametrosCalculados.getPropiedades();
		// If the property names a resource that is not on the classpath, is is null. The
		// InputStreamReader constructor then throws NullPointerException, the catch below handles
		// it, and the method returns an empty list.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(props.getProperty("FICHEROPETICIONES"));
		BufferedReader br = null;
		StringReader reader = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String entrada;
			String cadena ="";
			// readLine strips line terminators and the pieces are joined with nothing between
			// them. Text split across lines is therefore glued together, for example an attribute
			// value that wraps onto the next line. Repeated string concatenation makes the cost
			// grow with the square of the file's size.
			while ((entrada = br.readLine())!=null){
				cadena+=entrada;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// No se resuelven entidades externas del XML
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Both SAX entity features are switched off before the builder is created, because
			// they only take effect on builders made afterwards. Without them the parser could
			// fetch or read external entities named in the document.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource archivo = new InputSource();
			reader = new StringReader(cadena);
			archivo.setCharacterStream(reader);
			Document documento = db.parse(archivo);
			// Merges adjacent text nodes under the root. The attribute values read below do not
			// depend on this step.
			documento.getDocumentElement().normalize();
			// getElementsByTagName searches every descendant of the document, so matching elements
			// are found at any depth. The name must match exactly, including case.
			NodeList nodeLista = documento.getElementsByTagName(peticion);
			for(int s=0; s<nodeLista.getLength();s++){
				Node primerNodo = nodeLista.item(s);
				// The list can only hold elements; the type check guards the cast below.
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
                	// Prints each name to standard output rather than to a log, once per matched
                	// element.
                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
                	Peticion peticionAcargar = new Peticion();
        			// Under DOM rules getAttribute returns an empty string, not null, for an
        			// attribute that is missing. A Peticion may therefore hold "" in any of these
        			// six fields.
        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
        			peticionAcargar.setClasificacion(primerElemento.getAttribute("clasificacion"));
        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
        			peticionAcargar.setCodigoPeticion(primerElemento.getAttribute("codigoPeticion"));
        			listPeticiones.add(peticionAcargar);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try{                    
				// Closing br also closes the wrapped InputStreamReader and the resource stream. If
				// construction failed, br is still null and there is nothing open to close.
				if(br != null)
					br.close();
				if(reader != null)
					reader.close();					
			}catch (IOException e2){ 
				e2.printStackTrace();
			}
		}
		return listPeticiones;
	}
	/**
	 * Reads the same resource and gathers the elements of ten fixed tag names. The result is
	 * grouped in this order: ProyectosTI, PlanificacionTecnologica, MantenimientoCPD,
	 * GestionComun, GestionSist, GestionBBDD, GestionApli, GestionServiciosResp, PuestoTrab, then
	 * Subclasificacion. Within each group the elements keep document order. For instance, two
	 * GestionSist elements and one ProyectosTI element come back as ProyectosTI first, followed by
	 * both GestionSist entries.
	 */
	public ArrayList<Peticion> devolverTodasPeticiones() throws FileNotFoundException{
		PropiedadesParametrosCalculados props = null;
		props  = ConfiguracionParametrosCalculados.getPropiedades();
		ArrayList<Peticion> listPeticiones = new ArrayList<Peticion>();
		// Same loading path as devolverLineasPeticiones. A missing resource ends in the catch
		// block and an empty list is returned.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(props.getProperty("FICHEROPETICIONES"));
		BufferedReader br = null;
		StringReader reader = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String entrada;
			String cadena ="";
			while ((entrada = br.readLine())!=null){
				cadena+=entrada;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// No se resuelven entidades externas del XML
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource archivo = new InputSource();
			reader = new StringReader(cadena);
			archivo.setCharacterStream(reader);
			Document documento = db.parse(archivo);
			documento.getDocumentElement().normalize();
			// All ten lists are taken from the fully parsed document before any loop runs. Each
			// tag name is different, so no element is added twice.
			NodeList nodeLista = documento.getElementsByTagName("ProyectosTI");
			NodeList nodeLista2 = documento.getElementsByTagName("PlanificacionTecnologica");
			NodeList nodeLista3 = documento.getElementsByTagName("MantenimientoCPD");
			NodeList nodeLista4 = documento.getElementsByTagName("GestionComun");
			NodeList nodeLista5 = documento.getElementsByTagName("GestionSist");
			NodeList nodeLista6 = documento.getElementsByTagName("GestionBBDD");
			NodeList nodeLista7 = documento.getElementsByTagName("GestionApli");
			NodeList nodeLista8 = documento.getElementsByTagName("GestionServiciosResp");
			NodeList nodeLista9 = documento.getElementsByTagName("PuestoTrab");
			NodeList nodeLista10 = documento.getElementsByTagName("Subclasificacion");
			
			// For the first nine tags only nombre, tipoPeticion, prioridad and prioridadInterna
			// are copied. clasificacion and codigoPeticion are never set on those Peticion
			// objects, so they keep whatever value a new Peticion starts with.
			for(int s=0; s<nodeLista.getLength();s++){
				Node primerNodo = nodeLista.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// PlanificacionTecnologica elements, with the same four attributes.
			for(int s=0; s<nodeLista2.getLength();s++){
				Node primerNodo = nodeLista2.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// MantenimientoCPD elements, with the same four attributes.
			for(int s=0; s<nodeLista3.getLength();s++){
				Node primerNodo = nodeLista3.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// GestionComun elements, with the same four attributes.
			for(int s=0; s<nodeLista4.getLength();s++){
				Node primerNodo = nodeLista4.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// GestionSist elements, with the same four attributes.
			for(int s=0; s<nodeLista5.getLength();s++){
				Node primerNodo = nodeLista5.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// GestionBBDD elements, with the same four attributes.
			for(int s=0; s<nodeLista6.getLength();s++){
				Node primerNodo = nodeLista6.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// GestionApli elements, with the same four attributes.
			for(int s=0; s<nodeLista7.getLength();s++){
				Node primerNodo = nodeLista7.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// GestionServiciosResp elements, with the same four attributes.
			for(int s=0; s<nodeLista8.getLength();s++){
				Node primerNodo = nodeLista8.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// PuestoTrab elements, with the same four attributes.
			for(int s=0; s<nodeLista9.getLength();s++){
				Node primerNodo = nodeLista9.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
	                	
				}
			}
			// Subclasificacion is the only group that also copies clasificacion and
			// codigoPeticion. This gives it the same six fields that devolverLineasPeticiones
			// fills for any tag.
			for(int s=0; s<nodeLista10.getLength();s++){
				Node primerNodo = nodeLista10.item(s);
				if(primerNodo.getNodeType() == Node.ELEMENT_NODE){
					Element primerElemento = (Element) primerNodo;
	                	System.out.println("Nombre : "+primerElemento.getAttribute("nombre"));
	                	Peticion peticionAcargar = new Peticion();
	        			peticionAcargar.setNombre(primerElemento.getAttribute("nombre"));
	        			peticionAcargar.setClasificacion(primerElemento.getAttribute("clasificacion"));
	        			peticionAcargar.setCodigoPeticion(primerElemento.getAttribute("codigoPeticion"));
	        			peticionAcargar.setTipoPeticion(primerElemento.getAttribute("tipoPeticion"));
	        			peticionAcargar.setPrioridad(primerElemento.getAttribute("prioridad"));
	        			peticionAcargar.setPrioridadInterna(primerElemento.getAttribute("prioridadInterna"));
	        			listPeticiones.add(peticionAcargar);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Same cleanup as above. An IOException while closing is only printed, and the
			// collected list is still returned.
			try{                    
				if(br != null)
					br.close();
				if(reader != null)
					reader.close();					
			}catch (IOException e2){ 
				e2.printStackTrace();
			}
		}
		return listPeticiones;
	}
}
