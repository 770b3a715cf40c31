/*
 * Shows the saved profile (name, mail and a gender letter) from the "preferenciasMiApp" shared
 * preferences and sends the user to PerfilEdit to change it. cargarPreferencias fills the NAME,
 * MAIL, AVATAR and preferenciasGuardadas fields, and onCreate, onResume and checkValidation each
 * call it before reading them, so every refresh uses the latest stored values. onCreate wires the
 * views only when the launch carries the "P" extra, and onResume repeats the same fill so values
 * saved in PerfilEdit appear on return. Each visit is reported through a MixpanelAPI instance,
 * which onDestroy flushes.
 */
package mca.pbj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;

public class Perfil extends SwipeBackActivity {

    /**
     * Project token passed to MixpanelAPI.getInstance; PerfilEdit declares the same value, so both
     * screens report to one project.
     */
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    /**
     * Intent extra key read with a default of -1, which triggers the redirect; every screen
     * started from here receives it set to 1.
     */
    static final String POSITION_KEY = "P";
    MixpanelAPI mMixpanel;

    private TextView nombre;
    private TextView mail;
    private EditText avatar;
    private ImageButton toggleBosteroa;
    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Cache of the saved profile, overwritten by each cargarPreferencias call. The flag becomes
     * true only after PerfilEdit.guardarPreferencias has run, and until then the three strings are
     * ignored and the views get empty text.
     */
    boolean preferenciasGuardadas;
    String NAME;
    String MAIL;
    String AVATAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");

        setContentView(R.layout.activity_perfil);
        getSupportActionBar().setTitle("Perfil");
        getSupportActionBar().setSubtitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        // The instance is created before the branch on the extra, so mMixpanel is set even on the
        // redirect path and onResume and onDestroy can use it without a null check.
        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
        mMixpanel.track("TAB_PROFILE");

        // Only a launch carrying the "P" extra builds the screen. Without it the views stay null
        // and MainActivity is started in place of this activity.
        int pos = getIntent().getIntExtra(POSITION_KEY, -1);

