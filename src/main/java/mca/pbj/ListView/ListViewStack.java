/*
 * Plain holder for one news item with twelve string fields, each null until its setter runs.
 * MainActivity's news page reads these getters to fill the extras it sends to ShowNews.
 */
package mca.pbj.ListView;

/**
 * One news item read from the feed XML. link holds the author; date is "yyyy-MM-dd HH:mm:ss"
 * and cantCom the comment count as decimal text.
 */
public class ListViewStack {

    private String name;
    /**
     * MainActivity's abrirNoticia forwards this value as the "AUTOR" extra.
     */
    private String link;
    private String about;
    private String content;
    private String date;
    private String date2;
    /**
     * MainActivity compares this with the "id" extra to open a notified item, so it must match
     * that text exactly, including case.
     */
    private String id;
    private String url;
    private String imgUrl;
    private String imgThumb;
    private String category;
    /**
     * Kept as text; a reader must parse it, for example Integer.parseInt("3"), and deal with null
     * or non-numeric values itself.
     */
    private String cantCom;

    public ListViewStack() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgThumb() {
        return imgThumb;
    }

    public void setImgThumb(String imgThumb) {
        this.imgThumb = imgThumb;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCantCom() {
        return cantCom;
    }

    public void setCantCom(String cantCom) {
        this.cantCom = cantCom;
    }
}
