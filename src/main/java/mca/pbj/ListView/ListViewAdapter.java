/*
 * Builds each row of a news list from ListViewStack items, keeps a favourite toggle in step with a
 * local database and loads the row image through the shared ImageLoader. The constructor sets up
 * the image loader and Mixpanel once, and getView then does all per-row work. For each row,
 * getView reads the favourite state from myDBClass, re-reads the saved image quality with
 * cargarPreferencias to choose the thumbnail or full image URL, and fills the text views.
 * fechaCorta turns a "year-month-day hour:min:sec" string into a Spanish label relative to the
 * device clock.
 */
package mca.pbj.ListView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.StringTokenizer;

import mca.pbj.Others.myDBClass;
import mca.pbj.R;

public class ListViewAdapter extends ArrayAdapter<ListViewStack> {
    /**
     * Shared loader and caching options, set in the constructor and used by every getView call.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Filled by cargarPreferencias, which getView calls before choosing the image URL.
     */
    String CALIDAD;
    boolean preferenciasGuardadas;

    /**
     * Replaced by a new myDBClass on every getView call and closed again in the same call.
     */
    myDBClass myDb;

    MixpanelAPI mMixpanel;
    /**
     * Passed to MixpanelAPI.getInstance in the constructor.
     */
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public ListViewAdapter(Context ctx, int textViewResourceId, List<ListViewStack> sites) {
        super(ctx, textViewResourceId, sites);

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).build();

        // ImageLoader is a process-wide singleton, so init runs only if no earlier adapter or
        // other code already configured it.
        imageLoader = ImageLoader.getInstance();

        if(!imageLoader.isInited())
        {
            imageLoader.init(config);
        }

        // Caching on disc is what lets the disc-cache exists() checks in getView find earlier
        // downloads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // Mixpanel instance used to track favourite events
        mMixpanel = MixpanelAPI.getInstance(ctx, MIXPANEL_TOKEN);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        RelativeLayout row = (RelativeLayout) convertView;
        Log.i("ListViewStack", "getView pos = " + pos);
        // A new row is inflated every time; convertView is not reused
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated row gets no layout parameters from the parent.
        row = (RelativeLayout) inflater.inflate(R.layout.row_news, null);

        final ImageView iconImg =(ImageView) row.findViewById(R.id.iconImg);
        final TextView nameTxt =(TextView) row.findViewById(R.id.nameTxt);
        final TextView aboutTxt =(TextView) row.findViewById(R.id.aboutTxt);
        final TextView dateTxt =(TextView) row.findViewById(R.id.dateTxt);
        final TextView categoryTxt =(TextView) row.findViewById(R.id.categoryTxt);
        final TextView cantcomTxt =(TextView) row.findViewById(R.id.cantcomTxt);
        final TextView line =(TextView) row.findViewById(R.id.line);
        final ProgressBar indicator = (ProgressBar)row.findViewById(R.id.progress);
        final ToggleButton Delete = (ToggleButton)row.findViewById(R.id.Delete);
        // The delete toggle in row_news is never shown in this list.
        Delete.setVisibility(View.GONE);

        String RLight = "fonts/roboto-light.ttf";
        // Both typefaces are loaded from assets again for every row built.
        Typeface RL = Typeface.createFromAsset(getContext().getAssets(), RLight);

        String RRegular = "fonts/roboto-regular.ttf";
        Typeface RR = Typeface.createFromAsset(getContext().getAssets(), RRegular);

        nameTxt.setTypeface(RR);
        aboutTxt.setTypeface(RL);
        categoryTxt.setTypeface(RR);
        line.setTypeface(RR);
        dateTxt.setTypeface(RR);
        cantcomTxt.setTypeface(RL);

        myDb = new myDBClass(getContext());
        final ToggleButton togglebutton= (ToggleButton) row.findViewById(R.id.toggleButton);

        String ID = getItem(pos).getID();
        // The star starts checked only when this item's ID is already stored as a favourite.
        if(myDb.getExistID(ID))
            togglebutton.setChecked(true);
        else
            togglebutton.setChecked(false);
        myDb.close();

