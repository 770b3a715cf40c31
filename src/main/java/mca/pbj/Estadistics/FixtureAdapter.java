/*
 * Feeds a ListView with one row per FixtureData match: getView inflates fixture_adapter, writes
 * team names and score, bolds the side with more goals, highlights rows where either team equals
 * one fixed name, and picks badge, stripe colour and text from the estado code. Dates are turned
 * into a Spanish weekday and a day-month-year string by getconvertdate1, and crests load through
 * the Universal Image Loader singleton the constructor configures. A final pass compares each
 * row's fecha with its neighbours through getItemFecha to hide headers and separators, so rows on
 * one date read as a group. The users list is the only data source.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mca.pbj.R;

public class FixtureAdapter extends BaseAdapter {

    /**This object is used to convert the XML file into its equivalent View object.*/
    LayoutInflater layoutInflater;

    /**This holds the reference of ArrayList .*/
    ArrayList<FixtureData> users;

    /**This holds the object of Context.*/
    Context context;

    /**
     * Always the process-wide singleton, the same object getView also reaches through
     * ImageLoader.getInstance().
     */
    ImageLoader imageLoader;

    /**
     * Shared by every displayImage call: in-memory and on-disk caching plus a 100 ms delay before
     * each load starts.
     */
    DisplayImageOptions options;

    /**
     * Constructor
     *
     *      * A constructor method to initialize the Context and ArrayList<FixtureData> users.
     *      * It hold the reference of context and ArrayList<FixtureData> users.
     *      */
    public FixtureAdapter(Context con,ArrayList<FixtureData> users){
        context=con;
        layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so getCount and getView see the caller's later edits; the
        // ListView only redraws after notifyDataSetChanged.
        this.users=users;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the singleton only if no earlier code did, so whichever adapter is built
        // first fixes the configuration for the whole process.
        if(!imageLoader.isInited()){
            imageLoader.init(config);
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .delayBeforeLoading(100)
                .build();
    }
    /**
     * This method returns the size of ArrayList.
     */
    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * This method returns the model of ArrayList.
     */
    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    /**
     * This method returns the position of ArrayList.
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * This class encapsulates the UI component in a class. It helps
     * in later point of time to getting the UI component withot inflating it.
     * */
    public class ViewHolder{

        TextView fechaNro;
        TextView diaHora;
        TextView Hora;
        TextView Estado;
        TextView Fecha;
        TextView Local;
        TextView Resultado;
        TextView Visitante;
        ImageView imageLocal;
        ImageView imageVisitante;

        TableLayout tablaFixture;
        TableLayout tablaFixtureUp;
        TableLayout tablaFixtureDown;

        View ffff;
        View fff;
        View fff1;
        View fffBoca;
        View fffBoca1;
        RelativeLayout layoutFixturee;
        LinearLayout Separador1;
        RelativeLayout Separador;
    }

    /**
     *  This method sets the UI components with data models and returns the view which
     *      *  will be shown to the user.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are always inflated anew, since visibilities set below are never reset
        View view=null;
        ViewHolder holder;

        if(view==null)
        {
            view=layoutInflater.inflate(R.layout.fixture_adapter, null,false);
            holder= new ViewHolder();
            holder.fechaNro=(TextView) view.findViewById(R.id.fechaNro);
            holder.diaHora=(TextView) view.findViewById(R.id.diaHora);
            holder.Hora=(TextView) view.findViewById(R.id.Hora);
            holder.Estado=(TextView) view.findViewById(R.id.Estado);
            holder.Fecha=(TextView) view.findViewById(R.id.Fecha);
            holder.Local=(TextView) view.findViewById(R.id.Local);
            holder.Resultado=(TextView) view.findViewById(R.id.Resultado);
            holder.Visitante=(TextView) view.findViewById(R.id.Visitante);
            holder.imageLocal=(ImageView) view.findViewById(R.id.imageLocal);
            holder.imageVisitante=(ImageView) view.findViewById(R.id.imageVisitante);
            holder.tablaFixture=(TableLayout) view.findViewById(R.id.tablaFixture);
            holder.tablaFixtureUp=(TableLayout) view.findViewById(R.id.tablaFixtureUp);
            holder.tablaFixtureDown=(TableLayout) view.findViewById(R.id.tablaFixtureDown);
            holder.ffff=view.findViewById(R.id.ffff);
            holder.fff=view.findViewById(R.id.fff);
            holder.fff1=view.findViewById(R.id.fff1);
            holder.fffBoca=view.findViewById(R.id.fffBoca);
            holder.fffBoca1=view.findViewById(R.id.fffBoca1);
            holder.layoutFixturee=(RelativeLayout) view.findViewById(R.id.layoutFixturee);
            holder.Separador1=(LinearLayout) view.findViewById(R.id.Separador1);
            holder.Separador=(RelativeLayout) view.findViewById(R.id.Separador);


            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Throws IndexOutOfBoundsException if the list shrank without notifyDataSetChanged, since
        // the position comes from the ListView's own count.
        FixtureData user = users.get(position);

        String Locall=user.getEquipol();
        String Visitantee=user.getEquipov();


        holder.Local.setText(Locall);
        holder.Visitante.setText(Visitantee);


        String golL=String.valueOf(user.getGolesl());
        String golV=String.valueOf(user.getGolesv());

        // The side with more goals gets a bold name and its score wrapped in <b> for
        // Html.fromHtml: goals 2 and 1 render as a bold 2, then " : 1"; a draw sets plain text and
        // both names normal.
        if(user.getGolesl()>user.getGolesv()) {
            holder.Local.setTypeface(null, Typeface.BOLD);
            holder.Visitante.setTypeface(null, Typeface.NORMAL);
            holder.Resultado.setText(Html.fromHtml("<b>"+golL+"</b>" + " : " + golV));
        } else if(user.getGolesl()<user.getGolesv()) {
            holder.Local.setTypeface(null, Typeface.NORMAL);
            holder.Visitante.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setText(Html.fromHtml(golL + " : " + "<b>"+golV+"</b>"));
        } else {
            holder.Local.setTypeface(null, Typeface.NORMAL);
            holder.Visitante.setTypeface(null, Typeface.NORMAL);
            holder.Resultado.setText(golL + " : " + golV);
        }


        // Whatever getEstado returns is turned into text and matched against the codes "0", "-1",
        // "1", "2" and "3"; anything else, including the text "null", takes the last branch.
        String estadoo=String.valueOf(user.getEstado());

        // Matching ignores case on both sides; Locall must be non-null, and Visitantee too
        // whenever the home name does not match, since equalsIgnoreCase is called on them.
        if(Locall.equalsIgnoreCase("Boca Juniors") || Visitantee.equalsIgnoreCase("Boca Juniors")) {

            holder.fffBoca.setVisibility(View.VISIBLE);
            holder.fffBoca1.setVisibility(View.VISIBLE);
            holder.layoutFixturee.setBackgroundResource(R.drawable.shadow_boca_selector);
            // This bold overrides the typeface chosen by the score comparison above, so the
            // matched team is bold even when it did not win; when both names match only the home
            // side is restyled.
            if(Locall.equalsIgnoreCase("Boca Juniors")) {
                holder.Local.setTypeface(null, Typeface.BOLD);
                holder.Local.setTextColor(Color.parseColor("#003a61"));
            } else if(Visitantee.equalsIgnoreCase("Boca Juniors")) {
                holder.Visitante.setTypeface(null, Typeface.BOLD);
                holder.Visitante.setTextColor(Color.parseColor("#003a61"));
            }

        } else {
            holder.fffBoca.setVisibility(View.GONE);
            holder.fffBoca1.setVisibility(View.GONE);
            holder.layoutFixturee.setBackgroundResource(R.drawable.shadow_resto_inv);
        }

        // Code "0" shows the minute with " min." appended, e.g. "35" becomes "35 min.", except the
        // exact text "Entretiempo" in any case, which is shown alone.
        if(estadoo.equalsIgnoreCase("0")){
            holder.Estado.setBackgroundResource(R.drawable.button_vivo);
            holder.fff1.setBackgroundColor(Color.parseColor("#ebd01f"));
            String minutoo = String.valueOf(user.getMinuto());
            if(minutoo.equalsIgnoreCase("Entretiempo")) {
                holder.Estado.setText(minutoo);
            } else {
                holder.Estado.setText(minutoo + " min.");
            }
            holder.Estado.setTypeface(null, Typeface.BOLD);
        } else if(estadoo.equalsIgnoreCase("-1")) {
            // Codes "-1" and "1" differ only in badge drawable and stripe colour; both show
            // getFechatxt as the badge text.
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#aaaaaa"));
            holder.Estado.setText(user.getFechatxt());
        } else if(estadoo.equalsIgnoreCase("1")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_ult);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            holder.Estado.setText(user.getFechatxt());
        } else if(estadoo.equalsIgnoreCase("2")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            // Codes "2" and "3" replace the score written earlier with a short bold word and
            // override its colour; getFechatxt must be non-null because equalsIgnoreCase is called
            // on it, and an empty value falls back to a fixed word.
            holder.Resultado.setText("Post.");
            holder.Resultado.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setTextColor(Color.parseColor("#003a61"));
            if(user.getFechatxt().equalsIgnoreCase("")) {
                holder.Estado.setText("Postergado");
            } else {
                holder.Estado.setText(user.getFechatxt());
            }
        } else if(estadoo.equalsIgnoreCase("3")) {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            holder.fff1.setBackgroundColor(Color.parseColor("#003a61"));
            holder.Resultado.setText("Susp.");
            holder.Resultado.setTypeface(null, Typeface.BOLD);
            holder.Resultado.setTextColor(Color.parseColor("#003a61"));
            if(user.getFechatxt().equalsIgnoreCase("")) {
                holder.Estado.setText("Suspendido");
            } else {
                holder.Estado.setText(user.getFechatxt());
            }
        } else {
            holder.Estado.setBackgroundResource(R.drawable.button_partido_prox);
            // Unknown codes put the badge drawable on the stripe as well, instead of a plain
            // colour.
            holder.fff1.setBackgroundResource(R.drawable.button_partido_prox);
            holder.Estado.setText(user.getFechatxt());
        }

        // Gives e.g. "Fecha 5" and "20:30 hs." built directly from the stored values.
        holder.fechaNro.setText("Fecha " + user.getFechanro());
        holder.Hora.setText(user.getHora() + " hs.");

        // The weekday from getconvertdate1 comes in lowercase for the Spanish locale, e.g.
        // "sábado", so its first letter is upper-cased to give "Sábado".
        String fechaa=getconvertdate1(user.getFecha(),"d");
        String upperString = fechaa.substring(0,1).toUpperCase() + fechaa.substring(1);
        holder.diaHora.setText(upperString);

        String fechas=getconvertdate1(user.getFecha(),"t");
        holder.Fecha.setText(fechas);

        // Maps each crest URL to its file in the disk cache, and exists() tells whether it was
        // already downloaded; each branch below calls displayImage with the shared options, which
        // loads asynchronously from memory, disk or network.
        File fileL = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimgl());
        File fileV = ImageLoader.getInstance().getDiscCache().get(user.getEscudoimgv());

        if(fileL.exists()){
            if(holder.imageLocal.getDrawable()==null) {
                ImageLoader.getInstance().displayImage(user.getEscudoimgl(), holder.imageLocal, options);
            } else {
                imageLoader.displayImage(user.getEscudoimgl(), holder.imageLocal, options);
            }
        } else {
            imageLoader.displayImage(user.getEscudoimgl(), holder.imageLocal, options);
        }
        if(fileV.exists()){
            if(holder.imageLocal.getDrawable()==null) {
                ImageLoader.getInstance().displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
            } else {
                imageLoader.displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
            }
        } else {
            imageLoader.displayImage(user.getEscudoimgv(), holder.imageVisitante, options);
        }


        // Hide separators and headers between consecutive matches on the same date
        for (int f=1; f<getCount()-1 || (f == 1 && getCount() == 2);f++) {
            // Row 0 only looks forward: when item 1 shares its date, the separator below it is
            // hidden.
            if (position == 0) {
                if (getItemFecha(1).toString().equals(getItemFecha(0).toString())) {
                    holder.Separador.setVisibility(View.GONE);
                }
            } else if (position == f && f < getCount() - 1) {
                if (getItemFecha(f - 1).toString().equals(getItemFecha(f).toString())) {
                    holder.tablaFixtureUp.setVisibility(View.GONE);
                    holder.Separador1.setVisibility(View.GONE);
                    holder.fff.setVisibility(View.GONE);
                }
                if (getItemFecha(f + 1).toString().equals(getItemFecha(f).toString())) {
                    holder.Separador.setVisibility(View.GONE);
                }
            } else if (position == getCount() - 1) {
                if (getItemFecha(getCount() - 2).toString().equals(getItemFecha(getCount() - 1).toString())) {
                    holder.tablaFixtureUp.setVisibility(View.GONE);
                    holder.Separador1.setVisibility(View.GONE);
                    holder.fff.setVisibility(View.GONE);
                } else {
                    holder.Separador1.setVisibility(View.GONE);
                }
            } else {
                holder.Separador1.setVisibility(View.GONE);
            }
        }


        return view;
    }
    /**
     * getFecha is a String here, since it is passed to getconvertdate1, so toString in the
     * grouping loop returns the raw text unchanged.
     */
    public Object getItemFecha(int position) {
            return users.get(position).getFecha();
    }

    /**
     * Like getItemFecha, these position-based getters throw IndexOutOfBoundsException outside 0 to
     * getCount() - 1, as ArrayList.get does.
     */
    public Object getItemPartido(int position) {
        return users.get(position).getIdPartido();
    }

    public Object getItemLocal(int position) {
        return users.get(position).getEquipol();
    }

    public Object getItemVisitante(int position) {
        return users.get(position).getEquipov();
    }


    /**
     * Parses date as yyyy-MM-dd and reformats it in the es-ES locale: cual "d" gives the full
     * weekday name and "t" gives dd-MM-yyyy, both matched ignoring case.
     */
    public String getconvertdate1(String date,String cual)
    {
        // Input parsing is lenient by default, so an out-of-range day or month rolls over into a
        // later date rather than failing.
        DateFormat inputFormat  = new SimpleDateFormat("yyyy-MM-dd");
        Locale esLocale = new Locale("es","ES");
        DateFormat outputFormat = null;

        if(cual.equalsIgnoreCase("d")) {
            outputFormat = new SimpleDateFormat("EEEE", esLocale);
        } else if(cual.equalsIgnoreCase("t")) {
            outputFormat = new SimpleDateFormat("dd-MM-yyyy", esLocale);
        }

        // Starts as the current moment, so when parsing fails the stack trace is printed and the
        // row shows today's weekday or date instead.
        Date parsed = new Date();
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String outputText = outputFormat.format(parsed);

        return outputText;
    }

}
