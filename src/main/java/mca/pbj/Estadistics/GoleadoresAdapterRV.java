/*
 * Binds a list of GoleadoresData entries to RecyclerView rows inflated from goleadores_adapter.
 * Each row shows the entry's position, name, total and a crest image. The constructor makes sure
 * the shared ImageLoader singleton is configured and builds one set of display options that every
 * bind reuses. onBindViewHolder styles a row one way when the entry's team equals "Boca Juniors",
 * ignoring case, and another way otherwise, then hands the crest URI to the loader.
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

public class GoleadoresAdapterRV extends RecyclerView.Adapter<GoleadoresAdapterRV.MyViewHolder> {

    /**
     * Kept by reference, not copied, so changes made by the caller show only after the adapter is
     * notified of them.
     */
    private List<GoleadoresData> goleadoresList;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView pos, nombre, total;
        ImageView escudoimg;
        TableLayout tablaGoleadores;
        View fff, ffff;

        public MyViewHolder(View convertView) {
            super(convertView);
            pos = (TextView) convertView.findViewById(R.id.nro);
            nombre = (TextView) convertView.findViewById(R.id.jugador);
            total = (TextView) convertView.findViewById(R.id.totalGol);
            escudoimg = (ImageView) convertView.findViewById(R.id.imageGol);
            tablaGoleadores = (TableLayout) convertView.findViewById(R.id.tablaGoleadores);

            fff = convertView.findViewById(R.id.fff);
            ffff = convertView.findViewById(R.id.ffff);

        }
    }


    public GoleadoresAdapterRV(Context con, List<GoleadoresData> goleadoresList) {
        this.goleadoresList = goleadoresList;

        // ImageLoader is a process-wide singleton: this configuration takes effect only if nothing
        // has initialised it yet, and is otherwise discarded.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // Cached in memory and on disk, with a 100 ms delay before each load starts; this one
        // options object is passed to every displayImage call below.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .delayBeforeLoading(100).build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the layout's params apply, but with attachToRoot false
        // because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.goleadores_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GoleadoresData user = goleadoresList.get(position);
        String poss = String.valueOf(user.getPosicion());
        holder.pos.setText(poss);
        holder.nombre.setText(user.getNombre());
        // getEquipo must not return null here. Both branches set the same background, visibility,
        // colour and typeface properties because a recycled holder keeps whatever the previous row
        // left; dropping a setter from one branch would carry that style into later rows.
        if (user.getEquipo().equalsIgnoreCase("Boca Juniors")) {
            holder.tablaGoleadores.setBackgroundResource(R.drawable.shadow_boca);
            holder.fff.setVisibility(View.VISIBLE);
            holder.ffff.setVisibility(View.VISIBLE);
            holder.total.setTextColor(Color.parseColor("#172332"));
            holder.total.setTypeface(null, Typeface.BOLD);
            holder.total.setBackgroundColor(Color.parseColor("#ebd01f"));
            holder.pos.setTextColor(Color.parseColor("#003a61"));
            holder.pos.setTypeface(null, Typeface.BOLD);
            holder.nombre.setTextColor(Color.parseColor("#003a61"));
            holder.nombre.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tablaGoleadores.setBackgroundResource(R.drawable.shadow_resto);
            holder.fff.setVisibility(View.GONE);
            holder.ffff.setVisibility(View.GONE);
            holder.total.setTextColor(Color.parseColor("#222222"));
            holder.total.setTypeface(null, Typeface.BOLD);
            holder.total.setBackgroundColor(Color.parseColor("#dddddd"));
            holder.pos.setTextColor(Color.parseColor("#222222"));
            holder.pos.setTypeface(null, Typeface.BOLD);
            holder.nombre.setTextColor(Color.parseColor("#000000"));
            holder.nombre.setTypeface(null, Typeface.NORMAL);
        }
        String totall = String.valueOf(user.getTotal());
        holder.total.setText(totall);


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


        // Looks up the disk cache file for the crest URI; each branch below then calls
        // displayImage with the same URI, view and shared options, so the crest is requested
        // whether or not that file exists.
        File fileG = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimg());
        if (fileG.exists()) {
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
        return goleadoresList.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for that same position; onCreateViewHolder ignores the type and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Not part of RecyclerView.Adapter; returns the backing entry and throws
     * IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public Object getItem(int position) {
        return goleadoresList.get(position);
    }

    /**
     * Ids are plain positions, so an id follows the slot, not the entry, when the list is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
