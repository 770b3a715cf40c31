/*
 * Plain mutable holder of a text label N and two integer counts L and V, which ExtrasAdapterRV
 * prints and uses as bar weights; the empty constructor leaves N null.
 */
package mca.pbj.Estadistics;

public class ExtrasData {
    private String N;
    private int L;
    private int V;

    public ExtrasData (){}
    public ExtrasData(String N, int L, int V) {
        this.N = N;
        this.L = L;
        this.V = V;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        this.N = n;
    }

    public int getL() {
        return L;
    }

    public void setL(int l) {
        this.L = l;
    }

    public int getV() {
        return V;
    }

    public void setV(int v) {
        this.V = v;
    }

}
