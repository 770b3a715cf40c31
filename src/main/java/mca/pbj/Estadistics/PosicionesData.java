/*
 * Plain holder for one standings row, built empty and filled through its setters. The strings
 * start null and all seven counters start at 0.
 */
package mca.pbj.Estadistics;

/**
 * One row of the standings: team name and crest URL, position, points, played, won, drawn,
 * lost and goal difference.
 */
public class PosicionesData {

    private String equipo;
    private String escudoimg;
    private int posicion;
    /**
     * Stored as given; nothing in this class derives it from ganados or empatados, so the numbers
     * are never checked against each other.
     */
    private int pts;
    private int jugados;
    private int ganados;
    private int empatados;
    private int perdidos;
    /**
     * Signed, so it can be negative; for example 10 goals scored and 14 conceded gives -4.
     */
    private int goldif;

    public PosicionesData() {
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

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getPts() {
        return pts;
    }

    public void setPts(int pts) {
        this.pts = pts;
    }

    public int getJugados() {
        return jugados;
    }

    public void setJugados(int jugados) {
        this.jugados = jugados;
    }

    public int getGanados() {
        return ganados;
    }

    public void setGanados(int ganados) {
        this.ganados = ganados;
    }

    public int getEmpatados() {
        return empatados;
    }

    public void setEmpatados(int empatados) {
        this.empatados = empatados;
    }

    public int getPerdidos() {
        return perdidos;
    }

    public void setPerdidos(int perdidos) {
        this.perdidos = perdidos;
    }

    public int getGoldif() {
        return goldif;
    }

    public void setGoldif(int goldif) {
        this.goldif = goldif;
    }
}
