/*
 * Shows the club's own fixture, every round in one list, and scrolls it to the current round. On
 * first visibility, getIDFromServer attaches a live listener on fixture/"fecha actual". Each value
 * stores the round number in FECHA_NRO, calls getDataFromServer to attach again the live listener
 * on fixture-Boca/"fechas", and half a second later scrolls the list. The shared users list is
 * cleared and refilled from each snapshot before the adapter is notified. onDestroy removes both
 * live listeners.
 */
package mca.pbj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import mca.pbj.Estadistics.FixtureAdapterRV;
import mca.pbj.Estadistics.FixtureData;
import mca.pbj.Others.ItemClickSupport;

public class Estadisticas_Fixture_Boca extends Fragment {

    //DB
    private DatabaseReference mDatabase;

    FragmentActivity myApp;

    //VARIABLES
    String FECHA_NRO;
    static boolean isInitialized = false;
    ProgressBar progress;
    private int fueVisibleP=0;
    /**
     * True until the first current-round child has been handled. While true, each visibility
     * attaches the round listener again.
     */
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;
    /**
     * Starts true and then follows visibility, so list taps open a match only while the fragment
     * is shown.
     */
    private volatile boolean runningClick = true;
    final static String POSITION_KEY = "F";

    // The live listeners on the current round and on the club's rounds, each replaced when added
    // again and removed at destroy.
    private ValueEventListener listenerID, listenerFB;

    //MANEJO DE ARRAYS
    ArrayList<FixtureData> users = new ArrayList<>();
    private RecyclerView recyclerViewFB;
    FixtureAdapterRV adapter;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Persistence is set before the database is first used, in one attempt per class.
            try {
                if(isInitialized != true) {
                    isInitialized = true;
                    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                    Log.d("FB_DB", "No Initialized");
                }
                else {
                    Log.d("FB_DB", "Already Initialized");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Declaracion de base de datos fuera del oncreate
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // Keeps the root synced in the local cache, so reads of the nodes below it can be
            // answered locally.
            mDatabase.keepSynced(true);

            if (runningP) {
                getIDFromServer();
            }
            runningClick = true;
        }
        else {
            runningClick = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built in onCreateView, which runs before this callback. With no rows yet,
        // the spinner shows until a snapshot or a cancellation hides it.
        if (adapter.getItemCount() == 0) {
            progress.setVisibility(View.VISIBLE);
        }
        else {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerID != null) {
            mDatabase.child("fixture").child("fecha actual").removeEventListener(listenerID);
        }
        if (listenerFB != null) {
            // A listener has to be removed from the same path it was added on.
            mDatabase.child("fixture-Boca").child("fechas").removeEventListener(listenerFB);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //LAYOUT DEL FRAGMENT
        final View thisfragment = inflater.inflate(R.layout.activity_fixture_boca, container, false);

        //OBTENER LA ACTIVIDAD DONDE ESTA
        myApp=this.getActivity();

        //DECLARACIÓN DE VISTAS
        recyclerViewFB = (RecyclerView) thisfragment.findViewById(R.id.recycler_viewFB);
        progress = (ProgressBar) thisfragment.findViewById(R.id.progress_fix);


        //ADAPTERS
        adapter = new FixtureAdapterRV(myApp, users);

        //IMPLEMENTACIÓN DE ADAPTER
        mLayoutManager = new LinearLayoutManager(myApp.getApplicationContext());
        recyclerViewFB.setLayoutManager(mLayoutManager);
        recyclerViewFB.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFB.setAdapter(adapter);

        //CAPTURAR CLICK EN LISTADO
        ItemClickSupport.addTo(recyclerViewFB).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v) {
                if (runningClick) {
                    String local = adapter.getItemLocal(pos).toString();
                    String visitante = adapter.getItemVisitante(pos).toString();
                    // Only Boca Juniors matches open the match screen, and only while runningClick
                    // is true. The extras carry the stats text, both team names, and "copa" set to
                    // "no".
                    if (local.equalsIgnoreCase("Boca Juniors") || visitante.equalsIgnoreCase("Boca Juniors")) {

                        Intent n = new Intent(myApp, FichaPartido.class);
                        n.putExtra(POSITION_KEY, 1);
                        n.putExtra("estadisticas", adapter.getItemPartido(pos).toString());
                        n.putExtra("equipoL", adapter.getItemLocal(pos).toString());
                        n.putExtra("equipoV", adapter.getItemVisitante(pos).toString());
                        n.putExtra("copa", "no");
                        startActivity(n);
                        //AGREGAR TRANSICIÓN
                        myApp.overridePendingTransition(R.anim.open_up, R.anim.close_stay_activity);
                    }
                }
            }
        });

        return thisfragment;
    }

    /**
     * Attaches the live listener on the current round number, replacing any earlier one. It runs
     * only while runningP is true.
     */
    public void getIDFromServer() {
        if (runningP) {
            // The listener stays attached until the fragment is destroyed. Each change to the
            // current round reloads the Boca list and scrolls again.
            if (listenerID != null) {
                mDatabase.child("fixture").child("fecha actual").removeEventListener(listenerID);
            }
            listenerID = mDatabase.child("fixture").child("fecha actual").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // The value is kept as text; the scroll below parses it.
                        FECHA_NRO = postSnapshot.getValue().toString();
                        getDataFromServer();
                        runningP = false;

                        //Desplaza el listado hasta la fecha actual una vez cargados los datos.
                        Handler handler = new Handler();
                        // Waiting 500 ms gives the list listener a chance to fill the rows before
                        // scrolling, and the runnable runs on the thread that created the Handler.
                        // The target is one past the round number, so round 12 scrolls to position
                        // 13. A value that does not parse as an integer skips the scroll.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    int fechaInt = Integer.valueOf(FECHA_NRO);
                                    recyclerViewFB.scrollToPosition(fechaInt + 1);
                                }
                                catch (Exception e){
                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Attaches the live listener on fixture-Boca/"fechas". Every snapshot clears users and refills
     * it with one FixtureData per child, in the snapshot's order.
     */
    public void getDataFromServer() {

        // This is a live listener, so the list redraws whenever the Boca fixture changes on the
        // server. It takes the place of the one a call before added.
        if (listenerFB != null) {
            mDatabase.child("fixture-Boca").child("fechas").removeEventListener(listenerFB);
        }
        listenerFB = mDatabase.child("fixture-Boca").child("fechas").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An absent node leaves the list empty, and the notify after the loop then
                    // clears the rows.
                    users.clear();
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                            FixtureData user = postSnapShot.getValue(FixtureData.class);
                            users.add(user);
                            adapter.notifyDataSetChanged();
                            recyclerViewFB.setAdapter(adapter);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The spinner is hidden on every snapshot, empty or not.
                    progress.setVisibility(View.GONE);
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress.setVisibility(View.GONE);
                }
            });
    }
}
