/*
 * Reads the app-private file named SUB as XML and builds one StackComent per COMENTARIO element
 * from its child elements' text. It walks the pull-parser events in order. A COMENTARIO start tag
 * makes a new object, and each text event is kept in curText. Each end tag copies that text into
 * the field its name picks, ignoring case, and a COMENTARIO end tag adds the object to the list.
 * Any exception is printed and the comments finished so far are returned, so an error gives a
 * partial or empty list, never null.
 */
package mca.pbj.Coment;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ComentsXmlPullParser {
	// names of the XML tags
	static final String KEY_SITE = "COMENTARIO";
	static final String KEY_AUTOR = "AUTOR";
	static final String KEY_DATE = "FECHA";
	static final String KEY_ABOUT = "CONTENIDO";
	static final String KEY_AVATAR = "TIPO";

	public static List<StackComent> getStackSitesFromFile(Context ctx, String SUB) {
		// list of items
		List<StackComent> stackComents = new ArrayList<StackComent>();
		StackComent curStackSite = null;
		// temp holder for current text value
		String curText = "";
		BufferedReader reader = null;
		try {
			 // initialize the parser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
		    FileInputStream fis = ctx.openFileInput(SUB);
			reader = new BufferedReader(
			        new InputStreamReader(fis));
			xpp.setInput(reader);
			// get initial eventType
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT ){
    			String tagname = xpp.getName();
				switch( eventType ){
					case XmlPullParser.START_TAG:
						if( tagname.equalsIgnoreCase( KEY_SITE ) ) {
							curStackSite = new StackComent();
						}
						break;
					case XmlPullParser.TEXT:
						// curText keeps the last text event, including whitespace between tags, so
						// an element with no text of its own takes whatever text came before it.
						curText = xpp.getText();
						break;
					case XmlPullParser.END_TAG:
						if( tagname.equalsIgnoreCase( KEY_SITE ) ) {
							stackComents.add( curStackSite );
						} else if( tagname.equalsIgnoreCase( KEY_AUTOR ) ) {
							curStackSite.setAutor(curText);
						} else if( tagname.equalsIgnoreCase( KEY_ABOUT ) ) {
							curStackSite.setContenido( curText );
						} else if( tagname.equalsIgnoreCase( KEY_DATE ) ) {
							curStackSite.setDate( curText );
						} else if( tagname.equalsIgnoreCase( KEY_AVATAR ) ) {
							curStackSite.setAvatar( curText );
						}
						break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the reader closes the file under it, whether parsing ended or failed.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stackComents;
	}
}
