/*
 * Fragment for the events tab. It attaches a live listener to ficha-partido/ID/eventos and
 * rebuilds its list from each snapshot, showing the emptyE text while the list is empty. The match
 * ID comes from the host activity's "estadisticas" extra. The listener is attached in onCreateView
 * and removed in onDestroyView, so it lasts as long as the view.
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

import mca.pbj.Estadistics.EventosAdapterRV;
import mca.pbj.Estadistics.EventosData;

public class FichaPartido_Eventos extends Fragment {

	EventosAdapterRV adapter;
	FragmentActivity myApp;
	/**
	 * The list is shared with the adapter and refilled in place, so the adapter always sees the
	 * current rows.
	 */
	ArrayList<EventosData> users = new ArrayList<EventosData>();
	private DatabaseReference mDatabase;
	/**
	 * Separate from the activity's flag, so this class makes its own single attempt; a failure is
	 * only printed.
	 */
	static boolean isInitialized = false;
	private RecyclerView recyclerViewEv;
	TextView emptyE;
	private int fueVisibleP = 0;

	private volatile boolean runningP = true;
	private volatile boolean runningR = true;
	// The live listener on the match's "eventos" and its reference, removed with the view.
	private DatabaseReference refEv;
	private ValueEventListener listenerEv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs after onCreateView, so adapter and emptyE are already set when the empty state
		// is checked again here.
		if (adapter.getItemCount() == 0) {
			emptyE.setVisibility(View.VISIBLE);
		} else {
			emptyE.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Persistence is set before the database is first used, in one attempt per class.
		try {
			if (!isInitialized) {
				isInitialized = true;
				FirebaseDatabase.getInstance().setPersistenceEnabled(true);
				Log.d("FB_DB", "No Initialized");
			} else {
				Log.d("FB_DB", "Already Initialized");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mDatabase.keepSynced(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View thisfragment = inflater.inflate(R.layout.activity_eventos,
				container, false);

		myApp = getActivity();

		recyclerViewEv = (RecyclerView) thisfragment
				.findViewById(R.id.recycler_viewEv);
		emptyE = (TextView) thisfragment.findViewById(R.id.emptyE);

		// A new adapter is built over the same users list each time the view is recreated.
		adapter = new EventosAdapterRV(myApp, users);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				myApp.getApplicationContext());

		recyclerViewEv.setLayoutManager(mLayoutManager);
		recyclerViewEv.setItemAnimator(new DefaultItemAnimator());
		recyclerViewEv.setAdapter(adapter);

		if (adapter.getItemCount() == 0) {
			emptyE.setVisibility(View.VISIBLE);
		} else {
			emptyE.setVisibility(View.GONE);
		}

		String ID = getActivity().getIntent().getStringExtra("estadisticas");

		getDataFromServer(ID);

		return thisfragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the listener here stops updates from touching views that no longer exist.
		if (listenerEv != null) {
			refEv.removeEventListener(listenerEv);
		}
	}

	public void getDataFromServer(String ID) {
		
		refEv = mDatabase.child("ficha-partido").child(ID).child("eventos");
		listenerEv = refEv
				.addValueEventListener(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						// Clearing first makes each snapshot replace the list. For example, three
						// children give three rows, and a missing node gives zero rows with emptyE
						// visible.
						users.clear();

						if (dataSnapshot.exists()) {
							for (DataSnapshot postSnapShot : dataSnapshot
									.getChildren()) {
								EventosData user = postSnapShot
										.getValue(EventosData.class);
								users.add(user);
								adapter.notifyDataSetChanged();
								recyclerViewEv.setAdapter(adapter);

							}
						}
						// An emptied node clears the rows shown.
						adapter.notifyDataSetChanged();

						if (adapter.getItemCount() == 0) {
							emptyE.setVisibility(View.VISIBLE);
						} else {
							emptyE.setVisibility(View.GONE);
						}
						
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
	}
}
