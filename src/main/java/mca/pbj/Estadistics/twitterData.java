package mca.pbj.Estadistics;

import java.io.Serializable;

/**
 * One snapshot of the main screen's strip: its id, text, date text, author name and avatar URL,
 * and the photo URL. Serializable because the list travels to Instantaneas in an Intent.
 */
public class twitterData implements Serializable {

    private String id;
    private String texto;
    private String fechaText;
    private String userName;
    private String userImage;
    private String foto;

    public twitterData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getFechaText() {
        return fechaText;
    }

    public void setFechaText(String fechaText) {
        this.fechaText = fechaText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
