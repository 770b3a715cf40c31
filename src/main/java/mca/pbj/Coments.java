/*
 * Shows the comments of one news item. onCreate checks for a "C" extra and starts a background
 * download of that item's comments XML into a private file. The task's post-execute step parses
 * the file and binds the rows to the list. Without a "C" extra the screen sends the user back to
 * MainActivity and finishes. Closing by the home button or back plays the same pair of close
 * animations.
 */
package mca.pbj;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import mca.pbj.Coment.ComentsAdapter;
import mca.pbj.Coment.ComentsXmlPullParser;
import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;

/**
 * Lists the comments of news "ID", downloaded from the comments feed. No comments, or a failed
 * download, leave the list empty.
 */
public class Coments extends SwipeBackActivity {

    static final String POSITION_KEY = "C";
    static final String FILE_NAME = "comentarios.xml";
    private ListView sitesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_coments);
        getSupportActionBar().setTitle("Comentarios");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        // -1 is the default when the extra is absent, so only an intent carrying "C" shows
        // comments; the value itself is not used further.
        int pos = getIntent().getIntExtra(POSITION_KEY, -1);

        if (pos != -1) {
            sitesList = (ListView) findViewById(R.id.comentsList);
            // The URL is the comments base string, then the "ID" extra, then ".xml"; for example
            // ID "42" gives the base followed by "42.xml".
            new DownloadXmlTask().execute(getString(R.string.url_comentarios) + getIntent().getStringExtra("ID") + ".xml");
            getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
        } else {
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

    private class DownloadXmlTask extends AsyncTask<String, Void, Void> {

        protected Void doInBackground(String... urls) {
            // Network and file I/O stay on the background thread, and onPostExecute runs only
            // after this returns, so the file is complete or already deleted when it is parsed.
            MainActivity.descargar(Coments.this, urls[0], FILE_NAME);
            return null;
        }

        /**
         * Runs on the main thread, so the list view may be touched here; a new adapter replaces
         * any earlier one.
         */
        protected void onPostExecute(Void result) {
            sitesList.setAdapter(new ComentsAdapter(Coments.this, R.layout.row_coments,
                    ComentsXmlPullParser.getStackSitesFromFile(Coments.this, FILE_NAME)));
        }
    }
}
