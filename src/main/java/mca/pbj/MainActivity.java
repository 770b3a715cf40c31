/*
 * Main screen hosting five pages in a ViewPager: a news page built here and four statistics
 * fragments, titled by a TitlePageIndicator. On creation it forwards straight to FichaPartido when
 * the launch intent carries a match ID. The news page combines a live database listener for the
 * snapshot strip with a one-shot XML download for the news list. Both feed rebinding methods that
 * do nothing until the fragment's view exists, and onResume rebinds them again. descargar is the
 * shared download helper used here and by Coments.
 */
package mca.pbj;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mca.pbj.Estadistics.twitterAdapter;
import mca.pbj.Estadistics.twitterData;
import mca.pbj.ListView.ListViewAdapter;
import mca.pbj.ListView.ListViewStack;
import mca.pbj.ListView.ListViewXmlPullParser;
import mca.pbj.Others.TitlePageIndicator;

/**
 * Main screen: the news page and the four statistics pages under a title indicator. Opens the
 * match sheet or a news item when the splash forwards "estadisticas", "copa" or "id".
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Extra key sent to the screens opened from the menu; Config treats -1 as a missing launch and
     * returns here.
     */
    static final String POSITION_KEY = "P";

    static class MainFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Titles in page order. getItem must return the fragment for the same index and getCount
         * is this array's length, so adding a page means changing both.
         */
        protected static final String[] CONTENT = new String[] { "Noticias",
                "Posiciones", "Goleadores", "Fixture", "Boca" };

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new Estadisticas_Posiciones();
                case 2:
                    return new Estadisticas_Goleadores();
                case 3:
                    return new Estadisticas_Fixture();
                case 4:
                    return new Estadisticas_Fixture_Boca();
            }
            // Position 0, and any index outside 1 to 4, gets the news page.
            return new Noticias();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pagerM);
        pager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicatorM);
        indicator.setViewPager(pager);

        // "estadisticas" is a league match and "copa" a cup match; both values are the match ID.
        String estadisticas = getIntent().getStringExtra("estadisticas");
        String copa = getIntent().getStringExtra("copa");
        if (estadisticas != null) {
            abrirFicha(estadisticas, "no");
        } else if (copa != null) {
            abrirFicha(copa, "si");
        }
    }

    void abrirFicha(String ID, String copa) {
        Intent n = new Intent(this, FichaPartido.class);
        n.putExtra("F", 1);
        n.putExtra("estadisticas", ID);
        // The text "si" or "no", not a boolean, telling FichaPartido which kind of match the ID
        // belongs to.
        n.putExtra("copa", copa);
        startActivity(n);
        overridePendingTransition(R.anim.open_up, R.anim.close_stay_activity);
    }

    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favoritos:
                abrir(Favoritos.class);
                return true;
            case R.id.perfil:
                abrir(Perfil.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the given screen with "P" set to 1, which passes Config's check for -1.
     */
    void abrir(Class<?> pantalla) {
        Intent i = new Intent(this, pantalla);
        i.putExtra(POSITION_KEY, 1);
        startActivity(i);
        overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
    }

    /**
     * Saves what url serves into the private file fileName. On any failure (a 404 too) the file is
     * deleted, so the parsers read an empty list.
     */
    static void descargar(Context ctx, String url, String fileName) {
        // Streams in 4096-byte chunks, so the whole body is never held in memory; read returns -1
        // at end of stream.
        try {
            InputStream in = new URL(url).openStream();
            FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[4096];
            int n;
            // A read may return fewer bytes than the buffer holds, so only the first n bytes of
            // each read are written.
            while ((n = in.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.close();
            in.close();
        } catch (Exception e) {
            Log.i("StackSites", "Error = " + e.getMessage());
            ctx.deleteFile(fileName);
        }
    }

    /**
     * News page: the snapshot strip ("instantaneas") above the news list.
     */
    public static class Noticias extends Fragment {

        static final String FILE_NAME = "noticias.xml";
        /**
         * Filled in place by the database listener; the click handler passes this same list to
         * Instantaneas.
         */
        ArrayList<twitterData> insta = new ArrayList<twitterData>();
        // Null until the news XML has been downloaded and read.
        List<ListViewStack> noticias;
        /**
         * The application context rather than the activity, so the background download can still
         * open files if the activity goes away first.
         */
        Context ctx;
        // This page is the first to read the database, so persistence is tried here, once.
        static boolean isInitialized = false;
        // The live listener on "instantaneas", removed when the page is destroyed.
        ValueEventListener listenerInsta;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ctx = getActivity().getApplicationContext();

            // setPersistenceEnabled throws if called after the database is first used. The flag is
            // set before the call, so a failed call is not retried when the page is created again.
            try {
                if (!isInitialized) {
                    isInitialized = true;
                    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // addValueEventListener fires once with the current data and again on every change
            // under "instantaneas", each time rebuilding the whole list.
            listenerInsta = FirebaseDatabase.getInstance().getReference().child("instantaneas").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Clearing first keeps the list equal to the latest snapshot; without it every
                    // change would append duplicates.
                    insta.clear();
                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        insta.add(postSnapShot.getValue(twitterData.class));
                    }
                    // Does nothing if the view is not created yet; onResume binds it later.
                    mostrarInstantaneas();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

            // Started in onCreate, so the XML is downloaded once per page creation; onResume only
            // rebinds what was already read.
            new DownloadXmlTask().execute(getString(R.string.url_noticias));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removes the same listener object, so callbacks stop touching a destroyed fragment.
            FirebaseDatabase.getInstance().getReference().child("instantaneas").removeEventListener(listenerInsta);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View thisfragment = inflater.inflate(R.layout.fragment_news, container, false);
            ListView sitesList = (ListView) thisfragment.findViewById(R.id.newsList);
            // pos is the row index in noticias, because the adapter is built on that same list.
            sitesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    abrirNoticia(pos);
                }
            });
            return thisfragment;
        }

        /**
         * Rebinds on every resume, so snapshots seen in Instantaneas and favourites changed
         * elsewhere show at once.
         */
        @Override
        public void onResume() {
            super.onResume();
            mostrarInstantaneas();
            mostrarNoticias();
        }

        void mostrarInstantaneas() {
            // Called from the database callback as well, which may arrive before onCreateView or
            // after the view is gone.
            if (getView() == null) {
                return;
            }
            LinearLayout instaList = (LinearLayout) getView().findViewById(R.id.instaList);
            // Rows are rebuilt from scratch on every call, so old rows never pile up in the strip.
            instaList.removeAllViews();
            twitterAdapter adapter = new twitterAdapter((MainActivity) getActivity(), insta);
            // The adapter only makes row views here and is never attached to a list; passing null
            // as convertView forces a new view for each row.
            for (int i = 0; i < adapter.getCount(); i++) {
                // Copied to a final local so each click listener keeps its own index; for example
                // the third row opens Instantaneas at Position 2.
                final int position = i;
                View row = adapter.getView(i, null, instaList);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent n = new Intent(getActivity(), Instantaneas.class);
                        n.putExtra("P", 1);
                        n.putExtra("Instantaneas", insta);
                        n.putExtra("Position", position);
                        startActivity(n);
                    }
                });
                instaList.addView(row);
            }
        }

        void mostrarNoticias() {
            // noticias is null until onPostExecute runs, so an early onResume leaves the progress
            // view showing.
            if (getView() == null || noticias == null) {
                return;
            }
            getView().findViewById(R.id.progressNews).setVisibility(View.GONE);
            ListView sitesList = (ListView) getView().findViewById(R.id.newsList);
            // The first bind creates the adapter; later calls keep it and only refresh it, so the
            // list is not reset on resume.
            if (sitesList.getAdapter() == null) {
                sitesList.setAdapter(new ListViewAdapter(getActivity(), R.layout.row_news, noticias));
            } else {
                ((ListViewAdapter) sitesList.getAdapter()).notifyDataSetChanged();
            }
        }

        void abrirNoticia(int pos) {
            // pos must be a valid index in noticias; both callers pass one taken from this same
            // list.
            ListViewStack noticia = noticias.get(pos);
            Intent s = new Intent(getActivity(), ShowNews.class);
            // "C" carries the list position; the other extras copy the item's fields one by one.
            s.putExtra("C", pos);
            s.putExtra("IMAGEN", noticia.getImgUrl());
            s.putExtra("TITULO", noticia.getName());
            s.putExtra("AUTOR", noticia.getLink());
            s.putExtra("FECHA", noticia.getDate());
            s.putExtra("ID", noticia.getID());
            s.putExtra("URL", noticia.getURL());
            s.putExtra("CONTENIDO", noticia.getContent());
            s.putExtra("RESUMEN", noticia.getAbout());
            s.putExtra("FECHA2", noticia.getDate2());
            s.putExtra("CATEGORIA", noticia.getCategory());
            s.putExtra("IMAGENTHUMB", noticia.getImgThumb());
            startActivity(s);
            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_stay_activity);
        }

        private class DownloadXmlTask extends AsyncTask<String, Void, Void> {

            protected Void doInBackground(String... urls) {
                descargar(ctx, urls[0], FILE_NAME);
                return null;
            }

            protected void onPostExecute(Void result) {
                // Runs on the main thread after the download, whether it succeeded or not.
                noticias = ListViewXmlPullParser.getListViewStackFromFile(ctx, FILE_NAME);
                mostrarNoticias();

                // A news notification forwarded by the splash opens its item once the list is here.
                if (getActivity() == null) {
                    return;
                }
                String id = getActivity().getIntent().getStringExtra("id");
                // The loop runs only when an "id" extra is present and stops at the first item
                // with the same ID; no match opens nothing.
                for (int pos = 0; id != null && pos < noticias.size(); pos++) {
                    if (id.equals(noticias.get(pos).getID())) {
                        abrirNoticia(pos);
                        break;
                    }
                }
            }
        }
    }
}
