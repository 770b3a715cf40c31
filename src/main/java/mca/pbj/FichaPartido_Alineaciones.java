/*
 * Shows one match's starting line-ups and substitutes as rows of a TableLayout, read from a
 * Firebase Realtime Database, plus coaches and formations when both teams have them. onCreate
 * turns on offline persistence once per process and takes a root reference kept in sync.
 * onCreateView inflates the layout, looks up the table and the two views whose visibility is
 * switched, and passes the match ID from the host activity's intent to getDataFromServer. That
 * method reads ficha-partido/<ID> once, then either rebuilds the table from its alineacion node or
 * shows the empty message. Each row mirrors the teams: home cells start at the left edge, visiting
 * cells at the right.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import mca.pbj.Estadistics.AlineacionesData;

/**
 * Must be hosted by an activity whose intent carries the match key as the string extra
 * "estadisticas", because onCreateView reads it from there and builds the query path from it.
 */
public class FichaPartido_Alineaciones extends Fragment {

    /**
     * Context for every TableRow and TextView built in the read callback. It is set in
     * onCreateView before the read starts, so the callback always finds it assigned.
     */
    FragmentActivity myApp;
    TextView nombreArq;
    TextView nombreDef1,nombreDef2,nombreDef3,nombreDef4;
    TextView nombreMed31,nombreMed32,nombreMed33;
    TextView nombreMed41,nombreMed42,nombreMed43,nombreMed44;
    TextView nombreDel21,nombreDel22;
    TextView nombreDel31,nombreDel32,nombreDel33;
    private int fueVisibleP = 0;
    private volatile boolean runningP = true;
    private volatile boolean runningR = true;
    private DatabaseReference mDatabase;
    AlineacionesData titulares;
    /**
     * Rows are created in code, not in the layout file. The read callback clears this container
     * and fills it again each time it runs.
     */
    TableLayout tablaAlineaciones;
    /**
     * emptyA and capaA are never shown together. emptyA appears when the match has no alineacion
     * node or the read is cancelled, and capaA appears when the table has been filled.
     */
    TextView emptyA;
    View capaA;
    TableRow del3,del2,med3,med4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            // The flag is static, so the persistence call is made at most once per process across
            // all instances of this fragment, before the database is first used below. The flag
            // is set before the call, so a call that throws is not tried again.
            if(!isInitialized) {
                isInitialized = true;
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
                Log.d("FB_DB" , "No Initialized");
            } else {
                Log.d("FB_DB" , "Already Initialized");
            }
        } catch(Exception e) {
            e.printStackTrace();

        }

        // [START create_database_reference]
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // With persistence on, keeping the root reference synced asks the client to hold the whole
        // database fresh in its local cache, which the single-value read in getDataFromServer can
        // then be answered from.
        mDatabase.keepSynced(true);
        // [END create_database_reference]


    }

    /**
     * Static, so it outlives any single fragment instance and is shared by all of them; it is read
     * and set only in onCreate.
     */
    static boolean isInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View thisfragment = inflater.inflate(R.layout.activity_alineaciones, container, false);

        myApp = getActivity();

        tablaAlineaciones = (TableLayout)thisfragment.findViewById(R.id.tablaAlineaciones);

        emptyA = (TextView)thisfragment.findViewById(R.id.emptyA);
        capaA = thisfragment.findViewById(R.id.capaA);

        // The key of the match node under ficha-partido; it is used only to build the query path.
        String ID = getActivity().getIntent().getStringExtra("estadisticas");

        // Started only after the table and visibility views are looked up, because the callback
        // writes to them. mDatabase is already set here, since onCreate runs before onCreateView.
        getDataFromServer(ID);

        return thisfragment;
    }

    public void getDataFromServer(final String ID){
        // A single-value listener reads the node once and then detaches, so later changes on the
        // server do not redraw the table unless this method is called again.
        mDatabase.child("ficha-partido").child(ID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Clearing first means a second call redraws the table instead of appending a
                // duplicate set of rows under the old ones.
                tablaAlineaciones.removeAllViews();

                // The whole table depends on the alineacion child. Without it the else branch
                // shows the empty message and hides the table layer.
                if(dataSnapshot.child("alineacion").exists()) {
                    emptyA.setVisibility(View.GONE);
                    capaA.setVisibility(View.VISIBLE);

                    // Heights are set in pixels from dp so rows keep the same physical size on
                    // every screen. For example, at a density of 2.0 these give 100, 50 and 30 px.
                    int dpTIT = dpToPx(50);
                    int dpTOD = dpToPx(25);
                    int dpESP = dpToPx(15);
                    // Every cell gets width 0 and a weight, so a row's width is split in
                    // proportion to the weights. A player row is LIN 1 + POS 2 + PUE 3 + LIN 1 +
                    // JUG 10 + JUG 10 + LIN 1 + PUE 3 + POS 2 + LIN 1 = 34, so each name column
                    // takes 10/34 of the row.
                    LinearLayout.LayoutParams TIT = new TableRow.LayoutParams(0, dpTIT, 1.0f);
                    LinearLayout.LayoutParams POS = new TableRow.LayoutParams(0, dpTOD, 2.0f);
                    LinearLayout.LayoutParams PUE = new TableRow.LayoutParams(0, dpTOD, 3.0f);
                    LinearLayout.LayoutParams UNI = new TableRow.LayoutParams(0, dpTOD, 5.0f);
                    LinearLayout.LayoutParams JUG = new TableRow.LayoutParams(0, dpTOD, 10.0f);
                    // Spacer height, used by the one-cell empty rows placed between the table's
                    // rows.
                    LinearLayout.LayoutParams ESP = new TableRow.LayoutParams(0, dpESP, 1.0f);
                    LinearLayout.LayoutParams LIN = new TableRow.LayoutParams(0, dpTOD, 1.0f);


                    // Section header row with a single cell, so weight 1.0 gives it the full row
                    // width at the 50 dp title height.
                    TableRow tbrow0 = new TableRow(myApp);
                    TextView tv0 = new TextView(myApp);
                    tv0.setText("TITULARES");
                    tv0.setTextColor(Color.parseColor("#ffffff"));
                    tv0.setBackgroundResource(R.drawable.shadow_circular);
                    tv0.setGravity(Gravity.CENTER);
                    tv0.setLayoutParams(TIT);
                    tbrow0.addView(tv0);
                    tablaAlineaciones.addView(tbrow0);

                    TableRow espacio = new TableRow(myApp);
                    TextView eso = new TextView(myApp);
                    eso.setLayoutParams(ESP);
                    espacio.addView(eso);
                    tablaAlineaciones.addView(espacio);

                    // Always builds exactly eleven starter rows. Each team's titulares node must
                    // have children keyed "0" to "10", each holding numerocamiseta, posicion and
                    // nombre, because row i reads key i for both teams.
                    for (int i = 0; i < 11; i++) {

                        TableRow tbrow = new TableRow(myApp);

//LOCAL
                        TextView esp1 = new TextView(myApp);
                        // A weight-1 blank cell keeps the shirt number off the left edge; the same
                        // spacer recurs at the right edge and between the cells.
                        esp1.setLayoutParams(LIN);
                        tbrow.addView(esp1);

                        TextView numL = new TextView(myApp);
                        // The shirt number is read as an Integer and unboxed before being turned
                        // into text, so a starter entry needs this field for its row to be built.
                        String nummmL = String.valueOf(dataSnapshot.child("alineacion").child("local").child("titulares").child(i + "").child("numerocamiseta").getValue(Integer.class).intValue());
                        numL.setText(nummmL);
                        numL.setBackgroundColor(Color.parseColor("#000000"));
                        numL.setTextColor(Color.WHITE);
                        numL.setTextSize(10);
                        numL.setTypeface(null, Typeface.BOLD);
                        numL.setGravity(Gravity.CENTER);
                        numL.setLayoutParams(POS);
                        tbrow.addView(numL);

                        TextView posL = new TextView(myApp);
                        // Unboxed into an int, so this field is needed as well.
                        int puestoL = dataSnapshot.child("alineacion").child("local").child("titulares").child(i + "").child("posicion").getValue(Integer.class);
                        // Only the codes 1, 2, 5 and 9 map to a label and colour. Any other code
                        // leaves this cell with no text and no background colour, but it still
                        // takes its width.
                        if (puestoL == 1) {
                            posL.setText("ARQ");
                            posL.setBackgroundColor(Color.parseColor("#DBA901"));
                        } else if (puestoL == 2) {
                            posL.setText("DEF");
                            posL.setBackgroundColor(Color.parseColor("#FE2E2E"));
                        } else if (puestoL == 5) {
                            posL.setText("MED");
                            posL.setBackgroundColor(Color.parseColor("#0080FF"));
                        } else if (puestoL == 9) {
                            posL.setText("DEL");
                            posL.setBackgroundColor(Color.parseColor("#5FB404"));
                        }
                        posL.setTextColor(Color.WHITE);
                        posL.setTextSize(10);
                        posL.setTypeface(null, Typeface.BOLD);
                        posL.setGravity(Gravity.CENTER);
                        posL.setLayoutParams(PUE);
                        tbrow.addView(posL);

                        TextView esp2 = new TextView(myApp);
                        esp2.setLayoutParams(LIN);
                        tbrow.addView(esp2);

                        TextView jugL = new TextView(myApp);
                        // The home name is left-aligned and the visiting name right-aligned, so
                        // both names sit at the outer sides of their 10-weight columns.
                        String nomL = dataSnapshot.child("alineacion").child("local").child("titulares").child(i + "").child("nombre").getValue(String.class);
                        jugL.setText(nomL);
                        jugL.setTextColor(Color.BLACK);
                        jugL.setTextSize(12);
                        jugL.setTypeface(null, Typeface.BOLD);
                        jugL.setGravity(Gravity.LEFT);
                        jugL.setLayoutParams(JUG);
                        tbrow.addView(jugL);

//VISITANTE


                        TextView jugv = new TextView(myApp);
                        // The visiting cells are added in reverse order (name, spacer, position,
                        // number, edge spacer), so the row reads as a mirror of the home half.
                        String nomv = dataSnapshot.child("alineacion").child("visitante").child("titulares").child(i + "").child("nombre").getValue(String.class);
                        jugv.setText(nomv);
                        jugv.setTextColor(Color.BLACK);
                        jugv.setTextSize(12);
                        jugv.setTypeface(null, Typeface.BOLD);
                        jugv.setGravity(Gravity.RIGHT);
                        jugv.setLayoutParams(JUG);
                        tbrow.addView(jugv);

                        TextView esp3 = new TextView(myApp);
                        esp3.setLayoutParams(LIN);
                        tbrow.addView(esp3);

                        TextView posV = new TextView(myApp);
                        // The same code-to-label mapping as the home side, applied to the visiting
                        // starter with the same index.
                        int puestoV = dataSnapshot.child("alineacion").child("visitante").child("titulares").child(i + "").child("posicion").getValue(Integer.class);
                        if (puestoV == 1) {
                            posV.setText("ARQ");
                            posV.setBackgroundColor(Color.parseColor("#DBA901"));
                        } else if (puestoV == 2) {
                            posV.setText("DEF");
                            posV.setBackgroundColor(Color.parseColor("#FE2E2E"));
                        } else if (puestoV == 5) {
                            posV.setText("MED");
                            posV.setBackgroundColor(Color.parseColor("#0080FF"));
                        } else if (puestoV == 9) {
                            posV.setText("DEL");
                            posV.setBackgroundColor(Color.parseColor("#5FB404"));
                        }
                        posV.setTextColor(Color.WHITE);
                        posV.setTextSize(10);
                        posV.setTypeface(null, Typeface.BOLD);
                        posV.setGravity(Gravity.CENTER);
                        posV.setLayoutParams(PUE);
                        tbrow.addView(posV);

                        TextView numV = new TextView(myApp);
                        String nummmV = String.valueOf(dataSnapshot.child("alineacion").child("visitante").child("titulares").child(i + "").child("numerocamiseta").getValue(Integer.class).intValue());
                        numV.setText(nummmV);
                        numV.setBackgroundColor(Color.parseColor("#000000"));
                        numV.setTextColor(Color.WHITE);
                        numV.setTextSize(10);
                        numV.setTypeface(null, Typeface.BOLD);
                        numV.setGravity(Gravity.CENTER);
                        numV.setLayoutParams(POS);
                        tbrow.addView(numV);

                        TextView esp4 = new TextView(myApp);
                        esp4.setLayoutParams(LIN);
                        tbrow.addView(esp4);


                        // Each player row is followed by its own spacer row, so the table
                        // alternates content rows and 15 dp gaps.
                        tablaAlineaciones.addView(tbrow);

                        TableRow espacio1 = new TableRow(myApp);
                        TextView eso1 = new TextView(myApp);
                        eso1.setLayoutParams(ESP);
                        espacio1.addView(eso1);
                        tablaAlineaciones.addView(espacio1);



                    }



                    // The second section header, built like the TITULARES one.
                    TableRow tbrow2 = new TableRow(myApp);
                    TextView tv2 = new TextView(myApp);
                    tv2.setText("SUPLENTES");
                    tv2.setTextColor(Color.parseColor("#ffffff"));
                    tv2.setBackgroundResource(R.drawable.shadow_circular);
                    tv2.setGravity(Gravity.CENTER);
                    tv2.setLayoutParams(TIT);
                    tbrow2.addView(tv2);
                    tablaAlineaciones.addView(tbrow2);

                    TableRow espacioo = new TableRow(myApp);
                    TextView esoo = new TextView(myApp);
                    esoo.setLayoutParams(ESP);
                    espacioo.addView(esoo);
                    tablaAlineaciones.addView(espacioo);

                    // The starting 7 is overwritten in every branch below, so the row count is
                    // always the smaller child count. For example, 9 home and 7 visiting
                    // substitutes give 7 rows, and home entries "7" and "8" are not shown; if
                    // either team has none, no substitute rows are drawn.
                    long sup = 7;
                    long nummSL = dataSnapshot.child("alineacion").child("local").child("suplentes").getChildrenCount();
                    long nummSV = dataSnapshot.child("alineacion").child("visitante").child("suplentes").getChildrenCount();
                    // Only show as many substitute rows as the team with fewer substitutes has
                    if (nummSL > nummSV) {
                        sup = nummSV;
                    } else if (nummSV > nummSL) {
                        sup = nummSL;
                    } else {
                        sup = nummSL;
                    }

                    // Substitutes are read by index like the starters, so each team's suplentes
                    // children must be keyed "0" upward without gaps up to sup - 1.
                    for (int i = 0; i < sup; i++) {

                        TableRow tbrow = new TableRow(myApp);

//LOCAL
                        TextView esp1 = new TextView(myApp);
                        esp1.setLayoutParams(LIN);
                        tbrow.addView(esp1);

                        TextView numL = new TextView(myApp);
                        String nummmL = String.valueOf(dataSnapshot.child("alineacion").child("local").child("suplentes").child(i + "").child("numerocamiseta").getValue(Integer.class).intValue());
                        numL.setText(nummmL);
                        numL.setBackgroundColor(Color.parseColor("#000000"));
                        numL.setTextColor(Color.WHITE);
                        numL.setTextSize(10);
                        numL.setTypeface(null, Typeface.BOLD);
                        numL.setGravity(Gravity.CENTER);
                        numL.setLayoutParams(POS);
                        tbrow.addView(numL);

                        TextView posL = new TextView(myApp);
                        // Substitutes have no position code; both sides get the same fixed grey
                        // label instead.
                        String puestoL = "SUP";
                        posL.setText(puestoL);
                        posL.setBackgroundColor(Color.parseColor("#777777"));
                        posL.setTextColor(Color.WHITE);
                        posL.setTextSize(10);
                        posL.setTypeface(null, Typeface.BOLD);
                        posL.setGravity(Gravity.CENTER);
                        posL.setLayoutParams(PUE);
                        tbrow.addView(posL);

                        TextView esp2 = new TextView(myApp);
                        esp2.setLayoutParams(LIN);
                        tbrow.addView(esp2);

                        TextView jugL = new TextView(myApp);
                        String nomL = dataSnapshot.child("alineacion").child("local").child("suplentes").child(i + "").child("nombre").getValue(String.class);
                        jugL.setText(nomL);
                        jugL.setTextColor(Color.BLACK);
                        jugL.setTextSize(12);
                        jugL.setTypeface(null, Typeface.BOLD);
                        jugL.setGravity(Gravity.LEFT);
                        jugL.setLayoutParams(JUG);
                        tbrow.addView(jugL);

//VISITANTE


                        TextView jugv = new TextView(myApp);
                        String nomv = dataSnapshot.child("alineacion").child("visitante").child("suplentes").child(i + "").child("nombre").getValue(String.class);
                        jugv.setText(nomv);
                        jugv.setTextColor(Color.BLACK);
                        jugv.setTextSize(12);
                        jugv.setTypeface(null, Typeface.BOLD);
                        jugv.setGravity(Gravity.RIGHT);
                        jugv.setLayoutParams(JUG);
                        tbrow.addView(jugv);

                        TextView esp3 = new TextView(myApp);
                        esp3.setLayoutParams(LIN);
                        tbrow.addView(esp3);

                        TextView posV = new TextView(myApp);
                        String puestoV = "SUP";
                        posV.setText(puestoV);
                        posV.setBackgroundColor(Color.parseColor("#777777"));
                        posV.setTextColor(Color.WHITE);
                        posV.setTextSize(10);
                        posV.setTypeface(null, Typeface.BOLD);
                        posV.setGravity(Gravity.CENTER);
                        posV.setLayoutParams(PUE);
                        tbrow.addView(posV);

                        TextView numV = new TextView(myApp);
                        String nummmV = String.valueOf(dataSnapshot.child("alineacion").child("visitante").child("suplentes").child(i + "").child("numerocamiseta").getValue(Integer.class).intValue());
                        numV.setText(nummmV);
                        numV.setBackgroundColor(Color.parseColor("#000000"));
                        numV.setTextColor(Color.WHITE);
                        numV.setTextSize(10);
                        numV.setTypeface(null, Typeface.BOLD);
                        numV.setGravity(Gravity.CENTER);
                        numV.setLayoutParams(POS);
                        tbrow.addView(numV);

                        TextView esp4 = new TextView(myApp);
                        esp4.setLayoutParams(LIN);
                        tbrow.addView(esp4);

                        tablaAlineaciones.addView(tbrow);


                        TableRow espacio1 = new TableRow(myApp);
                        TextView eso1 = new TextView(myApp);
                        eso1.setLayoutParams(ESP);
                        espacio1.addView(eso1);
                        tablaAlineaciones.addView(espacio1);
                    }



                    // Coach names come from the datos node, not from alineacion, but they are only
                    // read once alineacion exists.
                    String dtL = dataSnapshot.child("datos").child("tecnicol").getValue(String.class);
                    String dtV = dataSnapshot.child("datos").child("tecnicov").getValue(String.class);

                    // Formations are stored as plain strings per team, next to titulares and
                    // suplentes.
                    String forL = dataSnapshot.child("alineacion").child("local").child("formacion").getValue(String.class);
                    String forv = dataSnapshot.child("alineacion").child("visitante").child("formacion").getValue(String.class);

                    boolean dtEsta = false;
                    boolean formEsta = false;

                    // Comparing to "" with equalsIgnoreCase is just an emptiness test. The coach
                    // row needs both names to be non-empty.
                    if(!dtL.equalsIgnoreCase("") && !dtV.equalsIgnoreCase("")){
                        dtEsta = true;
                    }

                    if(!forL.equalsIgnoreCase("") && !forv.equalsIgnoreCase("")) {
                        formEsta = true;
                    }

                    // The INFORMACIÓN header appears if either pair is complete. For example,
                    // coaches filled in but an empty visiting formation gives the header and the
                    // D.T. row only.
                    if(dtEsta || formEsta) {

                        TableRow tbrow3 = new TableRow(myApp);
                        TextView tv3 = new TextView(myApp);
                        tv3.setText("INFORMACIÓN");
                        tv3.setTextColor(Color.parseColor("#ffffff"));
                        tv3.setBackgroundResource(R.drawable.shadow_circular);
                        tv3.setGravity(Gravity.CENTER);
                        tv3.setLayoutParams(TIT);
                        tbrow3.addView(tv3);
                        tablaAlineaciones.addView(tbrow3);

                        TableRow espaciooo = new TableRow(myApp);
                        TextView esooo = new TextView(myApp);
                        esooo.setLayoutParams(ESP);
                        espaciooo.addView(esooo);
                        tablaAlineaciones.addView(espaciooo);
                    }
                    if(!dtL.equalsIgnoreCase("") && !dtV.equalsIgnoreCase("")){
                        // This loop runs exactly once and builds the single coach row.
                        for (int i = 0; i < 1; i++) {

                            TableRow tbrow = new TableRow(myApp);

//LOCAL
                            TextView esp1 = new TextView(myApp);
                            esp1.setLayoutParams(LIN);
                            tbrow.addView(esp1);

                            TextView posL = new TextView(myApp);
                            String puestoL = "D.T.";
                            posL.setText(puestoL);
                            posL.setBackgroundColor(Color.parseColor("#111111"));
                            posL.setTextColor(Color.WHITE);
                            posL.setTextSize(10);
                            posL.setTypeface(null, Typeface.BOLD);
                            posL.setGravity(Gravity.CENTER);
                            // UNI has weight 5, the same as POS 2 + PUE 3 in player rows. The
                            // label therefore covers the number and position columns, and the
                            // names line up with the player names above.
                            posL.setLayoutParams(UNI);
                            tbrow.addView(posL);

                            TextView esp2 = new TextView(myApp);
                            esp2.setLayoutParams(LIN);
                            tbrow.addView(esp2);

                            TextView jugL = new TextView(myApp);
                            // The home coach name takes the home player-name column.
                            String nomL = dtL;
                            jugL.setText(nomL);
                            jugL.setTextColor(Color.BLACK);
                            jugL.setTextSize(12);
                            jugL.setTypeface(null, Typeface.BOLD);
                            jugL.setGravity(Gravity.LEFT);
                            jugL.setLayoutParams(JUG);
                            tbrow.addView(jugL);

//VISITANTE


                            TextView jugv = new TextView(myApp);
                            // The visiting coach name is right-aligned in the visiting name
                            // column, matching the player rows.
                            String nomv = dtV;
                            jugv.setText(nomv);
                            jugv.setTextColor(Color.BLACK);
                            jugv.setTextSize(12);
                            jugv.setTypeface(null, Typeface.BOLD);
                            jugv.setGravity(Gravity.RIGHT);
                            jugv.setLayoutParams(JUG);
                            tbrow.addView(jugv);

                            TextView esp3 = new TextView(myApp);
                            esp3.setLayoutParams(LIN);
                            tbrow.addView(esp3);

                            TextView posV = new TextView(myApp);
                            String puestoV = "D.T.";
                            posV.setText(puestoV);
                            posV.setBackgroundColor(Color.parseColor("#111111"));
                            posV.setTextColor(Color.WHITE);
                            posV.setTextSize(10);
                            posV.setTypeface(null, Typeface.BOLD);
                            posV.setGravity(Gravity.CENTER);
                            posV.setLayoutParams(UNI);
                            tbrow.addView(posV);

                            TextView esp4 = new TextView(myApp);
                            esp4.setLayoutParams(LIN);
                            tbrow.addView(esp4);

                            tablaAlineaciones.addView(tbrow);


                            // Trailing spacer for the coach row, as after every other row.
                            TableRow espacio1 = new TableRow(myApp);
                            TextView eso1 = new TextView(myApp);
                            eso1.setLayoutParams(ESP);
                            espacio1.addView(eso1);
                            tablaAlineaciones.addView(espacio1);
                        }
                    }
                    // The same both-non-empty rule as the coach row, checked separately, so either
                    // information row can appear without the other.
                    if(!forL.equalsIgnoreCase("") && !forv.equalsIgnoreCase("")) {
                        // Runs exactly once and builds the single formation row.
                        for (int i = 0; i < 1; i++) {

                            TableRow tbrow = new TableRow(myApp);

//LOCAL
                            TextView esp1 = new TextView(myApp);
                            esp1.setLayoutParams(LIN);
                            tbrow.addView(esp1);

                            TextView posL = new TextView(myApp);
                            String puestoL = "FORMACION";
                            posL.setText(puestoL);
                            posL.setBackgroundColor(Color.parseColor("#172332"));
                            posL.setTextColor(Color.WHITE);
                            // Smaller than the size-10 labels elsewhere, which gives the longer
                            // FORMACION text more room in its 5-weight cell.
                            posL.setTextSize(8);
                            posL.setTypeface(null, Typeface.BOLD);
                            posL.setGravity(Gravity.CENTER);
                            posL.setLayoutParams(UNI);
                            tbrow.addView(posL);

                            TextView esp2 = new TextView(myApp);
                            esp2.setLayoutParams(LIN);
                            tbrow.addView(esp2);

                            TextView jugL = new TextView(myApp);
                            // The home formation string is shown in the home name column,
                            // left-aligned.
                            String nomL = forL;
                            jugL.setText(nomL);
                            jugL.setTextColor(Color.BLACK);
                            jugL.setTextSize(12);
                            jugL.setTypeface(null, Typeface.BOLD);
                            jugL.setGravity(Gravity.LEFT);
                            jugL.setLayoutParams(JUG);
                            tbrow.addView(jugL);

//VISITANTE


                            TextView jugv = new TextView(myApp);
                            // The visiting formation string is shown in the visiting name column,
                            // right-aligned.
                            String nomv = forv;
                            jugv.setText(nomv);
                            jugv.setTextColor(Color.BLACK);
                            jugv.setTextSize(12);
                            jugv.setTypeface(null, Typeface.BOLD);
                            jugv.setGravity(Gravity.RIGHT);
                            jugv.setLayoutParams(JUG);
                            tbrow.addView(jugv);

                            TextView esp3 = new TextView(myApp);
                            esp3.setLayoutParams(LIN);
                            tbrow.addView(esp3);

                            TextView posV = new TextView(myApp);
                            String puestoV = "FORMACION";
                            posV.setText(puestoV);
                            posV.setBackgroundColor(Color.parseColor("#172332"));
                            posV.setTextColor(Color.WHITE);
                            posV.setTextSize(8);
                            posV.setTypeface(null, Typeface.BOLD);
                            posV.setGravity(Gravity.CENTER);
                            posV.setLayoutParams(UNI);
                            tbrow.addView(posV);

                            TextView esp4 = new TextView(myApp);
                            esp4.setLayoutParams(LIN);
                            tbrow.addView(esp4);

                            tablaAlineaciones.addView(tbrow);


                            TableRow espacio1 = new TableRow(myApp);
                            TextView eso1 = new TextView(myApp);
                            eso1.setLayoutParams(ESP);
                            espacio1.addView(eso1);
                            tablaAlineaciones.addView(espacio1);
                        }
                    }
                }
                else {
                    // Without a line-up the table layer is hidden, but the rows were already
                    // cleared above, so no old rows stay behind it.
                    emptyA.setVisibility(View.VISIBLE);
                    capaA.setVisibility(View.GONE);
                }
            }

            // A failed read shows the message, as a missing "alineacion" does.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                emptyA.setVisibility(View.VISIBLE);
                capaA.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts dp to whole pixels with the system display metrics, not the activity's resources.
     */
    public int dpToPx(int dp) {
        // The cast truncates rather than rounds. For example, at density 1.5, 25 dp gives 37.5,
        // which becomes 37 px.
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }
}
