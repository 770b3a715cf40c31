/*
 * Lists articles saved as favourites in a local database reached through myDBClass, on a screen
 * that closes by a swipe from its bottom edge. onCreate opens only when the intent carries an
 * extra "P" other than -1. It reads every saved row into arrData, a table of strings, and binds an
 * ImageAdapter to it. From the way the indices are used, column 0 is the ID, 1 the title, 2 the
 * date, 3 the full image, 4 the author, 5 the content, 6 the URL, 7 the summary, 8 a second date,
 * 9 the category and 10 the thumbnail. Tapping a row sends its columns to ShowNews. One row or all
 * rows can be deleted through confirmation dialogs, and after each delete onResume is called to
 * reload the table, the adapter and the count shown in the title.
 */
package mca.pbj;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;
import mca.pbj.Others.myDBClass;

public class Favoritos extends SwipeBackActivity {

    /**
     * Has the same value as the "C" extra key used on the intent for ShowNews, although that
     * intent writes the literal.
     */
    static final String POSITION_KEY = "C";
    private ListView sitesList;
    ImageAdapter ImageAdapter;
    /**
     * Rows from SelectAllData, indexed [row][column]. The click handler reads from this array, so
     * it is reassigned together with a new adapter, which keeps row positions matching the rows on
     * screen.
     */
    String [][] arrData;
    /**
     * Opened in onCreate, used by both delete handlers and closed in onDestroy; onResume opens and
     * closes its own instance.
     */
    myDBClass myDb;

    /*** Mix Panel ***/
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /**
     * Records screen and delete events; queued events are flushed in onDestroy.
     */
    MixpanelAPI mMixpanel;

