package mca.pbj.Coment;

/**
 * One comment read from the comments XML: author, text, date ("yyyy-MM-dd HH:mm:ss") and
 * avatar ("H", "M" or empty).
 */
public class StackComent {

    private String autor;
    private String contenido;
    private String date;
    private String avatar;

    public StackComent() {
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
