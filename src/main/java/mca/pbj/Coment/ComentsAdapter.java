/*
 * Fills each comment row of a list from the StackComent at that position: it reuses the row the
 * list passes in or inflates row_coments, then sets the author, the body text and a short date in
 * the Roboto font, and picks an avatar drawable. The body loses a fixed trailing signature
 * sentence. fechaCorta turns the stored timestamp into a day-month-time label.
 */
package mca.pbj.Coment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.StringTokenizer;

import mca.pbj.R;

public class ComentsAdapter extends ArrayAdapter<StackComent> {

	public ComentsAdapter(Context ctx, int textViewResourceId, List<StackComent> sites) {
		super(ctx, textViewResourceId, sites);
	}
/**
 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
@Override
public View getView(int position, View convertView, ViewGroup parent) {	
	// convertView is non-null only when the list recycles a row this adapter built earlier, so the
	// cast holds, and every field is rewritten below.
	RelativeLayout row = (RelativeLayout)convertView;
	Log.i("StackSites", "getView pos = " + position);
	if( row == null ) {
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		row = (RelativeLayout)inflater.inflate(R.layout.row_coments, null);
	}
   
	TextView nameTxt = (TextView) row.findViewById( R.id.nameTxt );
	TextView aboutTxt = (TextView) row.findViewById( R.id.aboutTxt );
	TextView dateTxt = (TextView) row.findViewById( R.id.dateTxt );
	ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
	
	String RRegular = "fonts/roboto-regular.ttf";
	// The font is loaded from the assets again on every call, once for each row shown.
	Typeface RR = Typeface.createFromAsset(getContext().getAssets(), RRegular);
	nameTxt.setTypeface(RR);
	aboutTxt.setTypeface(RR);
	dateTxt.setTypeface(RR);
	
	String source = getItem(position).getContenido().replace("Enviado desde PlanetaBoca para Android.", "");
	nameTxt.setText(getItem(position).getAutor());
	aboutTxt.setText(source);
	String fechita = fechaCorta(getItem(position).getDate());
	dateTxt.setText(fechita);
	
	
	int idL = 0;
	String imagenAvatar = getItem(position).getAvatar();
	// "H" and an empty value both map to drawable bostero, and "M" maps to bostera, ignoring case;
	// any other value keeps idL at 0.
	if(imagenAvatar.equalsIgnoreCase("H")){
		idL = parent.getResources().getIdentifier("mca.pbj:drawable/bostero", null, null);
		
	}else{
		if(imagenAvatar.equalsIgnoreCase("M")){
			idL = parent.getResources().getIdentifier("mca.pbj:drawable/bostera", null, null);
		}else{
			if(imagenAvatar.equalsIgnoreCase("")){
		    idL = parent.getResources().getIdentifier("mca.pbj:drawable/bostero", null, null);
			}
		}
	}
	avatar.setImageResource(idL);
	return row;
	
}

// Turns "yyyy-MM-dd HH:mm:ss" into "dd-MM, HH:mm hs."
public String fechaCorta(String FECHA){

	String xt = FECHA;

    StringTokenizer st = new StringTokenizer(xt," ");

    // Example: "yyyy-05-09 18:30:00" splits into "yyyy-05-09" and "18:30:00", then into its parts,
    // and yields "09-05, 18:30 hs."; a string with too few space, dash or colon parts makes
    // nextToken throw NoSuchElementException.
    String ANIO_MES_DIA = st.nextToken();
    String horaSt = st.nextToken();

    StringTokenizer st2 = new StringTokenizer(ANIO_MES_DIA,"-");
    String anioT = st2.nextToken();
    String mesT = st2.nextToken();
    String diaT = st2.nextToken();
    
    StringTokenizer st3 = new StringTokenizer(horaSt,":");
    String HT = st3.nextToken();
    String MT = st3.nextToken();
    String ST = st3.nextToken();
    
    String FECHA_FINAL;
    FECHA_FINAL = diaT+"-"+mesT+", "+HT+":"+MT+" hs.";
    
    return FECHA_FINAL;
	
}


}
