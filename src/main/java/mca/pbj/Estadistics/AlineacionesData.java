package mca.pbj.Estadistics;

/**
 * Type of FichaPartido_Alineaciones' titulares field; the line-ups themselves are read node by
 * node from the database, so this class holds nothing.
 */
public class AlineacionesData {

    public AlineacionesData() {
    }
}
