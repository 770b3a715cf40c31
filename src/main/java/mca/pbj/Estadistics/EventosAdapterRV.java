/*
 * RecyclerView version of the event timeline. onCreateViewHolder inflates eventos_adapter,
 * MyViewHolder finds its child views once, and onBindViewHolder fills them from the EventosData at
 * that position. Each bind shows one team's half and hides the other's, sets the minute, the names
 * or substitution text and the event icon, and hides the connectors at the list's ends. Holders
 * are reused, so every view a bind may hide is first made visible again and no state from an
 * earlier event stays behind. The constructor also sets up the shared image loader.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import mca.pbj.R;

public class EventosAdapterRV extends RecyclerView.Adapter<EventosAdapterRV.MyViewHolder> {

	private List<EventosData> eventosList;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
    /**
     * Keeps references to one row's child views, looked up when the holder is made rather than on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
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
 
        public MyViewHolder(View convertView) {
           super(convertView);

            jugador = (TextView) convertView.findViewById(R.id.jugador);
            minuto = (TextView)convertView.findViewById(R.id.minuto);
        	imageGol = (ImageView)convertView.findViewById(R.id.imageGol);
        	tablaEventos = (TableLayout)convertView.findViewById(R.id.tablaEventos);
            RminL = (RelativeLayout)convertView.findViewById(R.id.RminL);
            jugadorV = (TextView) convertView.findViewById(R.id.jugadorV);
            minutoV = (TextView) convertView.findViewById(R.id.minutoV);
            imageGolV = (ImageView)convertView.findViewById(R.id.imageGolV);
            tablaEventosV = (TableLayout)convertView.findViewById(R.id.tablaEventosV);
            RminV = (RelativeLayout)convertView.findViewById(R.id.RminV);
            RconUp = (RelativeLayout)convertView.findViewById(R.id.RconUp);
            RconDown = (RelativeLayout)convertView.findViewById(R.id.RconDown);
            fffL = convertView.findViewById(R.id.fffL);
            fffV = convertView.findViewById(R.id.fffV);
        }
    }
 
 
    public EventosAdapterRV(Context con, List<EventosData> eventosList) {
        this.eventosList = eventosList;
        this.context = con;
        
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
		// ImageLoader is a process-wide singleton, so it is configured only on first use, and
		// later adapters keep whatever configuration it already has.
		imageLoader=ImageLoader.getInstance();
		if(!imageLoader.isInited()){
			imageLoader.init(config);
		}
		// The options ask for memory and disk caching and a 100 ms wait before each load.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.delayBeforeLoading(100)
		.build();
    }
 
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params without adding it; RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eventos_adapter, parent, false);
 
        return new MyViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        
    	EventosData user = eventosList.get(position);
		 
		// Equipo "local", ignoring case, fills the local views and any other value fills the
		// visiting ones. Both branches set all six side views, because a reused holder may come
		// from the other team's row.
		if(user.getEquipo().equalsIgnoreCase("local")){
			holder.tablaEventos.setVisibility(View.VISIBLE);
			holder.RminL.setVisibility(View.VISIBLE);
			holder.fffL.setVisibility(View.VISIBLE);
			holder.tablaEventosV.setVisibility(View.GONE);
			holder.RminV.setVisibility(View.GONE);
			holder.fffV.setVisibility(View.GONE);
			String minutoo = String.valueOf(user.getMinuto());
			holder.minuto.setText(minutoo+"'");
			
			String eventoo = user.getEvento();
			
			if(eventoo.equalsIgnoreCase("cambio")){   
				// The local text puts each player name before its colored arrow, with the outgoing
				// player on the second line; the visiting branch puts the arrows before the names.
				holder.jugador.setText(Html.fromHtml(user.getJugador()+" <font color='#5FB404'>\u2192</font><br/>"+user.getJugadorsale()+" <font color='#FE2E2E'>\u2190</font>"));
			}else{ 
				holder.jugador.setText(user.getJugador());
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.jugador.getLayoutParams();
				params.topMargin = 1; 
				holder.jugador.setLayoutParams(params);
			}
			// The event string names the drawable directly, so an event with no matching drawable
			// gets id 0 from getIdentifier.
			int idL = context.getResources().getIdentifier("mca.pbj:drawable/"+eventoo, null, null);
			holder.imageGol.setImageResource(idL);
			
		}else{ 
			holder.tablaEventosV.setVisibility(View.VISIBLE);
			holder.RminV.setVisibility(View.VISIBLE);
			holder.fffV.setVisibility(View.VISIBLE);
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
			
			int idV = context.getResources().getIdentifier("mca.pbj:drawable/"+eventooV, null, null);
			holder.imageGolV.setImageResource(idV);
		}
 
		// hide the connectors above the first row and below the last one
		holder.RconUp.setVisibility(View.VISIBLE);
		holder.RconDown.setVisibility(View.VISIBLE);
		for(int f=0;f<getItemCount();f++){
			if(getItemCount()==1){
				
				holder.RconUp.setVisibility(View.GONE);
				holder.RconDown.setVisibility(View.GONE);
				
			}else if(position == 0){
				
				holder.RconUp.setVisibility(View.GONE);
				
			}else if(position == getItemCount()-1){
				
				holder.RconDown.setVisibility(View.GONE);
				
			}
			
		}
        
    }
    
    public int dpToPx(int dp) {
		// Scales by the system display density, so 20 dp at density 2.0 gives 40 px; the cast
		// drops any fraction.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
 
    @Override
    public int getItemCount() {
        return eventosList.size();
    }
    
    /**
     * Each position is its own view type, so a holder is never rebound to a different position.
     * After a change of the list it may be rebound to another event at that position, so
     * onBindViewHolder shows again the views that it hides.
     */
    @Override
	public int getItemViewType(int position) {
    	return position;
    }
    
    public Object getItem(int position) {
		return eventosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when items are inserted or removed ahead of it.
		return position;
	}
}
