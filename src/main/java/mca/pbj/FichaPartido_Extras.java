/*
 * Shows the "extras" entries of one match, read live from the Firebase Realtime Database, as a
 * vertical list, with a text shown in its place when there are no rows. onCreate enables offline
 * persistence and takes the root reference. onCreateView builds the adapter over the shared users
 * list, reads the match ID from the host activity's "estadisticas" intent extra and attaches a
 * listener. Each callback refills that same list in place, so the adapter created once over it
 * shows the new rows after notifyDataSetChanged. onDestroyView detaches the listener.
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
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import mca.pbj.Estadistics.ExtrasAdapterRV;
import mca.pbj.Estadistics.ExtrasData;

public class FichaPartido_Extras extends Fragment{

    /**
     * Static, so one flag is shared by every instance of this fragment for the life of the
     * process.
     */
    static boolean isInitialized = false;

    FragmentActivity myApp;
    private RecyclerView recyclerViewE;
    ExtrasAdapterRV adapter;
    /**
     * The list the adapter renders. It is only cleared and refilled, never replaced, so the
     * adapter built in onCreateView keeps seeing the current rows.
     */
    ArrayList<ExtrasData> users = new ArrayList<ExtrasData>();
    private int fueVisibleP = 0;
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;
    private DatabaseReference mDatabase;
    TextView emptyEx;
    // The live listener on the match's "extras" and its reference, removed with the view.
    private DatabaseReference refE;
    private ValueEventListener listenerE;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adapter and emptyEx are already set here.
        if(adapter.getItemCount() == 0){
            emptyEx.setVisibility(View.VISIBLE);
        }
        else{
            emptyEx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Guarded by the static flag so the call is attempted only the first time any instance
            // is created, before the database is used below. Any exception it throws is printed
            // and otherwise ignored.
            if (!isInitialized) {
                isInitialized = true;
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                Log.d("FB_DB", "No Initialized");
            }else{
                Log.d("FB_DB", "Already Initialized");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Applied to the root, so the local cache keeps in sync every node below it, including the
        // extras node read later.
        mDatabase.keepSynced(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View thisfragment = inflater.inflate(R.layout.activity_extras, container, false);
        myApp = this.getActivity();
        recyclerViewE = (RecyclerView) thisfragment.findViewById(R.id.recycler_viewE);
        emptyEx = (TextView) thisfragment.findViewById(R.id.emptyEx);
        // Wraps the same users list that the listener fills.
        adapter = new ExtrasAdapterRV(myApp, users);
        // vertical RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myApp.getApplicationContext());
        recyclerViewE.setLayoutManager(mLayoutManager);

        recyclerViewE.setItemAnimator(new DefaultItemAnimator());
        recyclerViewE.setAdapter(adapter);

        // The fragment instance and its list can outlive an earlier view, so visibility is decided
        // from the current count rather than assumed empty.
        if(adapter.getItemCount() == 0){
            emptyEx.setVisibility(View.VISIBLE);
        }
        else{
            emptyEx.setVisibility(View.GONE);
        }

        String ID = getActivity().getIntent().getStringExtra("estadisticas");
        getDataFromServer(ID);

        return thisfragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if getDataFromServer never attached a listener.
        if (listenerE != null) {
            refE.removeEventListener(listenerE);
        }
    }

    public void getDataFromServer(String ID){
        // The listener fires once with the current data and again on every change under this
        // node, until the view is destroyed.
        refE = mDatabase.child("ficha-partido").child(ID).child("extras");
        listenerE = refE.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // Clearing first makes each snapshot replace the rows rather than append to them:
                // three children followed by two leave two rows.
                users.clear();

                if(dataSnapshot.exists()){

                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {

                        // Firebase maps each child onto ExtrasData, and rows keep the order in
                        // which the snapshot returns its children.
                        ExtrasData user = postSnapShot.getValue(ExtrasData.class);
                        //Add user to list
                        users.add(user);
                        adapter.notifyDataSetChanged();
                        recyclerViewE.setAdapter(adapter);
                    }
                }
                // An emptied node clears the rows shown.
                adapter.notifyDataSetChanged();

                if(adapter.getItemCount() == 0){
                    emptyEx.setVisibility(View.VISIBLE);
                }
                else{
                    emptyEx.setVisibility(View.GONE);
                }
            }
            // A cancelled read is ignored, and the list keeps whatever it last held.
            @Override
            public void onCancelled(DatabaseError databaseError)
            {
            }
        });
    }
}
