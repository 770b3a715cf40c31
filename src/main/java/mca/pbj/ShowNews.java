/*
 * Fills the news screen from the string extras of the intent that started it, but only when that
 * intent carries a position other than -1 under "C". Otherwise it opens MainActivity with "P" set
 * to -1 and finishes. Which image extra is loaded depends on the quality preference, which
 * cargarPreferencias reads just before the choice. The comments button passes the same position
 * and the news "ID" on to Coments, and the up button, the back button and the comments button each
 * apply their own pair of transition animations.
 */
package mca.pbj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;

/**
 * Shows one news item from the extras that MainActivity and Favoritos send, with a button to its
 * comments.
 */
public class ShowNews extends SwipeBackActivity {

    /**
     * The int extra under this key is the news position; -1, which is also the value when the
     * extra is absent, means no news was passed.
     */
    static final String POSITION_KEY = "C";
    /**
     * Both preference fields are filled by cargarPreferencias from the "preferenciasMiApp"
     * preferences.
     */
    String CALIDAD;
    boolean preferenciasGuardadas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_show_news);
        getSupportActionBar().setTitle("Noticia");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        final Intent it = getIntent();
        final int pos = it.getIntExtra(POSITION_KEY, -1);

        if (pos != -1) {
            ((TextView) findViewById(R.id.titleShow)).setText(it.getStringExtra("TITULO"));
            ((TextView) findViewById(R.id.autorShow)).setText(it.getStringExtra("AUTOR"));
            ((TextView) findViewById(R.id.fechaShow)).setText(it.getStringExtra("FECHA"));
            ((TextView) findViewById(R.id.categoryShow)).setText(it.getStringExtra("CATEGORIA"));
            ((TextView) findViewById(R.id.contentShow)).setText(Html.fromHtml(it.getStringExtra("CONTENIDO")));

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The loader is a process-wide singleton, so it is initialised only when no earlier
            // screen has done it, and an existing configuration is kept.
            if (!imageLoader.isInited()) {
                imageLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
            }
            // Images are kept in the memory and disk caches, so showing the same url again can be
            // served without a new download.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();

            // Same rule as the news list: "A" unless preferences were saved; "A" full image, "B"
            // thumbnail, any other value no image.
            cargarPreferencias();
            // For example, a saved "B" shows the thumbnail, while with nothing saved the full
            // image is shown whatever CALIDAD holds.
            String calidadd = "A";
            if (preferenciasGuardadas) {
                calidadd = CALIDAD;
            }
            ImageView imagen = (ImageView) findViewById(R.id.imageShow);
            // The comparison ignores case, so "b" also picks the thumbnail.
            if (calidadd.equalsIgnoreCase("B")) {
                imageLoader.displayImage(it.getStringExtra("IMAGENTHUMB"), imagen, options);
            } else if (calidadd.equalsIgnoreCase("A")) {
                imageLoader.displayImage(it.getStringExtra("IMAGEN"), imagen, options);
            }

            findViewById(R.id.buttonComents).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent c = new Intent(ShowNews.this, Coments.class);
                    // The position and ID come from the intent captured when the screen was
                    // created, not from any later intent.
                    c.putExtra(POSITION_KEY, pos);
                    c.putExtra("ID", it.getStringExtra("ID"));
                    startActivity(c);
                    overridePendingTransition(R.anim.open_next, R.anim.close_stay_activity);
                }
            });

            // Swipe-to-close from the bottom edge is turned on only when a news item is shown.
            getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
        } else {
            // Without a position there is nothing to show, so the screen hands over to
            // MainActivity and closes itself.
            Intent backToMainActivity = new Intent(this, MainActivity.class);
            backToMainActivity.putExtra("P", -1);
            startActivity(backToMainActivity);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called right after finish so that closing plays these animations instead of the
            // default ones; onBackPressed does the same.
            overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
    }

    public void cargarPreferencias() {
        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        // "A" and false are the defaults when nothing has been saved.
        CALIDAD = prefs.getString("CALIDAD", "A");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }
}
