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

import mca.pbj.Estadistics.GoleadoresAdapterRV;
import mca.pbj.Estadistics.GoleadoresData;

/**
 * Fragment that shows the scorers table under "goleadores", kept live from the database.
 */
public class Estadisticas_Goleadores extends Fragment {

    //DB
    private DatabaseReference mDatabase;

    FragmentActivity myApp;
    ProgressBar progress;
    static boolean isInitialized = false;

    private int fueVisibleP=0;
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;

    // The live listener on "goleadores", removed when the fragment is destroyed.
    private ValueEventListener listenerG;

    //MANEJO DE ARRAYS
    ArrayList<GoleadoresData> users = new ArrayList<>();
    private RecyclerView recyclerViewG;
    GoleadoresAdapterRV adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The flag is per class and set before the one attempt. Persistence must be set
                // before the database is first used; if it was used already, Firebase throws and
                // the catch swallows it.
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
            mDatabase.keepSynced(true);
            // The data is fetched on each visibility until the first non-empty snapshot arrives;
            // each fetch replaces the listener of the one before.
            if (runningP == true) {
                getDataFromServerG();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has run by now, so the adapter exists. The spinner shows only while no
        // scorers are loaded.
        if (adapter.getItemCount()==0) {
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
        if (listenerG != null) {
            mDatabase.child("goleadores").removeEventListener(listenerG);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //LAYOUT DEL FRAGMENT
        final View thisfragment = inflater.inflate(R.layout.activity_goleadores, container, false);

        //OBTENER LA ACTIVIDAD DONDE ESTA
        myApp=this.getActivity();

        //DECLARACIÓN DE VISTAS
        recyclerViewG = (RecyclerView) thisfragment.findViewById(R.id.recycler_viewG);
        progress = (ProgressBar) thisfragment.findViewById(R.id.progress_gol);


        //ADAPTERS
        adapter = new GoleadoresAdapterRV(myApp, users);

        //IMPLEMENTACIÓN DE ADAPTER
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myApp.getApplicationContext());
        recyclerViewG.setLayoutManager(mLayoutManager);
        recyclerViewG.setItemAnimator(new DefaultItemAnimator());
        recyclerViewG.setAdapter(adapter);

        return thisfragment;
    }

    //OBTENCIÓN DE LA DATA
    public void getDataFromServerG() {
        if (listenerG != null) {
            mDatabase.child("goleadores").removeEventListener(listenerG);
        }
        listenerG = mDatabase.child("goleadores").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                users.clear();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        GoleadoresData user = postSnapShot.getValue(GoleadoresData.class);
                        users.add(user);
                        adapter.notifyDataSetChanged();
                        recyclerViewG.setAdapter(adapter);
                        // This is cleared only when at least one scorer arrives. An empty or
                        // missing node leaves it true, so the next time the tab becomes visible it
                        // fetches again.
                        runningP = false;
                    }
                }
                // An emptied node clears the rows shown.
                adapter.notifyDataSetChanged();
                // The spinner is hidden even when the node is empty.
                progress.setVisibility(View.GONE);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progress.setVisibility(View.GONE);
            }
        });
    }
}
