/*
 * Binds a list of PosicionesData entries to RecyclerView rows built from the same
 * posiciones_adapter layout, showing position, team, played, won, drawn, lost, goal difference,
 * points and a crest. onCreateViewHolder inflates a row and MyViewHolder looks up its children
 * once; onBindViewHolder then fills and styles them for the entry at that position. A
 * case-insensitive match of the team against "Boca Juniors" picks a highlighted style; any other
 * team gets the plain one. Crest images are requested through the shared ImageLoader singleton,
 * which the constructor initialises only if needed.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.List;

import mca.pbj.R;

public class PosicionesAdapterRV extends RecyclerView.Adapter<PosicionesAdapterRV.MyViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so changes need an
     * adapter notification to show.
     */
    private List<PosicionesData> posicionesList;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView pos, equipo, jugados, ganados, empatados, perdidos, goldif, pts;
        ImageView escudoimg;
        TableLayout tablaPosiciones;
        View fff, ffff;


        public MyViewHolder(View convertView) {
            super(convertView);
            pos = (TextView) convertView.findViewById(R.id.nro);
            equipo = (TextView) convertView.findViewById(R.id.equipo);
            jugados = (TextView) convertView.findViewById(R.id.jugados);
            ganados = (TextView) convertView.findViewById(R.id.ganados);
            empatados = (TextView) convertView.findViewById(R.id.empatados);
            perdidos = (TextView) convertView.findViewById(R.id.perdidos);
            goldif = (TextView) convertView.findViewById(R.id.goldif);
            pts = (TextView) convertView.findViewById(R.id.pts);
            escudoimg = (ImageView) convertView.findViewById(R.id.imagePos);
            tablaPosiciones = (TableLayout) convertView.findViewById(R.id.tablaPosiciones);
            fff = convertView.findViewById(R.id.fff);
            ffff = convertView.findViewById(R.id.ffff);

        }
    }


    public PosicionesAdapterRV(Context con, List<PosicionesData> posicionesList) {
        this.posicionesList = posicionesList;
        // ImageLoader is shared across the process; this configuration is used only when no
        // earlier caller has initialised it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // One options object for all rows: memory and disk caching and a 100 ms delay before each
        // load.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .delayBeforeLoading(100).build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout's params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.posiciones_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PosicionesData user = posicionesList.get(position);
        String poss = String.valueOf(user.getPosicion());
        holder.pos.setText(poss);
        holder.equipo.setText(user.getEquipo());

        // Throws if getEquipo returns null. Each branch sets the same background, visibility,
        // colour and typeface properties so a recycled holder never keeps the previous row's
        // highlight or plain style.
        if (user.getEquipo().equalsIgnoreCase("Boca Juniors")) {
            holder.tablaPosiciones.setBackgroundResource(R.drawable.shadow_boca);
            holder.fff.setVisibility(View.VISIBLE);
            holder.ffff.setVisibility(View.VISIBLE);
            holder.pts.setTextColor(Color.parseColor("#172332"));
            holder.pts.setTypeface(null, Typeface.BOLD);
            holder.pts.setBackgroundColor(Color.parseColor("#ebd01f"));
            holder.pos.setTextColor(Color.parseColor("#003a61"));
            holder.pos.setTypeface(null, Typeface.BOLD);
            holder.equipo.setTextColor(Color.parseColor("#003a61"));
            holder.equipo.setTypeface(null, Typeface.BOLD);
            holder.jugados.setTextColor(Color.parseColor("#003a61"));
            holder.ganados.setTextColor(Color.parseColor("#003a61"));
            holder.empatados.setTextColor(Color.parseColor("#003a61"));
            holder.perdidos.setTextColor(Color.parseColor("#003a61"));
            holder.goldif.setTextColor(Color.parseColor("#003a61"));
        } else {
            holder.tablaPosiciones.setBackgroundResource(R.drawable.shadow_resto);
            holder.fff.setVisibility(View.GONE);
            holder.ffff.setVisibility(View.GONE);
            holder.pts.setTextColor(Color.parseColor("#222222"));
            holder.pts.setTypeface(null, Typeface.BOLD);
            holder.pts.setBackgroundColor(Color.parseColor("#dddddd"));
            holder.pos.setTextColor(Color.parseColor("#222222"));
            holder.pos.setTypeface(null, Typeface.BOLD);
            holder.equipo.setTextColor(Color.parseColor("#000000"));
            holder.equipo.setTypeface(null, Typeface.NORMAL);
            holder.jugados.setTextColor(Color.parseColor("#222222"));
            holder.ganados.setTextColor(Color.parseColor("#222222"));
            holder.empatados.setTextColor(Color.parseColor("#222222"));
            holder.perdidos.setTextColor(Color.parseColor("#222222"));
            holder.goldif.setTextColor(Color.parseColor("#222222"));
        }

        String ganadoss = String.valueOf(user.getGanados());
        holder.ganados.setText(ganadoss);
        String empatadoss = String.valueOf(user.getEmpatados());
        holder.empatados.setText(empatadoss);
        String perdidoss = String.valueOf(user.getPerdidos());
        holder.perdidos.setText(perdidoss);
        String goldiff = String.valueOf(user.getGoldif());
        holder.goldif.setText(goldiff);
        String ptss = String.valueOf(user.getPts());
        holder.pts.setText(ptss);

        // Played is computed as won plus drawn plus lost, e.g. 12 + 4 + 2 gives 18.
        int ganados = user.getGanados();
        int empatados = user.getEmpatados();
        int perdidos = user.getPerdidos();
        int jugadoss = ganados + empatados + perdidos;
        String jugados = String.valueOf(jugadoss);


        holder.jugados.setText(jugados);

        ImageLoadingListener listener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
        };

        // Looks up the disk cache file for the crest URI; every branch below issues the same
        // displayImage call with the shared options.
        File fileP = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimg());
        if (fileP.exists()) {
            if (holder.escudoimg.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(user.getEscudoimg(), holder.escudoimg,
                        options);
            } else {
                imageLoader.displayImage(user.getEscudoimg(), holder.escudoimg, options);
            }

        } else {
            imageLoader.displayImage(user.getEscudoimg(), holder.escudoimg, options);
        }

    }

    @Override
    public int getItemCount() {
        return posicionesList.size();
    }

    /**
     * Returning the position gives each row its own view type, so holders are only recycled for
     * the same position; onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
