/*
 * Mutable holder for a request, with six String fields: name, classification, request type,
 * priority, internal priority and request code. The fields are set through the constructor or the
 * setters, and nothing checks their values.
 */
package v2.dao;

public class Peticion {
	
	private String nombre;
	private String clasificacion;
	private String tipoPeticion;
	private String prioridad;
	private String prioridadInterna;
	private String codigoPeticion;
	
	public Peticion(){
		
	}
	
	/**
	 * The parameters come in a different order from the field declarations: classification is the
	 * fifth argument, not the second, so callers must follow this order.
	 */
	public Peticion(String nombre, String tipoPeticion,String prioridad,String prioridadInterna,String clasificacion,String codigoPeticion) {
		super();
		this.nombre = nombre;
		this.tipoPeticion = tipoPeticion;
		this.prioridad=prioridad;
		this.prioridadInterna=prioridadInterna;
		this.clasificacion=clasificacion;
		this.codigoPeticion = codigoPeticion;
	}
	
	public String getCodigoPeticion() {
		return codigoPeticion;
	}

	public void setCodigoPeticion(String codigoPeticion) {
		this.codigoPeticion = codigoPeticion;
	}

	public String getPrioridadInterna() {
		return prioridadInterna;
	}

	public String getClasificacion() {
		return clasificacion;
	}

	public void setClasificacion(String clasificacion) {
		this.clasificacion = clasificacion;
	}

	public void setPrioridadInterna(String prioridadInterna) {
		this.prioridadInterna = prioridadInterna;
	}

	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTipoPeticion() {
		return tipoPeticion;
	}
	public void setTipoPeticion(String tipoPeticion) {
		this.tipoPeticion = tipoPeticion;
	}
	public String getPrioridad() {
		return prioridad;
	}
	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}
	
	

}
