/*
 * Shows the league fixture one round at a time in a list, with arrows to step between rounds. When
 * the fragment first becomes visible, setUserVisibleHint attaches a live listener on
 * fixture/"fecha actual". Its value sets FECHA and the current-round label, and getDataFromServer
 * then loads that round's matches into the users list the adapter reads. The arrows rewrite FECHA
 * and call getDataFromServer, which keeps a live listener only for the current round and reads any
 * other round once. runningR stops the live listener from overwriting a round the user picked.
 * onDestroy removes both live listeners.
 */
package mca.pbj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import mca.pbj.Estadistics.FixtureAdapterRV;
import mca.pbj.Estadistics.FixtureData;
import mca.pbj.Others.ItemClickSupport;

public class Estadisticas_Fixture extends Fragment {

    //DB
    private DatabaseReference mDatabase;

    FragmentActivity myApp;

    //VARIABLES
    Object FECHA_ACTUAL;
    /**
     * Label of the current round as last received, for example "fecha 12". getDataFromServer
     * compares the requested round against it, so it must be set before the first call;
     * getIDFromServer sets it just before that call.
     */
    Object FECHA_ACTUALLLLLLL;
    String FECHA_NRO;
    static boolean isInitialized = false;
    ProgressBar progress;
    TextView fechaTxt;
    ImageView fechaAnt, fechaSig;
    private int fueVisibleP=0;
    /**
     * True until the first current-round child has been handled. While true, each visibility calls
     * getIDFromServer again.
     */
    private volatile boolean runningP = true;
    /**
     * True only while the shown round is the current one, because the live round listener updates
     * the list only then.
     */
    private volatile boolean runningR = false;
    /**
     * Follows visibility, so list taps open a match only while the fragment is shown.
     */
    private volatile boolean runningClick = false;
    /**
     * Round shown, in the form "fecha N". It is null until the current round arrives.
     */
    String FECHA;
    final static String POSITION_KEY = "F";

    // The live listeners on the current round's number and on that round's matches (with the
    // reference it listens to), each replaced when added again and removed at destroy.
    private ValueEventListener listenerID, listenerR;
    private DatabaseReference refR;

    //MANEJO DE ARRAYS
    ArrayList<FixtureData> users = new ArrayList<>();
    private RecyclerView recyclerViewF;
    FixtureAdapterRV adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each fragment class has its own flag, set before its one attempt, so another class
            // may already have used the database. The catch keeps the exception Firebase raises
            // then from ending this method.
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
            // Keeps the root synced in the local cache, so reads of rounds below it can be
            // answered locally.
            mDatabase.keepSynced(true);

