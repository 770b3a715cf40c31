/*
 * Shows match information from the Firebase Realtime Database: venue, recent form, a competition
 * logo and the standings rows for the two teams of one match. onCreateView picks the cup or league
 * layout from the "copa" intent extra and attaches a live listener to
 * ficha-partido/<estadisticas>/datos. In cup mode that listener only loads a competition logo. In
 * league mode it stores both team names in EQUIL and EQUIV, draws the last-five-results row, loads
 * the tournament logo and then calls getDataFromServerP. That method reads "posiciones" once and
 * draws rows only for the two stored names, so it depends on the listener having set them first.
 * onDestroyView detaches the live listener.
 */
package mca.pbj;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import mca.pbj.Estadistics.FPdatosData;
import mca.pbj.Estadistics.PosicionesData;

public class FichaPartido_Info extends Fragment {

    /**
     * Static, so every instance in the process shares it. Once one fragment has made the
     * persistence attempt, later ones skip it.
     */
    static boolean isInitialized = false;
    String otroEquipo;
    /**
     * Local and visiting team names copied from the latest match record in league mode.
     * getDataFromServerP reads them to choose which standings rows to draw. They keep their
     * initial values in cup mode.
     */
    String EQUIL = "";
    String EQUIV = "";
    boolean isL;
    ImageView EscL;
    ImageView EscV;
    ImageView AppLogo;
    ImageView torneoLogo;
    FrameLayout framePosic;
    TextView textEstadio;
    TableLayout tablaAlineaciones;
    TableLayout tablaUltP;
    FrameLayout ultPartidos;
    ListView listView;
    ImageLoader imageLoader;
    TextView emptyP;
    /**
     * The host activity, captured in onCreateView. The database callbacks use it to build views
     * and to close the screen when the match record is missing.
     */
    FragmentActivity myApp;
    private int fueVisibleP = 0;
    DisplayImageOptions options;
    private DatabaseReference mDatabase;
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;
    // The live listener on the match's "datos" and its reference, removed with the view.
    private DatabaseReference refI;
    private ValueEventListener listenerI;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        try {
            if (!isInitialized) {
                // setPersistenceEnabled may be applied only once per process and throws once the
                // database instance is in use, so it comes before the reference below. The static
                // flag limits the attempt to the first fragment created in the process, and the
                // catch keeps a throw from ending onCreate.
                isInitialized = true;
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                Log.d("FB_DB", "No Initialized");
            }else{
                Log.d("FB_DB", "Already Initialized");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The root reference is taken after the persistence attempt above, and every read in the
        // fragment starts from it.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // keepSynced on the root reference asks the client to keep the whole database tree cached
        // locally and current. Together with persistence, this lets later reads be answered from
        // the local copy.
        mDatabase.keepSynced(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once per view creation and kept in fields, so the database
        // callbacks, which arrive later, can write into them.
        View thisfragment= inflater.inflate(R.layout.activity_info, container, false);
        myApp = getActivity();

        emptyP = (TextView) thisfragment.findViewById(R.id.emptyP);
        textEstadio = (TextView) thisfragment.findViewById(R.id.textEstadio);
        tablaAlineaciones = (TableLayout) thisfragment.findViewById(R.id.tablaAlineaciones);
        tablaUltP = (TableLayout) thisfragment.findViewById(R.id.tablaUltP);
        ultPartidos = (FrameLayout) thisfragment.findViewById(R.id.ultPartidos);
        framePosic = (FrameLayout) thisfragment.findViewById(R.id.framePosic);
        EscL = (ImageView) thisfragment.findViewById(R.id.EscudoL);
        EscV = (ImageView) thisfragment.findViewById(R.id.EscudoV);
        AppLogo = (ImageView) thisfragment.findViewById(R.id.AppLogo);
        torneoLogo = (ImageView) thisfragment.findViewById(R.id.torneoLogo);

        // The "copa" extra chooses the layout, compared ignoring case: "no" shows the league
        // section and "si" the cup section. Any other value leaves both sections as the layout
        // sets them and attaches no listener. The extra is dereferenced directly, so the host
        // activity has to supply it.
        final String copa = getActivity().getIntent().getStringExtra("copa");
        final LinearLayout COPA = (LinearLayout) thisfragment.findViewById(R.id.COPA);
        final LinearLayout TORNEO = (LinearLayout) thisfragment.findViewById(R.id.TORNEO);
        if (copa.equalsIgnoreCase("no")){  //TORNEO
            COPA.setVisibility(View.GONE);
            TORNEO.setVisibility(View.VISIBLE);
            // Both branches use the same "estadisticas" extra as the match key and pass copa on,
            // so the callback branches the same way.
            String ID = getActivity().getIntent().getStringExtra("estadisticas");
            getDataFromServera(ID,copa);
        }else if (copa.equalsIgnoreCase("si")){ //COPA
            COPA.setVisibility(View.VISIBLE);
            TORNEO.setVisibility(View.GONE);
            String ID = getActivity().getIntent().getStringExtra("estadisticas");
            getDataFromServera(ID,copa);
        }


        return thisfragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // listenerI is null when copa matched neither value, because then no listener was
        // attached. refI and listenerI are assigned together, so a non-null listener comes with
        // its reference.
        if (listenerI != null) {
            refI.removeEventListener(listenerI);
        }
    }

    public void getDataFromServera(final String ID, final String COPA){
        // This listener stays attached while the view lives, so it runs again on every change
        // under ficha-partido/ID/datos, not just once. Each run rebuilds the recent-results table
        // and starts a new standings read.
        refI = mDatabase.child("ficha-partido").child(ID).child("datos");
        listenerI = refI.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps repeated callbacks from stacking duplicate rows in the
                // recent-results table.
                tablaUltP.removeAllViews();
                if (dataSnapshot.exists()) {
                        // Maps the snapshot onto FPdatosData. Every value read below comes from
                        // that object's getters.
                        final FPdatosData ficha = dataSnapshot.getValue(FPdatosData.class);

                        // Cup mode only loads the competition logo into AppLogo. It leaves EQUIL
                        // and EQUIV untouched and never starts the standings read.
                        if (COPA.equalsIgnoreCase("si")){
                            // ImageLoader is a process-wide singleton that may be initialised
                            // once, so init runs only when no earlier caller has done it. The same
                            // guard is repeated before each later image load in this fragment.
                            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(myApp).build();
                            imageLoader = ImageLoader.getInstance();
                            if (!imageLoader.isInited()) {
                                imageLoader.init(config);
                            }
                            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
                            String COPAT = ficha.getCopaTitle();
                            Log.i("LOGO",COPAT);
                            // The logo URL is built from the competition title, so the title has
                            // to match an image file name on the server.
                            String COPATI = "http://static.example/PBJ/NEW_EST/TORNEO/" + COPAT + ".png";
                            // Both outcomes of the disk-cache check make the same displayImage
                            // call. The options ask the loader to keep the image in memory and on
                            // disk.
                            File file1 = ImageLoader.getInstance().getDiscCache().get(COPATI);
                            if (file1.exists()) {
                                ImageLoader.getInstance().displayImage(COPATI, AppLogo, options);
                            } else {
                                imageLoader.displayImage(COPATI, AppLogo, options);
                            }
                        }else if (COPA.equalsIgnoreCase("no")) {

                        EQUIL = ficha.getEquipol();
                        EQUIV = ficha.getEquipov();
                        String estad = ficha.getEstadio();
                        textEstadio.setText(estad);

                        // Each recent-results value is a dash-separated list such as "G-E-P-G-G",
                        // one letter per match. If either side holds "----", the whole section is
                        // hidden.
                        String ultpl = ficha.getUltpartidosl();
                        String ultpv = ficha.getUltpartidosv();
                        if (ultpl.equalsIgnoreCase("----") || ultpv.equalsIgnoreCase("----")){
                            ultPartidos.setVisibility(View.GONE);
                        }else {
                            // Only indexes 0 to 4 are read below, so each string has to split into
                            // at least five parts. Any parts after the fifth are ignored.
                            String[] itemsL = ultpl.split("-");
                            String[] itemsV = ultpv.split("-");
                            // Pixel sizes come from dpToPx. On a density-2.0 screen the result
                            // cells are 50 px tall and the spacer rows 24 px.
                            int dpTOD = dpToPx(25);
                            int dpESP = dpToPx(12);
                            // Widths come from weights with a zero base width. For each team the
                            // row holds five pairs of a weight-1 spacer and a weight-2 result
                            // cell, plus one weight-1 spacer after the block: 5×3 + 1 + 5×3 + 1 =
                            // 32. Each result cell therefore gets 2/32 of the row.
                            LinearLayout.LayoutParams POS = new TableRow.LayoutParams(0, dpTOD, 2f);
                            LinearLayout.LayoutParams ESP = new TableRow.LayoutParams(0, dpESP, 1f);
                            LinearLayout.LayoutParams LIN = new TableRow.LayoutParams(0, dpTOD, 1f);
                            // An empty spacer row above the results, mirrored by espacio1 below,
                            // pads the table vertically.
                            TableRow espacio = new TableRow(myApp);
                            TextView eso = new TextView(myApp);
                            eso.setLayoutParams(ESP);
                            espacio.addView(eso);
                            tablaUltP.addView(espacio);
                            TableRow tbrow = new TableRow(myApp);
                            // Left block: the local team's five results, each cell tinted by its
                            // letter. G, E and P get the three tints; any other text leaves the
                            // cell without a background.
                            for (int i = 0; i < 5; i++) {
                                TextView esp0 = new TextView(myApp);
                                esp0.setLayoutParams(LIN);
                                tbrow.addView(esp0);
                                TextView PosN = new TextView(myApp);
                                PosN.setText(itemsL[i]);
                                PosN.setTextColor(Color.parseColor("#000000"));
                                // Eight-digit colour strings put the alpha byte first, so these
                                // tints are partly transparent over the row.
                                if (itemsL[i].equalsIgnoreCase("G")) {
                                    PosN.setBackgroundColor(Color.parseColor("#705FB404"));
                                } else if (itemsL[i].equalsIgnoreCase("E")) {
                                    PosN.setBackgroundColor(Color.parseColor("#70DBA901"));
                                } else if (itemsL[i].equalsIgnoreCase("P")) {
                                    PosN.setBackgroundColor(Color.parseColor("#70FE2E2E"));
                                }
                                PosN.setTextSize(10);
                                PosN.setTypeface(null, Typeface.BOLD);
                                PosN.setGravity(Gravity.CENTER);
                                PosN.setLayoutParams(POS);
                                tbrow.addView(PosN);
                            }
                            TextView esp1 = new TextView(myApp);
                            esp1.setLayoutParams(LIN);
                            tbrow.addView(esp1);
                            // Right block: the same cell building for the visiting team's results.
                            for (int i = 0; i < 5; i++) {
                                TextView esp0 = new TextView(myApp);
                                esp0.setLayoutParams(LIN);
                                tbrow.addView(esp0);
                                TextView PosN = new TextView(myApp);
                                PosN.setText(itemsV[i]);
                                PosN.setTextColor(Color.parseColor("#000000"));
                                if (itemsV[i].equalsIgnoreCase("G")) {
                                    PosN.setBackgroundColor(Color.parseColor("#705FB404"));
                                } else if (itemsV[i].equalsIgnoreCase("E")) {
                                    PosN.setBackgroundColor(Color.parseColor("#70DBA901"));
                                } else if (itemsV[i].equalsIgnoreCase("P")) {
                                    PosN.setBackgroundColor(Color.parseColor("#70FE2E2E"));
                                }
                                PosN.setTextSize(10);
                                PosN.setTypeface(null, Typeface.BOLD);
                                PosN.setGravity(Gravity.CENTER);
                                PosN.setLayoutParams(POS);
                                tbrow.addView(PosN);
                            }
                            TextView esp2 = new TextView(myApp);
                            esp2.setLayoutParams(LIN);
                            tbrow.addView(esp2);
                            tablaUltP.addView(tbrow);
                            TableRow espacio1 = new TableRow(myApp);
                            TextView eso1 = new TextView(myApp);
                            eso1.setLayoutParams(ESP);
                            espacio1.addView(eso1);
                            tablaUltP.addView(espacio1);
                        }

                        // In league mode the same competition-title URL is loaded into torneoLogo
                        // instead of AppLogo.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(myApp).build();
                        imageLoader = ImageLoader.getInstance();
                        if (!imageLoader.isInited()) {
                            imageLoader.init(config);
                        }
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
                        String COPAT = ficha.getCopaTitle();
                        Log.i("LOGO",COPAT);
                        String COPATI = "http://static.example/PBJ/NEW_EST/TORNEO/" + COPAT + ".png";
                        File file1 = ImageLoader.getInstance().getDiscCache().get(COPATI);
                        if (file1.exists()) {
                            ImageLoader.getInstance().displayImage(COPATI, torneoLogo, options);
                        } else {
                            imageLoader.displayImage(COPATI, torneoLogo, options);
                        }

                        // The standings read starts only after EQUIL and EQUIV are set above,
                        // because getDataFromServerP filters rows by those names. Each change to
                        // the match record starts another one-time read.
                        getDataFromServerP();
                    }

                } else {
                    // A missing match record closes the host activity with these exit animations
                    // instead of showing an empty sheet.
                    myApp.finish();
                    myApp.overridePendingTransition(R.anim.open_stay_up,
                            R.anim.close_up);
                }
            }

            // Cancellation, such as a read refused by database rules, is ignored. The screen keeps
            // whatever it last drew.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        }

    public void getDataFromServerP(){
        // addListenerForSingleValueEvent delivers the current contents of "posiciones" once and
        // then detaches itself, so the standings refresh only when the match listener calls this
        // method again.
        mDatabase.child("posiciones").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared on each call because every change to the match record triggers a new
                // read into the same table.
                tablaAlineaciones.removeAllViews();
                if (dataSnapshot.exists()) {
                    // Child keys are read as the strings "0" through "29", one per standings
                    // position, and each entry is mapped to PosicionesData.
                    for (int i = 0; i < 30; i++) {
                    final PosicionesData posic = dataSnapshot.child("" + i + "").getValue(PosicionesData.class);

                    // Recomputed for every index. These use the same dp conversion as the results
                    // table, plus a 2 dp height for the divider rows.
                    int dpTOD = dpToPx(23);
                    int dpLIN = dpToPx(2);
                    int dpESP = dpToPx(12);

                    // Row weights: position 2, spacer 1, shield slot 2, team name 11, points 2,
                    // and five stat cells at 2 each. That sums to 28, so the name column takes
                    // 11/28 of the width.
                    LinearLayout.LayoutParams POS = new TableRow.LayoutParams(0, dpTOD, 2f);
                    LinearLayout.LayoutParams ESC = new TableRow.LayoutParams(0, dpTOD, 2f);
                    LinearLayout.LayoutParams EQU = new TableRow.LayoutParams(0, dpTOD, 11f);
                    LinearLayout.LayoutParams PTS = new TableRow.LayoutParams(0, dpTOD, 2f);
                    LinearLayout.LayoutParams RES = new TableRow.LayoutParams(0, dpTOD, 2f);
                    LinearLayout.LayoutParams ESP = new TableRow.LayoutParams(0, dpESP, 1f);
                    LinearLayout.LayoutParams LIN = new TableRow.LayoutParams(0, dpTOD, 1f);
                    LinearLayout.LayoutParams LIB = new TableRow.LayoutParams(0, dpLIN, 1f);

                    // Copies of the names from the latest match record. This check repeats for
                    // every index; when both names still hold their initial values, the standings
                    // frame is hidden and nothing is drawn.
                    String EQUIPOL = EQUIL;
                    String EQUIPOV = EQUIV;

                    if (EQUIPOL.equalsIgnoreCase("") && EQUIPOV.equalsIgnoreCase("")) {
                        framePosic.setVisibility(View.GONE);
                    } else {
                        // isL is true when the local side is the fixed highlighted club name, and
                        // otroEquipo then takes the other side's name.
                        if (EQUIPOL.toString().equalsIgnoreCase("Boca Juniors")) {
                            isL = true;
                        } else {
                            isL = false;
                        }
                        if (isL) {
                            otroEquipo = EQUIPOV;
                        } else {
                            otroEquipo = EQUIPOL;
                        }

                        // Only the two teams of this match are drawn, matched by name ignoring
                        // case; every other position is skipped. Each match adds five rows: a 2 dp
                        // divider, a spacer, the data row, a second spacer and a second divider.
                        if (posic.getEquipo().equalsIgnoreCase(EQUIPOL) || posic.getEquipo().equalsIgnoreCase(EQUIPOV)) {

                                        TableRow linB = new TableRow(myApp);
                                        TextView linb = new TextView(myApp);
                                        linb.setLayoutParams(LIB);
                                        // Throughout this block the fixed club name selects the
                                        // highlight style: its dividers, spacers, text colours,
                                        // bold type and row background differ from the other
                                        // team's.
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            linB.setBackgroundColor(Color.parseColor("#ebd01f"));
                                        } else {
                                            linB.setBackgroundColor(Color.parseColor("#30dddddd"));
                                        }
                                        linB.addView(linb);
                                        tablaAlineaciones.addView(linB);

                                        TableRow espacio = new TableRow(myApp);
                                        TextView eso = new TextView(myApp);
                                        eso.setLayoutParams(ESP);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            espacio.setBackgroundColor(Color.parseColor("#30ebd01f"));
                                        } else {
                                            espacio.setBackgroundColor(Color.parseColor("#30dddddd"));
                                        }
                                        espacio.addView(eso);
                                        tablaAlineaciones.addView(espacio);

                                        TableRow tbrow = new TableRow(myApp);
                                        TextView PosN = new TextView(myApp);
                                        String posN = String.valueOf(posic.getPosicion());
                                        PosN.setText(posN);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            PosN.setTextColor(Color.parseColor("#003a61"));
                                        } else {
                                            PosN.setTextColor(Color.parseColor("#222222"));
                                        }
                                        PosN.setTextSize(10);
                                        PosN.setTypeface(null, Typeface.BOLD);
                                        PosN.setGravity(Gravity.CENTER);
                                        PosN.setLayoutParams(POS);
                                        tbrow.addView(PosN);
                                        TextView esp1 = new TextView(myApp);
                                        esp1.setLayoutParams(LIN);
                                        tbrow.addView(esp1);
                                        // esc is an empty weight-2 cell that only keeps room in
                                        // the row. The shield image itself goes into the fixed
                                        // header views below.
                                        TextView esc = new TextView(myApp);
                                        esc.setLayoutParams(ESC);
                                        tbrow.addView(esc);
                                        // Runs once per matching team, but the init guard keeps
                                        // the shared loader from being configured twice.
                                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(myApp).build();
                                        imageLoader = ImageLoader.getInstance();
                                        if (!imageLoader.isInited()) {
                                            imageLoader.init(config);
                                        }
                                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
                                        File file1 = ImageLoader.getInstance().getDiscCache().get(posic.getEscudoimg());
                                        // The highlighted club's shield goes to EscL and the other
                                        // team's to EscV, whichever side is local in this match.
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            if (file1.exists()) {
                                                ImageLoader.getInstance().displayImage(posic.getEscudoimg(), EscL, options);
                                            } else {
                                                imageLoader.displayImage(posic.getEscudoimg(), EscL, options);
                                            }
                                        } else {
                                            if (file1.exists()) {
                                                ImageLoader.getInstance().displayImage(posic.getEscudoimg(), EscV, options);
                                            } else {
                                                imageLoader.displayImage(posic.getEscudoimg(), EscV, options);
                                            }
                                        }
                                        TextView Equi = new TextView(myApp);
                                        Equi.setText(posic.getEquipo());
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Equi.setTextColor(Color.parseColor("#003a61"));
                                            Equi.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            Equi.setTextColor(Color.parseColor("#000000"));
                                            Equi.setTypeface(null, Typeface.NORMAL);
                                        }
                                        Equi.setTextSize(12);
                                        Equi.setGravity(Gravity.LEFT);
                                        Equi.setLayoutParams(EQU);
                                        tbrow.addView(Equi);
                                        TextView Pts = new TextView(myApp);
                                        String pts = String.valueOf(posic.getPts());
                                        Pts.setText(pts);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Pts.setTextColor(Color.parseColor("#172332"));
                                        } else {
                                            Pts.setTextColor(Color.parseColor("#222222"));
                                        }
                                        Pts.setTextSize(12);
                                        Pts.setTypeface(null, Typeface.BOLD);
                                        Pts.setGravity(Gravity.LEFT);
                                        Pts.setLayoutParams(PTS);
                                        tbrow.addView(Pts);
                                        // The five stat cells, from getJugados through getGoldif,
                                        // share the RES weight, a text size of 10, centred gravity
                                        // and the same highlight rules.
                                        TextView Jug = new TextView(myApp);
                                        String jug = String.valueOf(posic.getJugados());
                                        Jug.setText(jug);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Jug.setTextColor(Color.parseColor("#003a61"));
                                            Jug.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            Jug.setTextColor(Color.parseColor("#222222"));
                                            Jug.setTypeface(null, Typeface.NORMAL);
                                        }
                                        Jug.setTextSize(10);
                                        Jug.setGravity(Gravity.CENTER);
                                        Jug.setLayoutParams(RES);
                                        tbrow.addView(Jug);
                                        TextView Gan = new TextView(myApp);
                                        String gan = String.valueOf(posic.getGanados());
                                        Gan.setText(gan);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Gan.setTextColor(Color.parseColor("#003a61"));
                                            Gan.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            Gan.setTextColor(Color.parseColor("#222222"));
                                            Gan.setTypeface(null, Typeface.NORMAL);
                                        }
                                        Gan.setTextSize(10);
                                        Gan.setGravity(Gravity.CENTER);
                                        Gan.setLayoutParams(RES);
                                        tbrow.addView(Gan);
                                        TextView Emp = new TextView(myApp);
                                        String emp = String.valueOf(posic.getEmpatados());
                                        Emp.setText(emp);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Emp.setTextColor(Color.parseColor("#003a61"));
                                            Emp.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            Emp.setTextColor(Color.parseColor("#222222"));
                                            Emp.setTypeface(null, Typeface.NORMAL);
                                        }
                                        Emp.setTextSize(10);
                                        Emp.setGravity(Gravity.CENTER);
                                        Emp.setLayoutParams(RES);
                                        tbrow.addView(Emp);
                                        TextView Per = new TextView(myApp);
                                        String per = String.valueOf(posic.getPerdidos());
                                        Per.setText(per);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            Per.setTextColor(Color.parseColor("#003a61"));
                                            Per.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            Per.setTextColor(Color.parseColor("#222222"));
                                            Per.setTypeface(null, Typeface.NORMAL);
                                        }
                                        Per.setTextSize(10);
                                        Per.setGravity(Gravity.CENTER);
                                        Per.setLayoutParams(RES);
                                        tbrow.addView(Per);
                                        TextView DG = new TextView(myApp);
                                        String dg = String.valueOf(posic.getGoldif());
                                        DG.setText(dg);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            DG.setTextColor(Color.parseColor("#003a61"));
                                            DG.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            DG.setTextColor(Color.parseColor("#222222"));
                                            DG.setTypeface(null, Typeface.NORMAL);
                                        }
                                        DG.setTextSize(10);
                                        DG.setGravity(Gravity.CENTER);
                                        DG.setLayoutParams(RES);
                                        tbrow.addView(DG);
                                        // The data row's background follows the same highlight
                                        // rule as its spacers, so the five rows of one team read
                                        // as one band.
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            tbrow.setBackgroundColor(Color.parseColor("#30ebd01f"));
                                        } else {
                                            tbrow.setBackgroundColor(Color.parseColor("#30dddddd"));
                                        }
                                        tablaAlineaciones.addView(tbrow);
                                        TableRow espacio1 = new TableRow(myApp);
                                        TextView eso1 = new TextView(myApp);
                                        eso1.setLayoutParams(ESP);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            espacio1.setBackgroundColor(Color.parseColor("#30ebd01f"));
                                        } else {
                                            espacio1.setBackgroundColor(Color.parseColor("#30dddddd"));
                                        }
                                        espacio1.addView(eso1);
                                        tablaAlineaciones.addView(espacio1);
                                        TableRow linB1 = new TableRow(myApp);
                                        TextView linb1 = new TextView(myApp);
                                        linb1.setLayoutParams(LIB);
                                        if (posic.getEquipo().equalsIgnoreCase("Boca Juniors")) {
                                            linB1.setBackgroundColor(Color.parseColor("#ebd01f"));
                                        } else {
                                            linB1.setBackgroundColor(Color.parseColor("#30dddddd"));
                                        }
                                        linB1.addView(linb1);
                                        tablaAlineaciones.addView(linB1);
                                    }
                                }
                    }
                } else {
                    // When "posiciones" is absent, the empty-state text is shown instead of the
                    // table.
                    emptyP.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Multiplies by the system display density and truncates toward zero. For example, 25 dp at
     * density 1.5 gives 37.5, cast to 37 px; at density 2.0 it gives 50 px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