        if (pos != -1) {
            nombre = (TextView) findViewById(R.id.textName);
            mail = (TextView) findViewById(R.id.textMail);
            avatar = (EditText) findViewById(R.id.avatarP);
            toggleBosteroa = (ImageButton) findViewById(R.id.toggleBosteroa);
            cargarPreferencias();
            String nombree = "";
            String maill = "";
            String avatarr = "";
            // Before the first save the stored strings are skipped and the three views are filled
            // with empty text.
            if (preferenciasGuardadas) {
                nombree = NAME;
                maill = MAIL;
                avatarr = AVATAR;
            }

            nombre.setText(nombree);
            mail.setText(maill);
            avatar.setText(avatarr, TextView.BufferType.EDITABLE);
            // Must run after the setText calls above, because it may replace the name text with
            // the "Editar Perfil" prompt and a later setText would overwrite it.
            checkValidation();
            // The avatar icon, the name and the mail all open PerfilEdit the same way; the "P"
            // extra of 1 lets PerfilEdit build its form instead of redirecting.
            toggleBosteroa.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent i = new Intent(Perfil.this, PerfilEdit.class);
                    i.putExtra(POSITION_KEY, 1);
                    startActivity(i);
                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                }
            });

            nombre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Perfil.this, PerfilEdit.class);
                    i.putExtra(POSITION_KEY, 1);
                    startActivity(i);
                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                }
            });

            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Perfil.this, PerfilEdit.class);
                    i.putExtra(POSITION_KEY, 1);
                    startActivity(i);
                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                }
            });

            // The stored letter picks the icon case-insensitively: "H" or "h" gives bostero_a, "M"
            // or "m" gives bostera_a, and any other value, empty included, keeps the icon set in
            // the layout.
            if (avatar.getText().toString().equalsIgnoreCase("H")){
                int checkBoa = getResources().getIdentifier("mca.pbj:drawable/bostero_a", null, null);
                toggleBosteroa.setImageResource(checkBoa);
            }else if (avatar.getText().toString().equalsIgnoreCase("M")){
                int checkBoa = getResources().getIdentifier("mca.pbj:drawable/bostera_a", null, null);
                toggleBosteroa.setImageResource(checkBoa);
            }

            String RRegular = "fonts/roboto-regular.ttf";
            Typeface RR = Typeface.createFromAsset(getAssets(), RRegular);
            nombre.setTypeface(RR);
            mail.setTypeface(RR);
            avatar.setTypeface(RR);

            // The listener added here does nothing in any callback, so swipe behaviour depends
            // only on the bottom-edge setting.
            mSwipeBackLayout = getSwipeBackLayout();
            // Swipe from the bottom edge
            mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

                @Override
                public void onScrollStateChange(int state, float scrollPercent) {
                }

                @Override
                public void onEdgeTouch(int edgeFlag) {
                    // User is dragging

                }

                @Override
                public void onScrollOverThreshold() {
                }
            });

        } else {
            Intent backToMainActivity = new Intent(this, MainActivity.class);
            backToMainActivity.putExtra(POSITION_KEY, -1);
            startActivity(backToMainActivity);
            finish();
        }

    }

    /**
     * Reloads the preferences and, when nothing was saved yet or any of name, mail or avatar is
     * empty, overwrites the name view with "Editar Perfil" as a prompt; otherwise it leaves the
     * text set by the caller. Example: saved name "abc", mail "" gives the prompt.
     */
    private void checkValidation() {

        cargarPreferencias();
        String nombree = "";
        String maill = "";
        String avatarr = "";
        if (preferenciasGuardadas) {
            nombree = this.NAME;
            maill = this.MAIL;
            avatarr = this.AVATAR;
        }
        if (TextUtils.isEmpty(nombree)
                || (TextUtils.isEmpty(maill))
                || (TextUtils.isEmpty(avatarr))
                ) {
            nombre.setText("Editar Perfil");

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_perfil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;

        // Handle item selection
        switch (item.getItemId()) {

            // Closing by the up button plays the reverse of the opening animation, the same pair
            // used by onBackPressed.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
                break;

            // Opens Config with the same "P" extra of 1 given to PerfilEdit.
            case R.id.settings:
                Intent i = new Intent(this, Config.class);
                i.putExtra(POSITION_KEY, 1);
                startActivity(i);

                overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
    }

    @Override
    public void onDestroy() {
        // Flushing any remaining Events before closing down
        mMixpanel.flush();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only the cached fields; the views are updated in onResume, which runs after
        // this.
        cargarPreferencias();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the preferences on every return to the screen, so a profile just saved in
        // PerfilEdit replaces the values set in onCreate.
        cargarPreferencias();
        String nombree = "";
        String maill = "";
        String avatarr = "";
        if (preferenciasGuardadas) {
            nombree = this.NAME;
            maill = this.MAIL;
            avatarr = this.AVATAR;
        }
        // Identifies the analytics user by the saved mail, or by an empty string before the first
        // save. This runs before the null check, so it also happens on the redirect path.
        mMixpanel.identify(maill);
        // Views are only set up when a position was passed in
        if (nombre == null) {
            return;
        }
        nombre.setText(nombree);
        mail.setText(maill);
        avatar.setText(avatarr, TextView.BufferType.EDITABLE);
        checkValidation();
        // Same letter-to-icon choice as in onCreate.
        if (avatar.getText().toString().equalsIgnoreCase("H")){
            int checkBoa = getResources().getIdentifier("mca.pbj:drawable/bostero_a", null, null);
            toggleBosteroa.setImageResource(checkBoa);
        }else if (avatar.getText().toString().equalsIgnoreCase("M")){
            int checkBoa = getResources().getIdentifier("mca.pbj:drawable/bostera_a", null, null);
            toggleBosteroa.setImageResource(checkBoa);
        }

    }

    /**
     * Reads the four keys written by PerfilEdit.guardarPreferencias; missing keys fall back to
     * empty strings and false, so a first run shows an empty profile.
     */
    public void cargarPreferencias() {

        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);

        NAME = prefs.getString("NAME", "");
        MAIL = prefs.getString("MAIL", "");
        AVATAR = prefs.getString("AVATAR", "");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }

}
