/*
 * Plain mutable record of seventeen String values, filled either all at once by the long
 * constructor or one at a time through its setters, and read back unchanged by the matching
 * getters. Nothing is parsed, checked or derived: every value stays text exactly as given. The
 * no-argument constructor leaves every field null, so any reader must handle nulls until the
 * setters have run.
 */
package mca.pbj.Estadistics;

public class FPdatosData {
/**
 * Fields come in l/v pairs (equipol and equipov, escudoimgl and escudoimgv, golesl and golesv,
 * ultpartidosl and ultpartidosv), and each pair is passed side by side in the constructor.
 */
private String equipol;
private String equipov;
private String escudoimgl;
private String escudoimgv;
private String estadio;
private String estadioimg;
private String estado;
private String fecha;
private String fechanro;
private String fechatext;
/**
 * Stored as text, unlike the getGolesl values of FixtureData that FixtureAdapter compares
 * numerically, so a caller comparing these must parse them first and handle non-numeric text.
 */
private String golesl;
private String golesv;
private String hora;
private String minuto;
private String ultpartidosl;
private String ultpartidosv;
private String copaTitle;

    public FPdatosData(){}

    /**
     * Arguments are assigned in the declaration order of the fields; since all seventeen are
     * Strings, swapping two of them still compiles and silently stores values in the wrong fields,
     * so callers must match this order exactly.
     */
    public FPdatosData(String equipol, String equipov, String escudoimgl, String escudoimgv, String estadio, String estadioimg, String estado, String fecha, String fechanro, String fechatext, String golesl, String golesv, String hora, String minuto, String ultpartidosl, String ultpartidosv, String copaTitle) {
        this.equipol = equipol;
        this.equipov = equipov;
        this.escudoimgl = escudoimgl;
        this.escudoimgv = escudoimgv;
        this.estadio = estadio;
        this.estadioimg = estadioimg;
        this.estado = estado;
        this.fecha = fecha;
        this.fechanro = fechanro;
        this.fechatext = fechatext;
        this.golesl = golesl;
        this.golesv = golesv;
        this.hora = hora;
        this.minuto = minuto;
        this.ultpartidosl = ultpartidosl;
        this.ultpartidosv = ultpartidosv;
        this.copaTitle = copaTitle;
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

    public String getEstadio() {
        return estadio;
    }

    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    public String getEstadioimg() {
        return estadioimg;
    }

    public void setEstadioimg(String estadioimg) {
        this.estadioimg = estadioimg;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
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

    public String getFechatext() {
        return fechatext;
    }

    public void setFechatext(String fechatext) {
        this.fechatext = fechatext;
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

    public String getUltpartidosl() {
        return ultpartidosl;
    }

    public void setUltpartidosl(String ultpartidosl) {
        this.ultpartidosl = ultpartidosl;
    }

    public String getUltpartidosv() {
        return ultpartidosv;
    }

    public void setUltpartidosv(String ultpartidosv) {
        this.ultpartidosv = ultpartidosv;
    }

    public String getCopaTitle() {
        return copaTitle;
    }

    /**
     * Like every setter here, it stores the argument without checks, so null or empty text is kept
     * as is.
     */
    public void setCopaTitle(String copaTitle) {
        this.copaTitle = copaTitle;
    }
}
