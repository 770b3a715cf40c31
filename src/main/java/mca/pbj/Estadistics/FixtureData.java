/*
 * Holds one match record as plain fields with getters and setters; FixtureAdapterRV reads it to
 * fill one fixture row.
 */
package mca.pbj.Estadistics;

public class FixtureData {

	/**
	 * The adapter parses fecha as yyyy-MM-dd and shows fechatxt as badge text, replacing it with a
	 * fixed word for codes 2 and 3 when it is empty.
	 */
	private String idPartido, fechanro, fecha, fechatxt, hora;
	private String equipol, escudoimgl, equipov, escudoimgv;
	/**
	 * The adapter compares estado as text against "0", "-1", "1", "2" and "3"; golesl and golesv
	 * decide which side is bolded.
	 */
	private int estado, golesl, golesv;
	/**
	 * Kept as text so it can carry "Entretiempo" as well as a minute count.
	 */
	private String minuto;

	/**
	 * Leaves every String null and every int 0, so a record filled only through setters reads as
	 * code 0 unless estado is set.
	 */
	public FixtureData() {
	}

	/**
	 * Parameters are in alphabetical order of their names, not field declaration order, so callers
	 * must follow this sequence: estado comes fifth and idPartido twelfth.
	 */
	public FixtureData(String equipol, String equipov, String escudoimgl, String escudoimgv, int estado,
			String fecha, String fechanro, String fechatxt, int golesl, int golesv, 
			String hora, String idPartido, String minuto) {
		super();
		this.equipol = equipol;
		this.equipov = equipov;
		this.escudoimgl = escudoimgl;
		this.escudoimgv = escudoimgv;
		this.estado = estado;
		this.fecha = fecha;
		this.fechanro = fechanro;
		this.fechatxt = fechatxt;
		this.golesl = golesl;
		this.golesv = golesv;
		this.hora = hora;
		this.idPartido = idPartido;
		this.minuto = minuto;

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

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getFechanro() {
		return fechanro;
	}

	public void setFechanro(String fechanro) {
		this.fechanro = fechanro;
	}

	public String getFechatxt() {
		return fechatxt;
	}

	public void setFechatxt(String fechatxt) {
		this.fechatxt = fechatxt;
	}

	public int getGolesl() {
		return golesl;
	}

	public void setGolesl(int golesl) {
		this.golesl = golesl;
	}

	public int getGolesv() {
		return golesv;
	}

	public void setGolesv(int golesv) {
		this.golesv = golesv;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getIdPartido() {
		return idPartido;
	}

	public void setIdPartido(String idPartido) {
		this.idPartido = idPartido;
	}

	public String getMinuto() {
		return minuto;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}

}
