/*
 * Supplies a standings table to a ListView-style widget through BaseAdapter, one row per
 * PosicionesData entry showing position, team, played, won, drawn, lost, goal difference, points
 * and a crest. getView inflates posiciones_adapter only when no recycled view is offered, caching
 * its child views in a ViewHolder stored as the view's tag, then fills and styles them. Rows whose
 * team equals "Boca Juniors", ignoring case, get a highlighted background, two extra visible views
 * and their own colours. Crests go through the shared ImageLoader singleton, which the constructor
 * initialises if needed.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import mca.pbj.R;

public class PosicionesAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Backing list, kept by reference; getCount, getItem and getView all read it directly, so it
     * must not change without notifying the adapter.
     */
    ArrayList<PosicionesData> users;
    ImageLoader imageLoader;
    DisplayImageOptions options;


    public PosicionesAdapter(Context con, ArrayList<PosicionesData> users) {
        context = con;
        layoutInflater = LayoutInflater.from(context);
        this.users = users;

        // The configuration is applied only when the process-wide ImageLoader has not been
        // initialised yet; otherwise the existing setup stays in force.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // Memory and disk caching plus a 100 ms delay before loading; the same options are reused
        // for every row.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .delayBeforeLoading(100).build();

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
        // Ids are just positions, so they do not stay with an entry if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused, which
        // relies on every recycled view having been built by this method.
        if (convertView == null) {
            // Inflated with no parent, so the inflater does not apply layout params from the root
            // of posiciones_adapter.
            convertView = layoutInflater.inflate(R.layout.posiciones_adapter, null, false);

            holder = new ViewHolder();
            holder.pos = (TextView) convertView.findViewById(R.id.nro);
            holder.equipo = (TextView) convertView.findViewById(R.id.equipo);
            holder.jugados = (TextView) convertView.findViewById(R.id.jugados);
            holder.ganados = (TextView) convertView.findViewById(R.id.ganados);
            holder.empatados = (TextView) convertView.findViewById(R.id.empatados);
            holder.perdidos = (TextView) convertView.findViewById(R.id.perdidos);
            holder.goldif = (TextView) convertView.findViewById(R.id.goldif);
            holder.pts = (TextView) convertView.findViewById(R.id.pts);
            holder.escudoimg = (ImageView) convertView.findViewById(R.id.imagePos);
            holder.tablaPosiciones = (TableLayout) convertView.findViewById(R.id.tablaPosiciones);
            holder.fff = convertView.findViewById(R.id.fff);
            holder.ffff = convertView.findViewById(R.id.ffff);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PosicionesData user = users.get(position);
        String poss = String.valueOf(user.getPosicion());
        holder.pos.setText(poss);
        holder.equipo.setText(user.getEquipo());

        // getEquipo must not be null. Both branches set the same set of properties because
        // convertView may still carry the previous row's style; a property set in only one branch
        // would leak into recycled rows.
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

        // Games played is derived rather than read: won plus drawn plus lost, for example 10 + 5 +
        // 3 gives 18 in the jugados column.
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

        // Looks up the disk cache file for the crest URI; each branch below calls displayImage
        // with the same URI, view and options.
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

        // Returns the possibly recycled view, whose tag still holds the ViewHolder for the next
        // reuse.
        return convertView;
    }

    /**
     * Child views found once at inflation and kept with the row, so later calls skip findViewById.
     */
    public class ViewHolder {
        TextView pos, equipo, jugados, ganados, empatados, perdidos, goldif, pts;
        ImageView escudoimg;
        TableLayout tablaPosiciones;
        View fff, ffff;
    }

}