    private CoordinatorLayout coordinatorLayout;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_favorites);

        /*** Mix Panel ***/
        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
        mMixpanel.track("TAB_FAVS");

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        //ACTION BAR
        myDb = new myDBClass(this);
        // The count appears in small text after the title; with three rows saved the title reads
        // "Favoritos (3)".
        int cantidad = myDb.getProfilesCount();
        getSupportActionBar().setTitle(Html.fromHtml("Favoritos <small style='text-color:#ffffff;'>" + " ("+cantidad+") </small>"));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        sitesList = (ListView) findViewById(R.id.favoritesList);
        sitesList.setVisibility(View.INVISIBLE);
        LinearLayout empty = (LinearLayout) findViewById(R.id.empty);
        empty.setVisibility(View.INVISIBLE);
        // The list and the empty view both start hidden behind the spinner until the count decides
        // which one to show.
        ProgressBar indicator = (ProgressBar) findViewById(R.id.progress3);
        indicator.setVisibility(View.VISIBLE);

        // VERIFICAR POSICION DE INTENT
        int pos = getIntent().getIntExtra("P", -1);

        // The extra defaults to -1 when it is absent. Any launch without a real "P" value sends
        // the user to MainActivity with "P" set to -1, and this activity is finished.
        if (pos != -1) {
            // arrData is loaded here only on the valid-launch path; onResume reloads it on every
            // resume.
            arrData = myDb.SelectAllData();
            if(myDb.getProfilesCount()!=0){
                ImageAdapter = new ImageAdapter(this, arrData);
                sitesList.setAdapter(ImageAdapter);
                sitesList.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                empty.setVisibility(View.INVISIBLE);
            }else{
                sitesList.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
                empty.setVisibility(View.VISIBLE);
            }

            sitesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                    // The list position doubles as the row index into arrData, because the adapter
                    // shows arrData's rows in order.
                    int poss = pos;
                    String imgUrl = arrData[poss][3].toString();
                    String titulo = arrData[poss][1].toString();
                    String autor = arrData[poss][4].toString();
                    String fecha = arrData[poss][2].toString();
                    String ID = arrData[poss][0].toString();
                    String URL = arrData[poss][6].toString();
                    String contenido = arrData[poss][5].toString();
                    String resumen = arrData[poss][7].toString();
                    String fecha2 = arrData[poss][8].toString();
                    String categoria = arrData[poss][9].toString();
                    String imgThumb = arrData[poss][10].toString();


                    Intent s = new Intent(Favoritos.this, ShowNews.class);
                    // Besides the position, every column except the second date is passed under
                    // its own key; the second date goes as FECHA2.
                    s.putExtra("C", poss);
                    s.putExtra("IMAGEN", imgUrl);
                    s.putExtra("TITULO", titulo);
                    s.putExtra("AUTOR", autor);
                    s.putExtra("FECHA", fecha);
                    s.putExtra("ID", ID);
                    s.putExtra("URL", URL);
                    s.putExtra("CONTENIDO", contenido);
                    s.putExtra("RESUMEN", resumen);
                    s.putExtra("FECHA2", fecha2);
                    s.putExtra("CATEGORIA", categoria);
                    s.putExtra("IMAGENTHUMB", imgThumb);

                    startActivity(s);
                    // The next screen slides in while this one stays where it is.
                    overridePendingTransition(R.anim.open_next, R.anim.close_stay_activity);

                }
            });
            mSwipeBackLayout = getSwipeBackLayout();
            // Only a drag from the bottom edge starts the swipe-back gesture; the listener below
            // reacts to none of its events.
            mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);

            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override
                public void onScrollStateChange(int state, float scrollPercent) {
                }

                @Override
                public void onEdgeTouch(int edgeFlag) {
                }

                @Override
                public void onScrollOverThreshold() {
                }
            });
        } else {
            Intent backToMainActivity = new Intent(Favoritos.this, MainActivity.class);
            backToMainActivity.putExtra("P", -1);
            startActivity(backToMainActivity);
            finish();
        }

    }

    //FECHA CORTA
    public String fechaCorta(String FECHA) {
        //FECHA yyyy-MM-dd HH:mm:ss
        String FECHA_ENTERA = FECHA;
        //FECHA yyyy-MM-dd
        StringTokenizer DIA_HORA = new StringTokenizer(FECHA_ENTERA, " ");
        // Expects "yyyy-MM-dd HH:mm:ss". The time part is read and thrown away, so the result is
        // "Publi. el dd-MM-yyyy". Input lacking the space, either hyphen or any of the three time
        // fields throws NoSuchElementException.
        String ANIO_MES_DIA = DIA_HORA.nextToken();
        //HORAS HH:mm:ss
        String HORA_MIN_SEG = DIA_HORA.nextToken();

        //FECHA
        StringTokenizer DIAS = new StringTokenizer(ANIO_MES_DIA, "-");
        String ANIO = DIAS.nextToken();
        String MES = DIAS.nextToken();
        String DIA = DIAS.nextToken();

        //HORAS
        StringTokenizer HORAS = new StringTokenizer(HORA_MIN_SEG, ":");
        HORAS.nextToken();
        HORAS.nextToken();
        HORAS.nextToken();

        String FECHA_FINAL = "Publi. el " + DIA + "-" + MES + "-" + ANIO;

        return FECHA_FINAL;
    }

    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Slide-up closing animation
                overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
                return true;

            //ELIMINA TODOS LOS FAVORITOS
            case R.id.menu_deleteall:
                // The dialog opens only when something is saved; with none, the tap is still
                // consumed and nothing happens.
                int cantidad = myDb.getProfilesCount();

                if (cantidad != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Favoritos.this,R.style.MyAlertDialogStyle);
                    builder.setMessage("Eliminar todos los Favoritos?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    // The snackbar is shown before the rows are deleted. The
                                    // onResume call that follows reloads the now empty table,
                                    // which brings up the empty view.
                                    delete_fav(coordinatorLayout);
                                    myDb.DeleteAll();
                                    onResume();

                                    int cantidad = myDb.getProfilesCount();
                                    getSupportActionBar().setTitle(Html.fromHtml("Favoritos <small style='text-color:#ffffff;'>" + " (" + cantidad + ") </small>"));
                                    mMixpanel.track("DELETE_ALL_FAVS");
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This local instance hides the field and is closed at the end of this method; the field
        // stays open for the delete handlers.
        myDBClass myDb = new myDBClass(this);

        arrData = myDb.SelectAllData();

        LinearLayout empty = (LinearLayout) findViewById(R.id.empty);
        ProgressBar indicator = (ProgressBar) findViewById(R.id.progress3);

        // If nothing is stored, the list is hidden and the empty view shown. This is what a list
        // emptied by a delete ends up displaying. Otherwise the list is shown.
        if (myDb.getProfilesCount() != 0) {
            // A new adapter is built because arrData now refers to a newly read array, while the
            // old adapter still holds the previous one.
            ImageAdapter = new ImageAdapter(this, arrData);
            sitesList.setAdapter(ImageAdapter);
            ImageAdapter.notifyDataSetChanged();
            sitesList.invalidateViews();
            sitesList.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.INVISIBLE);
        } else {
            sitesList.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
        }
        // The title is rebuilt on every resume, so it reflects any delete made since the last one.
        int cantidad = myDb.getProfilesCount();
        getSupportActionBar().setTitle(Html.fromHtml("Favoritos <small style='text-color:#ffffff;'>" + " (" + cantidad + ") </small>"));

        myDb.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide-up closing animation
        overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
        return;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // myDb is null when onCreate did not reach its assignment.
        if (myDb != null) {
            myDb.close();
        }
        // Sends queued events before the activity goes away.
        mMixpanel.flush();
        super.onDestroy();
    }

    //DOWNLOAD IMAGE TASK
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The row's image view. Its tag is compared with the requested URL when the download
         * finishes.
         */
        ImageView bmImage;
        String urldisplay;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Runs off the main thread. It opens the URL, decodes the stream and closes it in finally
         * even when decoding throws. Any exception is logged and null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                try {
                    mIcon11 = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.i("StackSites", "Error = " + e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * On success or failure alike, the bitmap is set (null clears the view) and the sibling
         * spinner is hidden.
         */
        protected void onPostExecute(Bitmap result) {
            // A row view reused for another article since then is left alone.
            if (!urldisplay.equals(bmImage.getTag())) {
                return;
            }
            bmImage.setImageBitmap(result);
            // Assumes the image view's parent also holds the view with id progress, as the
            // row_news layout supplies.
            ProgressBar indicator = (ProgressBar) ((View) bmImage.getParent()).findViewById(R.id.progress);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adapter over the favourites table; getItem and getItemId both return the position itself.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;
        private String[][] lis;
        String CALIDAD;
        boolean preferenciasGuardadas;

        public ImageAdapter(Context c, String[][] li) {
            context = c;
            lis = li;
        }

        public int getCount() {
            // One row per entry in the table, which reflects the database at the last load.
            return lis.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row keeps its old contents, so every field below is set again on each
            // call.
            if (convertView == null) { // if it's not recycled, initialize some
                // attributes

                convertView = inflater.inflate(R.layout.row_news, null);
            }
            ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.iconImg);

            // Preferences are read again for each row. Quality "A" uses the full image in column 3
            // and "B" the thumbnail in column 10. Without saved preferences "A" is used. Any other
            // saved value leaves the URL empty.
            cargarPreferencias();
            String calidadd = "A";
            if (preferenciasGuardadas) {
                calidadd = CALIDAD;
            }
            //CARGA LA IMAGEN
            String IMAGEN = "";
            if(calidadd.equalsIgnoreCase("A")){
                IMAGEN = lis[position][3].toString();
            }else if(calidadd.equalsIgnoreCase("B")){
                IMAGEN = lis[position][10].toString();
            }

            /***  Imagen ***/
            File file1 = ImageLoader.getInstance().getDiscCache().get(IMAGEN);
            // The image this row view now shows; a download for an earlier row is not.
            imgPhoto.setTag(IMAGEN);
            ProgressBar indicator1 = (ProgressBar) convertView.findViewById(R.id.progress);

            // A cached file is displayed through the image loader and its spinner hidden at once.
            // Otherwise a DownloadImageTask fetches the image, and the spinner stays until that
            // task ends.
            if (file1.exists()) // check if file exists or not
            {

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .build();
                ImageLoader.getInstance().displayImage(IMAGEN, imgPhoto, options);
                indicator1.setVisibility(View.INVISIBLE);

            } else {
                // Download The New Image
                new DownloadImageTask(imgPhoto).execute(IMAGEN);
            } //end else


            TextView nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
            nameTxt.setText(lis[position][1].toString());

            //FECHA CORTA
            String fechita = fechaCorta(lis[position][2].toString());

            TextView cantcomTxt = (TextView) convertView.findViewById(R.id.cantcomTxt);
            cantcomTxt.setText(fechita);

            TextView aboutTxt = (TextView) convertView.findViewById(R.id.aboutTxt);
            aboutTxt.setText(lis[position][7].toString());

            //ESCONDE LA BOTONERA VIEW DE NOTICIAS EN FAVORITOS
            TextView categoryTxt = (TextView) convertView.findViewById(R.id.categoryTxt);
            categoryTxt.setText(lis[position][9].toString());

            // The shared row layout also serves the news list, so the controls that do not apply
            // here are hidden.
            TextView line = (TextView) convertView.findViewById(R.id.line);
            line.setVisibility(View.GONE);

            TextView dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
            dateTxt.setText("");

            RelativeLayout relativeDown = (RelativeLayout) convertView.findViewById(R.id.relativeDown);
            relativeDown.setVisibility(View.GONE);

            ToggleButton togglebutton = (ToggleButton) convertView.findViewById(R.id.toggleButton);
            togglebutton.setVisibility(View.GONE);

            View down = convertView.findViewById(R.id.viewDown);
            down.setVisibility(View.GONE);

            // The row's ID is captured so the delete dialog removes the row that was tapped, even
            // if the view is recycled later.
            final String a = lis[position][0].toString();

            final ToggleButton Delete = (ToggleButton) convertView.findViewById(R.id.Delete);
            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Favoritos.this,R.style.MyAlertDialogStyle);
                    builder.setMessage("Eliminar este Favorito?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    delete_fav(coordinatorLayout);
                                    Delete.setChecked(true);
                                    String ID = a;
                                    // Deletes by ID, then onResume rebuilds the table and adapter
                                    // so the removed row disappears.
                                    myDb.DeleteData(ID);
                                    onResume();
                                    mMixpanel.track("UNFAV_ARTICLE");
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            //FUENTES
            String RRegular = "fonts/roboto-regular.ttf";
            // The font is loaded from assets again for every row bound.
            Typeface RR = Typeface.createFromAsset(getAssets(), RRegular);

            nameTxt.setTypeface(RR);
            cantcomTxt.setTypeface(RR);
            aboutTxt.setTypeface(RR);

            return convertView;
        }

        //PREFERENCIAS VIEW
        public void cargarPreferencias(){
            SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
            CALIDAD = prefs.getString("CALIDAD","A");
            preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
        }
    }


    /**
     * Shows a long snackbar confirming a removal, coloured with the error colour resources. The
     * view passed in is the coordinator layout, so the snackbar anchors there.
     */
    public void delete_fav(View view) {

        Snackbar snackbar = Snackbar.make(view, "Favorito eliminado.", Snackbar.LENGTH_LONG);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.snackbar_error_b));



        // snackbar_text is the id of the text view inside the design library's Snackbar, which is
        // where the text colour is set.
        TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.snackbar_error_t));

        // setTextAlignment exists from API 17 onward; older versions centre the text through
        // gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        snackbar.show();
    }
}
