/*
 * Plain holder for one match event as the event adapters read it. equipo picks the side, with
 * "local" or any other value for the visitors. evento names the icon drawable, and "cambio" marks
 * a substitution. jugadorsale is shown only for substitutions, and minuto is printed with an
 * apostrophe.
 */
package mca.pbj.Estadistics;

public class EventosData {
	
	private String equipo;
	private String evento;
	private String jugador;
	private String jugadorsale;
	private int minuto;
	
    /**
     * Leaves every string null and minuto at 0 for the setters to fill.
     */
    public EventosData() {
    }

    public EventosData(String equipo, String evento, String jugador, String jugadorsale, int minuto) {

        this.equipo = equipo;
        this.evento = evento;
        this.jugador = jugador;
        this.jugadorsale = jugadorsale;
        this.minuto = minuto;
    }
    
    public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	public String getEvento() {
		return evento;
	}

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public String getJugador() {
		return jugador;
	}

	public void setJugador(String jugador) {
		this.jugador = jugador;
	}
	
	public String getJugadorsale() {
		return jugadorsale;
	}

	public void setJugadorsale(String jugadorsale) {
		this.jugadorsale = jugadorsale;
	}

	public int getMinuto() {
		return minuto;
	}

	public void setMinuto(int minuto) {
		this.minuto = minuto;
	}
}
