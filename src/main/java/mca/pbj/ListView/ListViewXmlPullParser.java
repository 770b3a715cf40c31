/*
 * Reads an XML file from the app's internal storage into a list of ListViewStack, one per NOTICIA
 * element. Each field is set when its closing tag arrives, using the most recent text event seen.
 * Any exception is printed, and the items finished so far are returned.
 */
package mca.pbj.ListView;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ListViewXmlPullParser {
    /**
     * Tag names are matched case-insensitively. The AUTOR tag fills the link field.
     */
    static final String KEY_SITE = "NOTICIA";
    static final String KEY_NAME = "TITULO";
    static final String KEY_ABOUT = "RESUMEN";
    static final String KEY_DATE = "FECHA";
    static final String KEY_LINK = "AUTOR";
    static final String KEY_DATE2 = "FECHA2";
    static final String KEY_ID = "ID";
    static final String KEY_URL = "URL";
    static final String KEY_IMAGE_URL = "IMAGEN";
    static final String KEY_CATEGORY = "CATEGORIA";
    static final String KEY_COMMENT = "CANTCOMENTARIOS";
    static final String KEY_CONTENT = "CONTENIDO";
    static final String KEY_IMAGE_THUMB = "IMAGENTHUMB";

    /**
     * SUB is a file name in the app's private files directory, opened with openFileInput.
     */
    public static List<ListViewStack> getListViewStackFromFile(Context ctx, String SUB) {
        List<ListViewStack> stackSites =new ArrayList<ListViewStack>();
        ListViewStack curStackSite = null;
        String curText = "";
        BufferedReader reader = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // We will get the XML from an input stream
            FileInputStream fis  = ctx.openFileInput(SUB);
            reader = new BufferedReader(new InputStreamReader(fis));
            xpp.setInput(reader);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for text events, but tagname is only dereferenced in the
                // tag cases.
                String tagname = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase(KEY_SITE)) {
                            curStackSite = new ListViewStack();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Only the latest text event is kept, including whitespace between tags.
                        // An element with no text of its own receives whatever text came before
                        // it.
                        curText = xpp.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        // curStackSite stays null until the first NOTICIA start tag. A field tag
                        // before that throws, and the exception ends parsing with the items
                        // gathered so far.
                        if (tagname.equalsIgnoreCase(KEY_SITE)) {
                            // add the item when its tag closes
                            stackSites.add(curStackSite);
                        }else if (tagname.equalsIgnoreCase(KEY_NAME)) {
                            curStackSite.setName(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_LINK)) {
                            curStackSite.setLink(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_ABOUT)) {
                            curStackSite.setAbout(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_CONTENT)) {
                            curStackSite.setContent(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_DATE)) {
                            curStackSite.setDate(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_DATE2)) {
                            curStackSite.setDate2(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_ID)) {
                            curStackSite.setID(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_URL)) {
                            curStackSite.setURL(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_IMAGE_URL)) {
                            curStackSite.setImgUrl(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_IMAGE_THUMB)) {
                            curStackSite.setImgThumb(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_CATEGORY)) {
                            curStackSite.setCategory(curText);
                        }
                        else if (tagname.equalsIgnoreCase(KEY_COMMENT)) {
                            curStackSite.setCantCom(curText);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closing the reader closes the file under it, whether parsing ended or failed.
            try {
                // reader is still null if opening the file failed, so there is nothing to close.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The list may be partial when parsing stopped early on an error.
        return stackSites;
    }
}
