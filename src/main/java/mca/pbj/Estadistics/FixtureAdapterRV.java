/*
 * Binds a list of FixtureData match records to RecyclerView rows inflated from fixture_adapter.
 * Each row shows the two teams, score, status badge, round, time, weekday, date and both crests.
 * onBindViewHolder reads one record and bolds the winning side, recolours rows where either team
 * equals a fixed club name, then switches on the numeric estado to choose the badge and its text.
 * Crests load through the process-wide ImageLoader singleton, which the constructor initializes if
 * needed. A final pass compares each row's fecha with its neighbours' to hide headers and
 * separators that would repeat within one day.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mca.pbj.R;

/**
 * The caller's list is stored directly, not copied, and the neighbour comparisons read it at bind
 * time, so its order decides which headers get hidden.
 */
public class FixtureAdapterRV extends RecyclerView.Adapter<FixtureAdapterRV.MyViewHolder>{
    private List<FixtureData> fixtureList;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    /**
     * Caches every view lookup for one inflated row so binding needs no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView fechaNro, diaHora, Hora;
        TextView Local, Resultado, Visitante, Estado, Fecha;
        ImageView imageLocal, imageVisitante;
        TableLayout tablaFixture, tablaFixtureUp, tablaFixtureDown;
        RelativeLayout Separador, layoutFixturee;
        LinearLayout Separador1;
        View fff, ffff, fff1, fffBoca, fffBoca1;

        public MyViewHolder(View convertView) {
            super(convertView);
            fechaNro = (TextView) convertView.findViewById(R.id.fechaNro);
            diaHora = (TextView)convertView. findViewById(R.id.diaHora);
            Hora = (TextView) convertView.findViewById(R.id.Hora);
            Estado = (TextView) convertView.findViewById(R.id.Estado);
            Fecha = (TextView) convertView.findViewById(R.id.Fecha);
            Local = (TextView) convertView.findViewById(R.id.Local);
            Resultado = (TextView)convertView.findViewById(R.id.Resultado);
            Visitante = (TextView) convertView.findViewById(R.id.Visitante);
            imageLocal = (ImageView) convertView.findViewById(R.id.imageLocal);
            imageVisitante = (ImageView) convertView.findViewById(R.id.imageVisitante);
            tablaFixture  = (TableLayout) convertView.findViewById(R.id.tablaFixture);
            tablaFixtureUp  = (TableLayout) convertView.findViewById(R.id.tablaFixtureUp);
            tablaFixtureDown  = (TableLayout) convertView.findViewById(R.id.tablaFixtureDown);
            ffff  = convertView.findViewById(R.id.ffff);
            fff  = convertView.findViewById(R.id.fff);
            fff1 = convertView.findViewById(R.id.fff1);
            fffBoca  = convertView.findViewById(R.id.fffBoca);
            fffBoca1  = convertView.findViewById(R.id.fffBoca1);
            layoutFixturee  = (RelativeLayout) convertView.findViewById(R.id.layoutFixturee);
            Separador1  = (LinearLayout) convertView.findViewById(R.id.Separador1);
            Separador  = (RelativeLayout) convertView.findViewById(R.id.Separador);

        }
    }


    public FixtureAdapterRV(Context con, List<FixtureData> fixtureList) {
        this.fixtureList = fixtureList;

        // The configuration is built on every construction but applied only when the singleton is
        // not yet initialized, so the first adapter created in the process sets up the loader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // Shared by every crest load in this adapter: cache in memory and on disc, and wait 100 ms
        // before each load starts.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .delayBeforeLoading(100)
                .build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent supplies layout params, while attachToRoot=false leaves attaching the
        // view to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fixture_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        FixtureData user = fixtureList.get(position);
        String Locall = user.getEquipol();
        String Visitantee = user.getEquipov();

        holder.Local.setText(Locall);
        holder.Visitante.setText(Visitantee);

        String golL = String.valueOf(user.getGolesl());
        String golV = String.valueOf(user.getGolesv());
        // Bolds the higher scorer's name and wraps that side's goal count in <b> tags, e.g. 3 and
        // 1 gives "<b>3</b> : 1"; both names get an explicit typeface in every branch.
        if(user.getGolesl()>user.getGolesv()){
            //ganó Local
            holder.Local.setTypeface(null, Typeface.BOLD);
            holder.Visitante.setTypeface(null, Typeface.NORMAL);
            holder.Resultado.setText(Html.fromHtml("<b>"+golL+"</b>"+" : "+golV));
        }
        else if(user.getGolesl()<user.getGolesv()){
            //ganó Visitante
            holder.Local.setTypeface(null, Typeface.NORMAL);
            holder.Visitante.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setText(Html.fromHtml(golL+" : "+"<b>"+golV+"</b>"));
        }
        else //golesl==golesv
        {
            //empate
            holder.Local.setTypeface(null, Typeface.NORMAL);
            holder.Visitante.setTypeface(null, Typeface.NORMAL);
            // A draw bolds nothing, so plain text is set without HTML parsing.
            holder.Resultado.setText(golL+" : "+golV);
        }

        // estado is an int, turned into text so the branches below can compare it with "0", "-1",
        // "1", "2" and "3"; any other value falls to the final else.
        String estadoo = String.valueOf(user.getEstado());

        // Rows involving the fixed club name show both highlight views and a distinct background;
        // only one name gets bold and the fixed colour, and the home side wins when both names
        // match.
        if(Locall.equalsIgnoreCase("Boca Juniors") || Visitantee.equalsIgnoreCase("Boca Juniors")){
            holder.fffBoca.setVisibility(View.VISIBLE);
            holder.fffBoca1.setVisibility(View.VISIBLE);
            holder.layoutFixturee.setBackgroundResource(R.drawable.shadow_boca_selector);

            if(Locall.equalsIgnoreCase("Boca Juniors")){
                holder.Local.setTypeface(null, Typeface.BOLD);
                holder.Local.setTextColor(Color.parseColor("#003a61"));
            }
            else if(Visitantee.equalsIgnoreCase("Boca Juniors")){
                holder.Visitante.setTypeface(null, Typeface.BOLD);
                holder.Visitante.setTextColor(Color.parseColor("#003a61"));
            }
        } else {
            holder.fffBoca.setVisibility(View.GONE);
            holder.fffBoca1.setVisibility(View.GONE);
            holder.layoutFixturee.setBackgroundResource(R.drawable.shadow_resto_inv);
        }

        // For code 0 the badge shows the minute field, followed by " min." unless it reads
        // "Entretiempo", which is shown as is.
        if (estadoo.equalsIgnoreCase("0")) {
            holder.Estado.setBackgroundResource(R.drawable.button_vivo);
            holder.fff1.setBackgroundColor(Color.parseColor("#ebd01f"));

            String minutoo = String.valueOf(user.getMinuto());
            if(minutoo.equalsIgnoreCase("Entretiempo")){
                holder.Estado.setText(minutoo);
            } else {
                holder.Estado.setText(minutoo + " min.");
            }
            holder.Estado.setTypeface(null, Typeface.BOLD);

        }
        else if (estadoo.equalsIgnoreCase("-1")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#aaaaaa"));
            holder.Estado.setText(user.getFechatxt());
        }
        else if (estadoo.equalsIgnoreCase("1")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_ult);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            holder.Estado.setText(user.getFechatxt());
        }
        else if (estadoo.equalsIgnoreCase("2")) {
            // Codes 2 and 3 replace the score with a short bold label and show a fixed word in the
            // badge when fechatxt is the empty string, otherwise fechatxt itself.
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            holder.Resultado.setText("Post.");
            holder.Resultado.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setTextColor(Color.parseColor("#003a61"));
            if(user.getFechatxt().equalsIgnoreCase("")){
                holder.Estado.setText("Postergado");
            } else {
                holder.Estado.setText(user.getFechatxt());
            }
        }
        else if (estadoo.equalsIgnoreCase("3")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            holder.Resultado.setText("Susp.");
            holder.Resultado.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setTextColor(Color.parseColor("#003a61"));
            if(user.getFechatxt().equalsIgnoreCase("")){
                holder.Estado.setText("Suspendido");
            } else {
                holder.Estado.setText(user.getFechatxt());
            }
        } else {
            // Unrecognized codes use the badge drawable as the strip background instead of a solid
            // colour.
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundResource(R.drawable.button_partido_prox);
            holder.Estado.setText(user.getFechatxt());

        }

        // Round label is prefixed with "Fecha" and the time gets " hs." appended.
        holder.fechaNro.setText("Fecha "+user.getFechanro());
        holder.Hora.setText(user.getHora()+" hs.");
        // The "d" form is the Spanish weekday name; the next line upper-cases only its first
        // character.
        String fechaa= getconvertdate1(user.getFecha(), "d");
        String upperString = fechaa.substring(0, 1).toUpperCase() + fechaa.substring(1); //Capitalizar
        holder.diaHora.setText(upperString);
        // The "t" form is the same date reordered as day-month-year.
        String fechas= getconvertdate1(user.getFecha(), "t");
        holder.Fecha.setText(fechas);
        // Looks up each crest URI in the loader's disc cache; the returned File is then tested
        // with exists() to see whether it is cached.
        final File fileL = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimgl());
        final File fileV = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimgv());

        // Every branch ends in the same displayImage call on the same singleton, so each crest is
        // requested whether cached or not; the checks only decide which branch runs.
        if(fileL.exists()) {
            if (holder.imageLocal.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(user.getEscudoimgl(), holder.imageLocal, options);
            } else {
                imageLoader.displayImage(user.getEscudoimgl(), holder.imageLocal, options);
            }
        } else {
            imageLoader.displayImage(user.getEscudoimgl(), holder.imageLocal, options);
        }
        if(fileV.exists()) {
            if (holder.imageLocal.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
            } else {
                imageLoader.displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
            }
        } else {
            imageLoader.displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
        }


        // Oculta cabeceras y separadores repetidos entre partidos de la misma fecha
        for (int f = 1; f < getItemCount()-1 || (f == 1 && getItemCount() == 2); f++) {

                    // The enclosing loop runs f from 1 to itemCount-2, once with f=1 when there
                    // are exactly two items, and not at all with fewer, so getItemFecha(1) is only
                    // read when a second item exists. Each pass re-tests the position against all
                    // branches; e.g. with five items, position 2 hits the else branch at f=1 and
                    // f=3 and the middle branch at f=2. Here the first row hides its lower
                    // Separador when the second row shares its date.
                    if (position == 0) {

                        if (getItemFecha(1).toString().equals(getItemFecha(0).toString())) {
                            holder.Separador.setVisibility(View.GONE);
                        }

                    }   else if(position == f && f < getItemCount()-1) {

                     // A middle row drops its header table, upper separator and fff when the
                     // previous row has the same date, and its lower Separador when the next row
                     // does.
                     if(getItemFecha(f-1).toString().equals(getItemFecha(f).toString())){
                            //borrar fecha de arriba
                         holder.tablaFixtureUp.setVisibility(View.GONE);
                         holder.Separador1.setVisibility(View.GONE);
                         holder.fff.setVisibility(View.GONE);
                     }

                     if(getItemFecha(f+1).toString().equals(getItemFecha(f).toString())) {
                         holder.Separador.setVisibility(View.GONE);
                        }


                    } else if(position == getItemCount()-1) {
                        // The last row compares only with the one before; Separador1 is hidden
                        // either way, and the header also goes when dates match. With two items,
                        // position 1 lands here because f < itemCount-1 is false for f=1.
                        if(getItemFecha(getItemCount()-2).toString().equals(getItemFecha(getItemCount()-1).toString())){
                            //borrar fecha de arriba
                            holder.tablaFixtureUp.setVisibility(View.GONE);
                            holder.Separador1.setVisibility(View.GONE);
                            holder.fff.setVisibility(View.GONE);
                        } else {
                            //borrar linea entre bloques
                            holder.Separador1.setVisibility(View.GONE);
                        }

                    } else {
                        // Reached by a middle position in passes where f differs from it; with
                        // four or more items this hides Separador1 on every middle row regardless
                        // of dates.
                        holder.Separador1.setVisibility(View.GONE);

                    }

        }

    }

    @Override
    public int getItemCount() {
        return fixtureList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only rebinds a recycled holder to
        // the position it was created for, keeping the GONE states set above tied to that row.
        return position;
    }

    public Object getItem(int position) {
        return fixtureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * The header-hiding pass compares these values through toString(); like the other accessors, a
     * position outside the list throws IndexOutOfBoundsException.
     */
    public Object getItemFecha(int position) {
        return fixtureList.get(position).getFecha();
    }
    public Object getItemPartido(int position) {
        return fixtureList.get(position).getIdPartido();
    }
    public Object getItemLocal(int position) {
        return fixtureList.get(position).getEquipol();
    }
    public Object getItemVisitante(int position){
        return fixtureList.get(position).getEquipov();
    }

    /**
     * Parses date as yyyy-MM-dd in the default locale and reformats it with a Spanish locale: cual
     * "d" (case ignored) gives the full weekday name, "t" gives dd-MM-yyyy. If parsing fails the
     * stack trace is printed and parsed keeps the current time from new Date(), so today's weekday
     * or date comes back.
     */
    public String getconvertdate1(String date, String cual) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Locale esLocale = new Locale("es", "ES");
        DateFormat outputFormat = null;
        if(cual.equalsIgnoreCase("d")){
            outputFormat = new SimpleDateFormat("EEEE", esLocale);
        } else if(cual.equalsIgnoreCase("t")){
            outputFormat = new SimpleDateFormat("dd-MM-yyyy", esLocale);
        }

        Date parsed = new Date();
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputText = null;
        outputText = outputFormat.format(parsed);

        return outputText;
    }



}
