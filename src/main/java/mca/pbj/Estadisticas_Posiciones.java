/*
 * Shows a list of PosicionesData rows read from the "posiciones" node of the Firebase Realtime
 * Database in a RecyclerView. onCreateView builds the list, the progress bar and an adapter over
 * the shared users list. Each time the tab becomes visible, setUserVisibleHint turns on disk
 * persistence once per process, takes the root reference and, while runningP is still true,
 * registers a value listener. That listener clears and refills users and hides the progress bar,
 * so it relies on the views that onCreateView set up. onDestroy removes the listener.
 */
package mca.pbj;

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
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import mca.pbj.Estadistics.PosicionesAdapterRV;
import mca.pbj.Estadistics.PosicionesData;

public class Estadisticas_Posiciones extends Fragment {

    /**
     * Wraps the users list itself, so clearing and refilling that list followed by
     * notifyDataSetChanged is all it takes to redraw the rows.
     */
    PosicionesAdapterRV adapter;
    ProgressBar progress;

    /**
     * Static, so it is shared by every instance in the process; this class asks for persistence at
     * most once per process.
     */
    static boolean isInitialized = false;
    FragmentActivity myApp;

    private DatabaseReference mDatabase;

    /**
     * The one list handed to the adapter; the listener only mutates it and never replaces it.
     */
    ArrayList<PosicionesData> users = new ArrayList<PosicionesData>();

    private int fueVisibleP = 0;

    /**
     * Stays true until a snapshot with at least one child arrives. Until then, each time the tab
     * is shown the listener is registered anew, in place of the one before.
     */
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;

    private RecyclerView recyclerViewP;

    // The live listener on "posiciones", removed when the fragment is destroyed.
    private ValueEventListener listenerP;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //FireBase Persistance
            try {
                // setPersistenceEnabled throws once the database instance is already in use, so it
                // comes before this class's first use and is tried once; the catch stops a throw
                // from closing the tab.
                if(!isInitialized){
                    isInitialized = true;
                    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                    Log.d("FB_DB","No Initialized");
                }else{
                    Log.d("FB_DB","Already Initialized");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //DatabaseReferences Initialization
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // Keeping the root reference synced keeps the data under it cached and current even
            // while no listener is attached.
            mDatabase.keepSynced(true);

            // mDatabase was assigned just above, and getDataFromServerP depends on it.
            if(runningP){
                getDataFromServerP();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before the first snapshot the adapter holds no rows, so the progress bar shows until the
        // listener's callback hides it. This runs after onCreateView, which set adapter and
        // progress.
        if(adapter.getItemCount()==0){
            progress.setVisibility(View.VISIBLE);
        }else{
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
        // listenerP is set only by getDataFromServerP, which runs after mDatabase has been
        // assigned, so mDatabase is set here too.
        if (listenerP != null) {
            mDatabase.child("posiciones").removeEventListener(listenerP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisfragment = inflater.inflate(R.layout.activity_posiciones, container, false);
        myApp = getActivity();

        //RECYCLER
        recyclerViewP = (RecyclerView) thisfragment.findViewById(R.id.recycler_viewP);
        progress = (ProgressBar)thisfragment.findViewById(R.id.progress_pos);

        adapter = new PosicionesAdapterRV(myApp, users);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myApp.getApplicationContext());
        recyclerViewP.setLayoutManager(mLayoutManager);
        recyclerViewP.setItemAnimator(new DefaultItemAnimator());

        recyclerViewP.setAdapter(adapter);

        return thisfragment;
    }

    //Get Data
    public void getDataFromServerP(){
        // Dropping the earlier listener leaves at most one attached, so a single change does not
        // refill users twice.
        if (listenerP != null) {
            mDatabase.child("posiciones").removeEventListener(listenerP);
        }
        listenerP = mDatabase.child("posiciones").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared first so it mirrors the snapshot instead of adding to rows
                // that were already there.
                users.clear();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        // Each child is mapped onto PosicionesData by field name, in the order the
                        // snapshot yields the children.
                        PosicionesData user = postSnapShot.getValue(PosicionesData.class);
                        users.add(user);
                        adapter.notifyDataSetChanged();

                        recyclerViewP.setAdapter(adapter);

                        // Set once any child arrives; after that, showing the tab again skips
                        // re-registering, and the attached listener goes on delivering updates.
                        runningP = false;
                    }
                }
                // An emptied node clears the rows shown.
                adapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the spinner goes away; whatever rows were already loaded
                // stay on screen.
                progress.setVisibility(View.GONE);
            }
        });
    }

}
