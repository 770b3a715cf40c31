/*
 * Plain holder of eleven String fields for one entry, filled either through the eleven-argument
 * constructor or field by field through setters; getters hand back the stored references, and
 * nothing is parsed or checked, so goal counts and times stay text and any field may be null.
 */
package mca.pbj.Estadistics;

public class livehistoryData {

	//initializing variables
	private String equipol;
	private String equipov;
	private String escudoimgl;
	private String escudoimgv;
	private String estado;
	private String fechatxt;
	/**
	 * Goals are Strings, so callers must parse them before any arithmetic; an empty or null value
	 * is kept as given.
	 */
	private String golesl;
	private String golesv;
	private String hora;
	private String minuto;
	private String idPartido;
	
	/**
	 * Blank constructor
	 */
	public livehistoryData(){
		
	}

	/**
	 * Arguments map to fields by position in declaration order, so two adjacent Strings passed
	 * swapped, such as golesl and golesv, still compile and are stored crosswise.
	 */
	public livehistoryData(String equipol, String equipov, String escudoimgl,
			String escudoimgv, String estado, String fechatxt, String golesl,
			String golesv, String hora, String minuto,String idPartido) {
		super();
		this.equipol = equipol;
		this.equipov = equipov;
		this.escudoimgl = escudoimgl;
		this.escudoimgv = escudoimgv;
		this.estado = estado;
		this.fechatxt = fechatxt;
		this.golesl = golesl;
		this.golesv = golesv;
		this.hora = hora;
		this.minuto = minuto;
		this.idPartido=idPartido;
	}

	public String getEquipol() {
		return equipol;
	}

	public void setEquipol(String equipol) {
		this.equipol = equipol;
	}

	public String getEquipov() {
		return equipov;
	}

	public void setEquipov(String equipov) {
		this.equipov = equipov;
	}

	public String getEscudoimgl() {
		return escudoimgl;
	}

	public void setEscudoimgl(String escudoimgl) {
		this.escudoimgl = escudoimgl;
	}

	public String getEscudoimgv() {
		return escudoimgv;
	}

	public void setEscudoimgv(String escudoimgv) {
		this.escudoimgv = escudoimgv;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechatxt() {
		return fechatxt;
	}

	public void setFechatxt(String fechatxt) {
		this.fechatxt = fechatxt;
	}

	public String getGolesl() {
		return golesl;
	}

	public void setGolesl(String golesl) {
		this.golesl = golesl;
	}

	public String getGolesv() {
		return golesv;
	}

	public void setGolesv(String golesv) {
		this.golesv = golesv;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getMinuto() {
		return minuto;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

	public String getIdPartido() {
		return idPartido;
	}

	public void setIdPartido(String idPartido) {
		this.idPartido = idPartido;
	}
	
	
}
