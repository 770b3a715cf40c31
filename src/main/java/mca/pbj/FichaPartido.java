/*
 * Shows one match's detail screen: a header that Firebase keeps updated from the match's "datos"
 * node, above a tabbed pager whose tabs and start page depend on which other match nodes exist.
 * onCreate reads the match ID from the "estadisticas" extra, attaches the header listener and
 * starts a chain of one-shot reads over "eventos", then "extras", then "alineacion". The chain
 * stops at the first node that exists. Each step sets one of three static flags, and
 * verificarFichas reads those flags to pick the adapter and the first page shown. The header
 * listener is removed in onDestroy.
 */
package mca.pbj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

import jp.wasabeef.blurry.Blurry;

import mca.pbj.Estadistics.FPdatosData;
import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;
import mca.pbj.Others.TitlePageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class FichaPartido extends SwipeBackActivity {

	/**
	 * Passed to MixpanelAPI.getInstance in onCreate to get the tracking instance used for the open
	 * event and flushed in onDestroy.
	 */
	public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

	MixpanelAPI mMixpanel;

	/**
	 * Used only when none of "eventos", "extras" or "alineacion" exists, so the pager shows the
	 * single INFO tab.
	 */
	static class PosTestFragmentAdapter extends FragmentPagerAdapter {
		protected static final String[] CONTENT = new String[] { "INFO" };

		public PosTestFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// getCount returns 1, so the pager only asks for position 0 and this plain Fragment is
			// only a fallback.
			Fragment fragment = new Fragment();
			switch (position) {
			case 0:
				fragment = new FichaPartido_Info();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside CONTENT; with one title, every position maps to
			// "INFO".
			return CONTENT[position % CONTENT.length];
		}
	}

	/**
	 * Used whenever at least one optional node exists, and then all four tabs appear.
	 * verificarFichas depends on this position order (0 info, 1 events, 2 extras, 3 lineups) when
	 * it calls setCurrentItem.
	 */
	static class TestFragmentAdapter extends FragmentPagerAdapter {
		protected static final String[] CONTENT = new String[] { "INFO",
				"EVENTOS", "DATOS", "FORMACIONES" };

		public TestFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = new Fragment();
			switch (position) {
			case 0:
				fragment = new FichaPartido_Info();
				break;
			case 1:
				fragment = new FichaPartido_Eventos();
				break;
			case 2:
				fragment = new FichaPartido_Extras();
				break;
			case 3:
				fragment = new FichaPartido_Alineaciones();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay equal to CONTENT's length and to the cases in getItem.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}
	}

	FragmentPagerAdapter adapter;
	ViewPager pager;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private DatabaseReference mDatabase;
	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Static, so it is shared by every instance of this activity in the process.
	 * FichaPartido_Eventos keeps its own separate flag.
	 */
	static boolean isInitialized = false;

	// The live listener on the match's "datos" and its reference, removed in onDestroy.
	private DatabaseReference refDatos;
	private ValueEventListener listenerDatos;

	/**
	 * Results of the probe chain. They are static, so onCreate resets them before each chain
	 * starts.
	 */
	static boolean isEventos = false;
	static boolean isDatos = false;
	static boolean isFormaciones = false;

	static final String POSITION_KEY = "F";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ficha_partido);
		getSupportActionBar().hide();

		mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);

		pager = (ViewPager) findViewById(R.id.pagerD);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();

		// The loader is a process-wide singleton: only the first activity to get here initialises
		// it, and later ones reuse that configuration.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}

		// Both memory and disc caching are on, so later loads of the same URL can be served from
		// the disc cache that getDataFromServer looks up.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		Intent it = getIntent();
		// Any value other than -1 in either extra is enough to show the match; the values
		// themselves are not used further here.
		int pos = it.getIntExtra("P", -1);
		int poss = it.getIntExtra("F", -1);

		// With neither extra present, this opens MainActivity with P=-1 and closes. mDatabase, the
		// listeners, tracking and swipe setup are then all skipped.
		if ((pos == -1) && (poss == -1)) {

			Intent backToMainActivity = new Intent(this, MainActivity.class);
			backToMainActivity.putExtra("P", -1);
			startActivity(backToMainActivity);
			finish();

		} else {
			// Persistence is set before the database is first used, in one attempt per class.
			try {
				if (!isInitialized) {
					// The flag is set before the call, so if setPersistenceEnabled throws, later
					// instances don't try it again; the exception is only printed.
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
			// keepSynced on the root keeps every path under it synced locally while the process
			// runs.
			mDatabase.keepSynced(true);

			// Match key under "ficha-partido"; the probe steps and the fragments read the same
			// extra again.
			final String ID = getIntent().getStringExtra("estadisticas");

			getDataFromServer(ID);
			// Reset here because the static flags may still hold results from a match opened
			// earlier.
			isEventos = false;
			isDatos = false;
			isFormaciones = false;
			// Each step runs only when the node before it is missing, and whichever step finds
			// data calls verificarFichas.
			getDataFromEventos(ID);

			ToggleButton Close = (ToggleButton) findViewById(R.id.Close);
			Close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same close and slide-up animation pair is used by the home item and the
					// back key.
					finish();
					overridePendingTransition(R.anim.open_stay_up,
							R.anim.close_up);
				}
			});

			try {
				JSONObject props = new JSONObject();
				props.put("ID_PARTIDO", ID);
				// Records one "OPEN_FICHA_PARTIDO" event tagged with the match ID; a JSON failure
				// only logs and skips the event.
				mMixpanel.track("OPEN_FICHA_PARTIDO", props);
			} catch (JSONException e) {
				Log.e("MYAPP", "Unable to add properties to JSONObject", e);
			}

			mSwipeBackLayout = getSwipeBackLayout();
			// swipe back from the bottom edge
			mSwipeBackLayout
					.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
			// The callbacks are empty, so swiping only triggers SwipeBackLayout's own behaviour.
			mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

				@Override
				public void onEdgeTouch(int edgeFlag) {
				}

				@Override
				public void onScrollStateChange(int state, float scrollPercent) {
				}

				@Override
				public void onScrollOverThreshold() {
				}

			});

		}
	}

	/**
	 * Keeps the reference and the listener in fields so that onDestroy can detach this exact
	 * listener.
	 */
	public void getDataFromServer(String ID) {

		// This listener stays attached until the activity is destroyed, so the header is redrawn
		// on every change to "datos", such as score or minute updates.
		refDatos = mDatabase.child("ficha-partido").child(ID).child("datos");
		listenerDatos = refDatos
				.addValueEventListener(new ValueEventListener() {

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						if (dataSnapshot.exists()) {

							// The snapshot is mapped onto FPdatosData, and every getter used below
							// reads from that object.
							FPdatosData ficha = dataSnapshot
									.getValue(FPdatosData.class);

							final ImageView estadioImg = (ImageView) findViewById(R.id.estadioImg);
							ImageView imageLocal = (ImageView) findViewById(R.id.imageLocal);
							ImageView imageVisitante = (ImageView) findViewById(R.id.imageVisitante);
							TextView Local = (TextView) findViewById(R.id.Local);
							TextView Visitante = (TextView) findViewById(R.id.Visitante);
							TextView fechaNro = (TextView) findViewById(R.id.fechaNro);
							TextView Estado = (TextView) findViewById(R.id.Estado);
							TextView Hora = (TextView) findViewById(R.id.Hora);
							TextView Resultado = (TextView) findViewById(R.id.Resultado);
							TextView esCopaArg = (TextView) findViewById(R.id.esCopaArg);

							Local.setText(ficha.getEquipol());
							Visitante.setText(ficha.getEquipov());

							ImageLoadingListener listener = new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									// After the stadium image loads, Blurry captures estadioImg
									// and asynchronously writes a blurred copy back into the same
									// view.
									Blurry.with(FichaPartido.this).radius(5).sampling(5).async().capture(findViewById(R.id.estadioImg)).into((ImageView) findViewById(R.id.estadioImg));
									
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							};

							// Looks up the disc-cache file for the stadium URL. Each of the three
							// branches below makes the same displayImage call with the listener.
							File imgFileEstadio = ImageLoader.getInstance()
									.getDiscCache().get(ficha.getEstadioimg());
							if (imgFileEstadio.exists()) {
								if (estadioImg.getDrawable() == null) {
									ImageLoader.getInstance().displayImage(
											ficha.getEstadioimg(), estadioImg,
											options, listener);
								} else {
									imageLoader.displayImage(
											ficha.getEstadioimg(), estadioImg,
											options, listener);
								}
							} else {
								imageLoader.displayImage(ficha.getEstadioimg(),
										estadioImg, options, listener);
							}

							// Handler() binds to the current looper, the main thread for Firebase
							// callbacks, so the view is made visible there 500 ms after each
							// update.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									estadioImg.setVisibility(View.VISIBLE);
								}
							}, 500);

							// The two crests use the same cache-lookup pattern, without a
							// listener, so they are not blurred.
							File imgFileLocal = ImageLoader.getInstance()
									.getDiscCache()
									.get(ficha.getEscudoimgl());
							File imgFileVisitante = ImageLoader.getInstance()
									.getDiscCache()
									.get(ficha.getEscudoimgv());

							if (imgFileLocal.exists()) {
								if (imageLocal.getDrawable() == null) {
									ImageLoader.getInstance().displayImage(
											ficha.getEscudoimgl(), imageLocal,
											options);
								} else {
									imageLoader.displayImage(
											ficha.getEscudoimgl(), imageLocal,
											options);
								}
							} else {
								imageLoader.displayImage(ficha.getEscudoimgl(),
										imageLocal, options);
							}
							if (imgFileVisitante.exists()) {
								if (imageLocal.getDrawable() == null) {
									ImageLoader.getInstance().displayImage(
											ficha.getEscudoimgv(),
											imageVisitante, options);
								} else {
									imageLoader.displayImage(
											ficha.getEscudoimgv(),
											imageVisitante, options);
								}
							} else {
								imageLoader.displayImage(ficha.getEscudoimgv(),
										imageVisitante, options);
							}

							Hora.setText(ficha.getHora() + " hs.");

							String fechaNUM = ficha.getFechanro();
							// The "copa" extra decides the label. With "si", the raw fecha number
							// and the cup title are shown; otherwise "Fecha " is prefixed, for
							// example "12" becomes "Fecha 12", and the cup title is hidden.
							final String copa = getIntent().getStringExtra(
									"copa");

							if (copa.equalsIgnoreCase("si")) {
								fechaNro.setText(fechaNUM);
								esCopaArg.setVisibility(View.VISIBLE);
								esCopaArg.setText(ficha.getCopaTitle());
							} else {
								fechaNro.setText("Fecha " + fechaNUM);
								esCopaArg.setVisibility(View.GONE);
							}

							// The estado string picks the badge. "-1" shows fechatext and "vs.";
							// "0" or "5" show the live badge with the minute; "1" and "2" show
							// fechatext and "l : v"; any other value shows "l - v".
							if (ficha.getEstado().equalsIgnoreCase("-1")) {
								Estado.setBackgroundResource(R.drawable.button_partido_ult);
								Estado.setText(ficha.getFechatext());
								Resultado.setText("vs.");
							} else if (ficha.getEstado().equalsIgnoreCase("0")
									|| ficha.getEstado()
											.equalsIgnoreCase("5")) {
								Estado.setBackgroundResource(R.drawable.button_vivo);
								String minutos;
								// Examples: "" gives "0 min.", "37" gives "37 min.", and
								// "Entretiempo" is shown as is.
								if (ficha.getMinuto().equalsIgnoreCase("")) {
									minutos = "0 min.";
								} else if (ficha.getMinuto().equalsIgnoreCase(
										"Entretiempo")) {
									minutos = "Entretiempo";
								} else {
									minutos = ficha.getMinuto() + " min.";
								}
								Estado.setText(minutos);
								Estado.setTypeface(null, Typeface.BOLD);
								Resultado.setText(ficha.getGolesl() + " : "
										+ ficha.getGolesv());
							} else {
								if (ficha.getEstado().equalsIgnoreCase("1")) {
									Estado.setBackgroundResource(R.drawable.button_partido_prox);
									Estado.setText(ficha.getFechatext());
									Resultado.setText(ficha.getGolesl()
											+ " : " + ficha.getGolesv());
								} else if (ficha.getEstado().equalsIgnoreCase(
										"2")) {
									Estado.setBackgroundResource(R.drawable.button_partido_prox);
									Estado.setText(ficha.getFechatext());
									Resultado.setText(ficha.getGolesl()
											+ " : " + ficha.getGolesv());
								} else {
									// No background is set in this branch, so the view keeps
									// whichever badge it last had.
									Estado.setText(ficha.getFechatext());
									Resultado.setText(ficha.getGolesl() + " - "
											+ ficha.getGolesv());
								}
							}
						} else {

							// The screen closes when "datos" is missing, including when the node
							// is deleted while the screen is open.
							finish();
							overridePendingTransition(R.anim.open_stay_up,
									R.anim.close_up);
						}
					}

					// Read errors are ignored, so the header keeps its last values.
					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
	}

	/**
	 * A single read: it only checks whether "eventos" exists; FichaPartido_Eventos loads the
	 * entries themselves.
	 */
	public void getDataFromEventos(String ID) {

		mDatabase.child("ficha-partido").child(ID).child("eventos")
				.addListenerForSingleValueEvent(new ValueEventListener() {

					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						if (dataSnapshot.exists()) {

							isEventos = true;
							verificarFichas();
						} else {
							isEventos = false;
							String ID = getIntent().getStringExtra(
									"estadisticas");
							getDataFromExtras(ID);
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
	}

	/**
	 * Second step, reached only when "eventos" is missing.
	 */
	public void getDataFromExtras(String ID) {

		mDatabase.child("ficha-partido").child(ID).child("extras")
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						if (dataSnapshot.exists()) {

							isDatos = true;
							verificarFichas();
						}

						else {
							isDatos = false;
							String ID = getIntent().getStringExtra(
									"estadisticas");
							getDataFromAlin(ID);
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});

	}

	/**
	 * Last step, reached only when both "eventos" and "extras" are missing.
	 */
	public void getDataFromAlin(String ID) {
		mDatabase.child("ficha-partido").child(ID).child("alineacion")
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						if (dataSnapshot.exists()) {

							isFormaciones = true;
							verificarFichas();

						} else {

							// verificarFichas is called even when this node is missing, because
							// with all flags false it sets up the single INFO page.
							isFormaciones = false;
							verificarFichas();
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
	}

	/**
	 * With events present, four tabs open on EVENTOS; with only extras, on DATOS using CubeOut;
	 * with only lineups, on FORMACIONES; with none, a single INFO tab opens. Each call builds a
	 * new adapter, and the pager has none until the chain finishes.
	 */
	public void verificarFichas() {
		if (isEventos) {

			adapter = new TestFragmentAdapter(getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pagerD);
			pager.setAdapter(adapter);
			// ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
			// kept alive.
			pager.setOffscreenPageLimit(0);
			pager.setCurrentItem(1);
			pager.setPageTransformer(true, new RotateUpTransformer());
			adapter.notifyDataSetChanged();

			TitlePageIndicator indicator = (TitlePageIndicator) this
					.findViewById(R.id.indicatorD);
			// The indicator is linked after the adapter is set, so it reads the titles from the
			// new adapter.
			indicator.setViewPager(pager);
			indicator.notifyDataSetChanged();
		}

		else if (!isEventos && isDatos) {

			adapter = new TestFragmentAdapter(getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pagerD);
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(0);
			pager.setCurrentItem(2);
			pager.setPageTransformer(true, new CubeOutTransformer());
			adapter.notifyDataSetChanged();

			TitlePageIndicator indicator = (TitlePageIndicator) this
					.findViewById(R.id.indicatorD);
			indicator.setViewPager(pager);
			indicator.notifyDataSetChanged();
		}

		else if (!isEventos && !isDatos && isFormaciones) {

			adapter = new TestFragmentAdapter(getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pagerD);
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(0);
			pager.setCurrentItem(3);
			pager.setPageTransformer(true, new RotateUpTransformer());
			adapter.notifyDataSetChanged();

			TitlePageIndicator indicator = (TitlePageIndicator) this
					.findViewById(R.id.indicatorD);
			indicator.setViewPager(pager);
			indicator.notifyDataSetChanged();
		}

		else if (!isEventos && !isDatos && !isFormaciones) {

			adapter = new PosTestFragmentAdapter(getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pagerD);
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(0);
			pager.setCurrentItem(0);
			pager.setPageTransformer(true, new RotateUpTransformer());
			adapter.notifyDataSetChanged();

			TitlePageIndicator indicator = (TitlePageIndicator) this
					.findViewById(R.id.indicatorD);
			indicator.setViewPager(pager);
			indicator.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
		// Detaching the adapter here releases the pager's pages as the activity goes away.
		pager.setAdapter(null);
		// On the early-exit path in onCreate no listener was attached, so this stays null.
		if (listenerDatos != null) {
			refDatos.removeEventListener(listenerDatos);
		}
		// Flush events to your project for this Activity.
		mMixpanel.flush();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so the slide-up animation replaces the default
		// transition.
		overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
	}

}
