/*
 * Holds one match entry as plain strings, covering the two teams, their crest image references,
 * status, date text, goals, time, minute, match id and cup title, read and written through getters
 * and setters with no validation or conversion.
 */
package mca.pbj.Estadistics;

public class livehistoryCAData {
    private String equipol;
    private String equipov;
    private String escudoimgl;
    private String escudoimgv;
    private String estado;
    private String fechatxt;
    /**
     * Goals are kept as text, so any arithmetic or comparison needs parsing by the caller.
     */
    private String golesl;
    private String golesv;
    private String hora;
    private String minuto;
    private String idPartido;
    private String copaTitle;



    /**
     * Leaves every field null; each getter returns null until its setter is called.
     */
    public livehistoryCAData() {
        super();
    }

    /**
     * Twelve String parameters assigned in order with no checks; because they share one type,
     * passing two in the wrong order still compiles and silently swaps those fields, so keep the
     * order equipol, equipov, escudoimgl, escudoimgv, estado, fechatxt, golesl, golesv, hora,
     * minuto, idPartido, copaTitle.
     */
    public livehistoryCAData(String equipol, String equipov, String escudoimgl, String escudoimgv, String estado, String fechatxt, String golesl, String golesv, String hora, String minuto, String idPartido,String copaTitle) {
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
        this.copaTitle=copaTitle;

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

    /**
     * Writes escudoimgl, whatever the parameter is called.
     */
    public void setEscudoimgl(String escudoimg) {
        this.escudoimgl = escudoimg;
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

    public String getCopaTitle() {
        return copaTitle;
    }

    public void setCopaTitle(String copaTitle) {
        this.copaTitle = copaTitle;
    }
}
