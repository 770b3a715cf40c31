/*
 * Lays out a match timeline as list rows. Each EventosData becomes one row with a local half and a
 * visiting half, and the other team's half is hidden. The minute is shown with an apostrophe, the
 * event name picks the icon drawable, and a "cambio" event shows the player coming in and the one
 * going out with arrow marks. Connector views are hidden at the ends of the list so the line
 * starts at the first row and stops at the last.
 */
package mca.pbj.Estadistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mca.pbj.R;

public class EventosAdapter extends BaseAdapter {

	Context context;
	ArrayList<EventosData> users;
	LayoutInflater layoutInflater;

	public EventosAdapter(Context con, ArrayList<EventosData> users) {
		this.context = con;
		 layoutInflater = LayoutInflater.from(context);
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused: every row is inflated again
		View view = null;
		ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.eventos_adapter, null, false);
            holder = new ViewHolder();
            holder.jugador = (TextView) view.findViewById(R.id.jugador);
            holder.minuto = (TextView) view.findViewById(R.id.minuto);
            holder.imageGol = (ImageView) view.findViewById(R.id.imageGol);
            holder.tablaEventos = (TableLayout) view.findViewById(R.id.tablaEventos);
            holder.RminL = (RelativeLayout) view.findViewById(R.id.RminL);
            holder.jugadorV = (TextView) view.findViewById(R.id.jugadorV);
            holder.minutoV = (TextView) view.findViewById(R.id.minutoV);
            holder.imageGolV = (ImageView) view.findViewById(R.id.imageGolV);
            holder.tablaEventosV = (TableLayout) view.findViewById(R.id.tablaEventosV);
            holder.RminV = (RelativeLayout) view.findViewById(R.id.RminV);
            holder.RconUp = (RelativeLayout) view.findViewById(R.id.RconUp);
            holder.RconDown = (RelativeLayout) view.findViewById(R.id.RconDown);
            holder.fffL = view.findViewById(R.id.fffL);
            holder.fffV = view.findViewById(R.id.fffV);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		EventosData user = users.get(position);
		 
		// Any equipo other than "local", compared without case, is drawn as the visiting side.
		if(user.getEquipo().equalsIgnoreCase("local")){
			holder.tablaEventosV.setVisibility(View.GONE);
			holder.RminV.setVisibility(View.GONE);
			holder.fffV.setVisibility(View.GONE);
			String minutoo = String.valueOf(user.getMinuto());
			holder.minuto.setText(minutoo+"'");
			
			String eventoo = user.getEvento();
			
			if(eventoo.equalsIgnoreCase("cambio")){   
				// For a substitution, the incoming player gets a right arrow and the outgoing one
				// gets a left arrow on a second line, each colored through a font tag that
				// Html.fromHtml turns into a span.
				holder.jugador.setText(Html.fromHtml(user.getJugador()+" <font color='#5FB404'>\u2192</font><br/>"+user.getJugadorsale()+" <font color='#FE2E2E'>\u2190</font>"));
			}else{ 
				holder.jugador.setText(user.getJugador());
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.jugador.getLayoutParams();
				// Rows that are not substitutions hold a single line, so the name gets a 1-pixel
				// top margin instead.
				params.topMargin = 1;
				holder.jugador.setLayoutParams(params);
			}
			// getIdentifier looks up a drawable named exactly as the event, so "cambio" gives
			// drawable/cambio; when no such drawable exists it returns 0.
			int idL = parent.getResources().getIdentifier("mca.pbj:drawable/"+eventoo, null, null);
			holder.imageGol.setImageResource(idL);
			
		}else{
			holder.tablaEventos.setVisibility(View.GONE);
			holder.RminL.setVisibility(View.GONE);
			holder.fffL.setVisibility(View.GONE);
			String minutooV = String.valueOf(user.getMinuto());
			holder.minutoV.setText(minutooV+"'");
			
			String eventooV = user.getEvento();
			
			if(eventooV.equalsIgnoreCase("cambio")){				
				holder.jugadorV.setText(Html.fromHtml("<font color='#5FB404'>\u2192</font> "+user.getJugador()+"<br/><font color='#FE2E2E'>\u2190</font> "+user.getJugadorsale()) );
				
			}else{ 
				holder.jugadorV.setText(user.getJugador());
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.jugadorV.getLayoutParams();
				params.topMargin = 1;
				holder.jugadorV.setLayoutParams(params);
			}
			
			int idV = parent.getResources().getIdentifier("mca.pbj:drawable/"+eventooV, null, null);
			holder.imageGolV.setImageResource(idV);
		}
 
		// hide the connectors above the first row and below the last one
		for(int f=0;f<getCount();f++){
			// With one row both connectors are hidden; otherwise the first row loses only its
			// upper one and the last row only its lower one. Each row is freshly inflated with
			// both connectors visible, so nothing needs showing again here. Example: with 3
			// events, row 0 hides RconUp, row 2 hides RconDown and row 1 keeps both.
			if(getCount()==1){
				
				holder.RconUp.setVisibility(View.GONE);
				holder.RconDown.setVisibility(View.GONE);
				
			}else if(position == 0){
				
				holder.RconUp.setVisibility(View.GONE);
				
			}else if(position == getCount()-1){
				
				holder.RconDown.setVisibility(View.GONE);
				
			}
			
		}
		
		return view;
	}
	
	
	/**
	 * Holds the row's child views, found once after inflating: the local-side views, then the
	 * visiting-side views, then the two connectors and the two fff views that each side hides.
	 */
	public class ViewHolder { 
		TextView jugador;
	    TextView minuto;
	    ImageView imageGol;
	    TableLayout tablaEventos;
	    RelativeLayout RminL;
	    TextView jugadorV;
	    TextView minutoV;
	    ImageView imageGolV;
	    TableLayout tablaEventosV;
	    RelativeLayout RminV;
	    RelativeLayout RconUp;
	    RelativeLayout RconDown;
	    View fffL;
	    View fffV;

	}

	 
}