        // Copied into finals so the click listener can still insert them after getView has
        // returned.
        final String id = getItem(pos).getID();
        final String name = getItem(pos).getName();
        final String date = getItem(pos).getDate();
        final String imgUrl = getItem(pos).getImgUrl();
        final String link = getItem(pos).getLink();
        final String content = getItem(pos).getContent();
        final String url = getItem(pos).getURL();
        final String about = getItem(pos).getAbout();
        final String date2 = getItem(pos).getDate2();
        final String category = getItem(pos).getCategory();
        final String imgThumb =  getItem(pos).getImgThumb();

        // ToggleButton flips its checked state before onClick runs, so isChecked gives the new
        // state. Checked stores the whole article and tracks FAV_ARTICLE. Unchecked deletes it by
        // ID and tracks UNFAV_ARTICLE.
        togglebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if (togglebutton.isChecked())
                {
                    togglebutton.setChecked(true);
                    myDBClass myDb = new myDBClass(getContext());

                    String ID = id;
                    String TITULO = name;
                    String FECHA = date;
                    String IMAGEN = imgUrl;
                    String AUTOR = link;
                    String CONTENIDO = content;
                    String URL = url;
                    String RESUMEN = about;
                    String FECHA2 = date2;
                    String CATEGORIA = category;
                    String IMAGENTHUMB = imgThumb;

                    // The argument order must match InsertData's column order; the link value is
                    // stored in the AUTOR column.
                    myDb.InsertData(ID, TITULO, FECHA, IMAGEN, AUTOR, CONTENIDO, URL, RESUMEN ,FECHA2, CATEGORIA, IMAGENTHUMB);
                    mMixpanel.track("FAV_ARTICLE");
                }
                else
                {
                    togglebutton.setChecked(false);
                    myDBClass myDb = new myDBClass(getContext());
                    String ID = id;
                    myDb.DeleteData(ID);
                    mMixpanel.track("UNFAV_ARTICLE");
                }
            }
        });

        // The spinner stays visible until onLoadingComplete replaces it with the loaded image.
        indicator.setVisibility(View.VISIBLE);
        ImageLoadingListener listener = new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                indicator.setVisibility(View.INVISIBLE);
                iconImg.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

            }
        };

        // Poner Imagenes usando el ImageLoader
        cargarPreferencias();

        // "A" is used until preferences have been saved. With saved CALIDAD "b", the
        // case-insensitive check picks the thumbnail. A saved value other than A or B loads no
        // image at all.
        String calidadd = "A";
        if (preferenciasGuardadas)
        {
            calidadd = CALIDAD;
        }

        if(calidadd.equalsIgnoreCase("B"))
        {
            // The cache check and the drawable check do not change the request: every path calls
            // displayImage with the thumbnail URL, the same options and the same listener.
            if((ImageLoader.getInstance().getDiscCache().get(getItem(pos).getImgThumb())).exists() )
            {
                if (iconImg.getDrawable() == null)
                {
                    ImageLoader.getInstance().displayImage(getItem(pos).getImgThumb(), iconImg, options, listener);
                }
                else
                {
                    imageLoader.displayImage(getItem(pos).getImgThumb(), iconImg, options, listener);
                }
            }
            else
            {
                imageLoader.displayImage(getItem(pos).getImgThumb(), iconImg, options, listener);
            }
        }
        else if(calidadd.equalsIgnoreCase("A"))
        {
            // Same pattern as the thumbnail branch, but with the full image URL.
            if((ImageLoader.getInstance().getDiscCache().get(getItem(pos).getImgUrl())).exists() )
            {
                if (iconImg.getDrawable() == null)
                {
                    ImageLoader.getInstance().displayImage(getItem(pos).getImgUrl(), iconImg, options, listener);
                }
                else
                {
                    imageLoader.displayImage(getItem(pos).getImgUrl(), iconImg, options, listener);
                }
            }
            else
            {
                imageLoader.displayImage(getItem(pos).getImgUrl(), iconImg, options, listener);
            }
        }

        nameTxt.setText(getItem(pos).getName());
        aboutTxt.setText(getItem(pos).getAbout());

        String CATEGORY = getItem(pos).getCategory();
        // An empty category clears the label and hides the separator view next to it.
        if(CATEGORY.length() == 0)
        {
            categoryTxt.setText("");
            line.setVisibility(View.GONE);
        }
        else
        {
            if(CATEGORY.equalsIgnoreCase("Vóley"))
            {
                categoryTxt.setText("Vóley Masculino");
            }
            else
            {
                categoryTxt.setText(CATEGORY);
            }
        }

        // The count must be numeric text, or parseInt throws. For example, "5" gives "5
        // comentarios", while a negative value sets no text. The count label goes into dateTxt.
        String COMENTARY = getItem(pos).getCantCom();
        int COM = Integer.parseInt(COMENTARY);
        String CANTIDAD;
        if(COM==0)
        {
            CANTIDAD = "Sin comentarios";
            dateTxt.setText(CANTIDAD);
        }
        if(COM==1)
        {
            CANTIDAD = "1 comentario";
            dateTxt.setText(CANTIDAD);
        }
        if(COM>=2)
        {
            CANTIDAD = COMENTARY + " comentarios";
            dateTxt.setText(CANTIDAD);
        }

        // The relative date label goes into cantcomTxt, so the two views swap roles compared with
        // their IDs.
        String fechita = fechaCorta(getItem(pos).getDate());
        cantcomTxt.setText(fechita);


        return row;
    }

    /**
     * Needs at least two space-separated tokens, three dash-separated date parts and three
     * colon-separated time parts, or nextToken throws. If the year or month differs from today,
     * the default "Publi. el DD-MM" is returned.
     */
    public String fechaCorta(String FECHA)
    {
        String FECHA_ENTERA = FECHA;
        String FECHA_FINAL;
        StringTokenizer DIA_HORA = new StringTokenizer(FECHA_ENTERA, " ");
        String ANIO_MES_DIA = DIA_HORA.nextToken();
        String HORA_MIN_SEG = DIA_HORA.nextToken();

        StringTokenizer DIAS = new StringTokenizer(ANIO_MES_DIA, "-");
        String ANIO = DIAS.nextToken();
        String MES = DIAS.nextToken();
        String DIA = DIAS.nextToken();

        StringTokenizer HORAS = new StringTokenizer(HORA_MIN_SEG, ":");
        String HORA = HORAS.nextToken();
        String MIN = HORAS.nextToken();
        // Seconds are not used
        HORAS.nextToken();
        FECHA_FINAL = "Publi. el "+DIA+"-"+MES;

        // The current date and time are formatted in the default time zone, for comparison with
        // the stored parts as strings.
        long tim = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String curTime = df.format(tim);

        long tim1 = System.currentTimeMillis();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
        String curTime1 = df1.format(tim1);

        StringTokenizer DIAS_A = new StringTokenizer(curTime, "-");
        String DIA_A = DIAS_A.nextToken();
        String MES_A = DIAS_A.nextToken();
        String ANIO_A = DIAS_A.nextToken();

        StringTokenizer HORAS_A = new StringTokenizer(curTime1, ":");
        String HORA_A = HORAS_A.nextToken();
        String MIN_A = HORAS_A.nextToken();

        // These are plain string comparisons, so the stored month must be zero-padded like the
        // formatted "MM". A stored "3" never equals today's "03".
        boolean ES_ANIO = (ANIO_A.equals(ANIO));
        boolean ES_MES = (MES_A.equals(MES));

        // PP adds 60 to the minute difference to make up for a borrowed hour. For example,
        // published at 14:50 with now 15:10 gives RESTA_HORA 1, RESTA_MIN -40 and PP 20, so the
        // label is "Hace 20 min.".
        if(ES_ANIO && ES_MES)
        {
            int DIA_RESTA = Integer.parseInt(DIA);
            int RESTA_DIA = Integer.parseInt(DIA_A) - DIA_RESTA;

            int HORA_RESTA = Integer.parseInt(HORA);
            int RESTA_HORA = Integer.parseInt(HORA_A) - HORA_RESTA;

            int MIN_RESTA = Integer.parseInt(MIN);
            int RESTA_MIN = Integer.parseInt(MIN_A) - MIN_RESTA;

            int PP = RESTA_MIN+60;

            if (RESTA_DIA == 0)
            {
                if ((RESTA_HORA == 0) )
                {
                    // When the hour is the same, a minute difference of 0 or 1 gives one minute
                    // and 2 or more gives that many. A negative difference, a publication minute
                    // later than now, falls to "Hace 1 hora".
                    if ((RESTA_MIN <= 1) & (RESTA_MIN >= 0))
                    {
                        FECHA_FINAL ="Hace 1 min.";
                    }
                    else if (RESTA_MIN >= 2)
                    {
                        FECHA_FINAL= "Hace "+RESTA_MIN+" min.";
                    }
                    else
                    {
                        FECHA_FINAL="Hace 1 hora";
                    }
                }
                else if ((PP <= 59) & (RESTA_HORA == 1))
                {
                    FECHA_FINAL="Hace "+PP+" min.";
                }
                else if((PP == 60)& (RESTA_HORA == 1))
                {
                    FECHA_FINAL="Hace 1 hora";
                }
                else if ((PP <= 119) & (RESTA_HORA == 1)& (PP >= 61))
                {
                    FECHA_FINAL="Hace 1 hora";
                }
                else if ((RESTA_HORA <= 23) & (RESTA_HORA >= 2))
                {
                    FECHA_FINAL="Hace "+RESTA_HORA+" horas";
                }
                else
                {
                    FECHA_FINAL = "Hoy";
                }
            }
            else if (RESTA_DIA == 1)
            {
                // Yesterday's late items give negative hour differences. Published 23:50 with now
                // 00:10 gives RESTA_HORA -23 and PP 20, so "Hace 20 min.". Published 23:10 with
                // now 00:30 gives PP 80 and reaches the third branch with "Hace 1 hora".
                if((PP <= 59) & (RESTA_DIA == 1) & (RESTA_HORA<=0) & (RESTA_HORA <=-23))
                {
                    FECHA_FINAL="Hace "+PP+" min.";
                }
                else if((PP == 60) & (RESTA_DIA == 1) & (RESTA_HORA<=0) & (RESTA_HORA <=-23))
                {
                    FECHA_FINAL="Hace 1 hora";
                }
                else if ((PP >= 61) & (RESTA_DIA == 1) & (RESTA_HORA>=-23) & (RESTA_HORA <=-22))
                {
                    FECHA_FINAL="Hace 1 hora";
                }
                else if ((PP >= 120) & (RESTA_DIA == 1) & (RESTA_HORA>=-22) & (RESTA_HORA <=-21))
                {
                    FECHA_FINAL="Hace 2 horas";
                }
                else if ((RESTA_HORA <=-20) & (RESTA_DIA == 1)& (RESTA_HORA>=-21))
                {
                    FECHA_FINAL="Hace 3 horas";
                }
                else if ((RESTA_HORA <=-19) & (RESTA_DIA == 1)& (RESTA_HORA>=-20))
                {
                    FECHA_FINAL="Hace 4 horas";
                }
                else
                {
                    // Anything from yesterday not caught by the late-night cases above is shown as
                    // "Ayer".
                    FECHA_FINAL = "Ayer";
                }
            }
            else if ((RESTA_DIA >= 2) & (RESTA_DIA <= 6))
            {
                // Within the same month, a day difference of 2 or more maps to day and week
                // buckets. A negative difference matches none of them and keeps the "Publi. el"
                // default.
                FECHA_FINAL="Hace "+RESTA_DIA+" dias";
            }
            else if (RESTA_DIA==7)
            {
                FECHA_FINAL="Hace 1 semana";
            }
            else if ((RESTA_DIA >= 8) & (RESTA_DIA <= 13))
            {
                FECHA_FINAL="Hace mas de 1 semana";
            }
            else if (RESTA_DIA==14)
            {
                FECHA_FINAL="Hace 2 semanas";
            }
            else if ((RESTA_DIA >= 15) & (RESTA_DIA <= 20))
            {
                FECHA_FINAL="Hace mas de 2 semanas";
            }
            else if (RESTA_DIA==21)
            {
                FECHA_FINAL="Hace 3 semanas";
            }
            else if ((RESTA_DIA >= 22) & (RESTA_DIA <= 27))
            {
                FECHA_FINAL="Hace mas de 3 semanas";
            }
            else if (RESTA_DIA==28)
            {
                FECHA_FINAL="Hace 4 semanas";
            }
            else if (RESTA_DIA >= 29)
            {
                FECHA_FINAL="Hace mas de 4 semanas";
            }
        }

        return FECHA_FINAL;
    }

    /**
     * Reads the app's private preferences file. CALIDAD defaults to "A" and the saved flag
     * defaults to false when absent.
     */
    public void cargarPreferencias()
    {
        SharedPreferences prefs = getContext().getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        CALIDAD = prefs.getString("CALIDAD", "A");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }

    public static boolean isXLargeScreen(Context context)
    {
        // This masks the size bits of screenLayout; a value of 4 is
        // Configuration.SCREENLAYOUT_SIZE_XLARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4 ;
    }
}
