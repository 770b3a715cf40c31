/*
 * Plain holder for one row of the scorers table, filled through its setters and read through its
 * getters. The no-argument constructor leaves the strings null and both numbers at 0.
 */
package mca.pbj.Estadistics;

/**
 * One row of the scorers table: position, player name, team, team crest URL and total goals.
 */
public class GoleadoresData {

    /**
     * Table position as an int, 0 until set.
     */
    private int posicion;
    private String nombre;
    private String equipo;
    private String escudoimg;
    private int total;

    public GoleadoresData() {
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getEscudoimg() {
        return escudoimg;
    }

    public void setEscudoimg(String escudoimg) {
        this.escudoimg = escudoimg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