            // After the first snapshot runningP is false, so later visibility changes do not
            // attach the round listener again.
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
            // A listener has to be removed from the same path it was added on.
            mDatabase.child("fixture").child("fecha actual").removeEventListener(listenerID);
        }
        if (listenerR != null) {
            refR.removeEventListener(listenerR);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //LAYOUT DEL FRAGMENT
        final View thisfragment = inflater.inflate(R.layout.activity_fixture, container, false);

        //OBTENER LA ACTIVIDAD DONDE ESTA
        myApp=this.getActivity();

        //DECLARACIÓN DE VISTAS
        recyclerViewF = (RecyclerView) thisfragment.findViewById(R.id.recycler_viewF);
        progress = (ProgressBar) thisfragment.findViewById(R.id.progress_fix);


        //ADAPTERS
        adapter = new FixtureAdapterRV(myApp, users);

        //IMPLEMENTACIÓN DE ADAPTER
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myApp.getApplicationContext());
        recyclerViewF.setLayoutManager(mLayoutManager);
        recyclerViewF.setItemAnimator(new DefaultItemAnimator());
        recyclerViewF.setAdapter(adapter);

        //CAPTURAR CLICK EN LISTADO
        ItemClickSupport.addTo(recyclerViewF).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v) {
                // Only matches involving Boca Juniors open the match screen, and only while the
                // fragment is visible; other rows do nothing. The extras carry the match stats
                // text and both team names, with "copa" set to "no" for this league list.
                if (runningClick) {
                    String local = adapter.getItemLocal(pos).toString();
                    String visitante = adapter.getItemVisitante(pos).toString();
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

        //Manejo de fecha
        fechaTxt = (TextView) thisfragment.findViewById(R.id.fechaTxt);
        // If the round has not arrived yet, this shows no text; getDataFromServer sets the label
        // once a round is loaded.
        fechaTxt.setText(FECHA);

        fechaAnt = (ImageView) thisfragment.findViewById(R.id.fechaAnt);
        fechaAnt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // FECHA must have the form "fecha N". For "fecha 12" the second token gives 12,
                // and this arrow then loads "fecha 11". Until the current round has arrived, FECHA
                // is null and the arrows do nothing.
                if (FECHA == null) {
                    return;
                }
                String[] separated = FECHA.split(" ");
                int fechaNro =  Integer.valueOf(separated[1].trim());
                // Round 1 is the lower bound, so the back arrow stops there.
                if (fechaNro != 1) {
                    int fechaS = fechaNro - 1;
                    String fechaSig = "fecha " + String.valueOf(fechaS);
                    String fechaSelec = fechaSig.toString();
                    FECHA = fechaSelec;
                    getDataFromServer(FECHA);
                }
            }
        });

        fechaSig = (ImageView) thisfragment.findViewById(R.id.fechaSig);
        fechaSig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FECHA == null) {
                    return;
                }
                String[] separated = FECHA.split(" ");
                int fechaNro =  Integer.valueOf(separated[1].trim());
                // Round 30 is the upper bound: from "fecha 30" this arrow does nothing, and from
                // "fecha 29" it loads "fecha 30".
                if (fechaNro != 30) {
                    int fechaS = fechaNro + 1;
                    String fechaSig = "fecha " + String.valueOf(fechaS);
                    String fechaSelec = fechaSig.toString();
                    FECHA = fechaSelec;
                    getDataFromServer(FECHA);
                }
            }
        });

        return thisfragment;
    }

    /**
     * Attaches the live listener on the current round number, replacing any one attached before.
     * It runs only while runningP is true.
     */
    public void getIDFromServer() {
    if (runningP) {
        // The listener stays attached until the fragment is destroyed. A later change to the
        // current round resets FECHA and reloads that round, even if the user has moved to another
        // one. With several children, the last one wins.
        if (listenerID != null) {
            mDatabase.child("fixture").child("fecha actual").removeEventListener(listenerID);
        }
        listenerID = mDatabase.child("fixture").child("fecha actual").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Each child's value is read as text, so a stored 12 gives FECHA "fecha
                        // 12". The same value becomes the current-round label before the load, so
                        // getDataFromServer sees a match and takes its live branch.
                        FECHA_NRO = postSnapshot.getValue().toString();
                        FECHA_ACTUAL = "fecha " + FECHA_NRO;
                        //Asignación de primer fecha a recibir
                        FECHA = FECHA_ACTUAL.toString();
                        FECHA_ACTUALLLLLLL = FECHA;
                        getDataFromServer(FECHA);
                        // Cleared after the first child, so getIDFromServer will not attach again;
                        // the listener itself keeps firing.
                        runningP = false;
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read the spinner is hidden and the list stays as it was.
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Loads the matches of round ID, for example "fecha 13", into users. The current round gets a
     * live listener and a label framed in asterisks. Any other round is read once and gets a plain
     * label.
     */
    public void getDataFromServer(String ID) {

        if (FECHA_ACTUALLLLLLL.toString().equalsIgnoreCase(ID)) {
            // Turns back on the live listener's writes, which the other branch turns off.
            runningR = true;
            fechaTxt.setText("* " + ID + " *");
            // Only one live round listener exists at a time, so returning to the current round
            // replaces it instead of adding a second.
            if (listenerR != null) {
                refR.removeEventListener(listenerR);
            }
            refR = mDatabase.child("fixture").child(ID);
            listenerR = refR.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // While another round is shown, this check skips the list update, so a server
                    // change to the current round cannot replace the matches on screen. The
                    // spinner is still hidden.
                    if (runningR) {
                    // Clearing first makes each snapshot replace the list rather than append to
                    // it. An absent node leaves the list empty, and the notify after the loop then
                    // clears the rows.
                    users.clear();
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                            FixtureData user = postSnapShot.getValue(FixtureData.class);
                            users.add(user);
                            adapter.notifyDataSetChanged();
                            recyclerViewF.setAdapter(adapter);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    }
                    progress.setVisibility(View.GONE);
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress.setVisibility(View.GONE);
                }
            });
        }
        else {
            // The current round's live listener stays attached but stops writing. Example: with
            // "fecha 12" current, the forward arrow reads "fecha 13" once here, and a later server
            // change to round 12 leaves the round 13 list on screen.
            runningR = false;
            fechaTxt.setText(ID);
            mDatabase.child("fixture").child(ID).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    users.clear();
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                            FixtureData user = postSnapShot.getValue(FixtureData.class);
                            users.add(user);
                            adapter.notifyDataSetChanged();
                            recyclerViewF.setAdapter(adapter);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    progress.setVisibility(View.GONE);
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }
}
