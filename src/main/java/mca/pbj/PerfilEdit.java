/*
 * Edits the profile and writes it to the same "preferenciasMiApp" preferences that Perfil reads.
 * onCreate builds the form when the launch carries a "P" or "C" extra, attaches mWatcher to the
 * three fields and then fills them from cargarPreferencias, so each change reruns checkValidation,
 * which enables the OK button only for a non-empty name, a well-formed mail and a chosen avatar.
 * Two image buttons toggle the avatar field among "H", "M" and empty. Pressing OK calls saveData,
 * which stores the values through guardarPreferencias, sends them to MixpanelAPI people properties
 * and closes the screen.
 */
package mca.pbj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;

import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;

public class PerfilEdit extends SwipeBackActivity {

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    /**
     * The form is built when this key or "C" is present; Perfil always sends this one as 1.
     */
    static final String POSITION_KEY = "P";
    MixpanelAPI mMixpanel;

    private EditText nombre;
    private EditText mail;
    private EditText avatar;
    private ImageButton toggleBostera;
    private ImageButton toggleBostero;
    private Button bt_ok;
    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Cache filled by cargarPreferencias; here it only prefills the form.
     */
    boolean preferenciasGuardadas;
    String NAME;
    String MAIL;
    String AVATAR;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");

        setContentView(R.layout.edit_perfil);
        getSupportActionBar().setTitle("Editar Perfil");
        getSupportActionBar().setSubtitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
        mMixpanel.track("OPEN_EDIT_PROFILE");

        Intent it = getIntent(); //Get the intent
        int pos = it.getIntExtra(POSITION_KEY, -1);
        int poss = it.getIntExtra("C", -1);
        int posss = it.getIntExtra("C", -1);

        // The views are built only when at least one extra is present. Otherwise the user is sent
        // back to MainActivity.
        if ((pos == -1) && (poss == -1) && (posss == -1))  { //Check the position was sent to us properly
            if (pos == -1) {
                Intent backToMainActivity = new Intent(this, MainActivity.class);
                backToMainActivity.putExtra(POSITION_KEY, -1);
                startActivity(backToMainActivity);
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to an empty form.
                finish();
            }else if (poss != -1) {
                Intent backToMainActivity = new Intent(this, Coments.class);
                backToMainActivity.putExtra("C", -1);
                startActivity(backToMainActivity);
            }else if (posss != -1) {
                Intent backToMainActivity = new Intent(this, Coments.class);
                backToMainActivity.putExtra("C", -1);
                startActivity(backToMainActivity);
            }

        }else{


        bt_ok = (Button) findViewById(R.id.button_ok);
        nombre = (EditText) findViewById(R.id.nameTxt);
        mail = (EditText) findViewById(R.id.mailTxt);
        avatar = (EditText) findViewById(R.id.avatar);

        if(poss != -1){
            bt_ok.setText("GUARDAR Y VOLVER");
        }
        if(posss != -1){
            bt_ok.setText("GUARDAR");
        }

        // Runs before the watchers are attached, so the button first reflects the fields as laid
        // out; the setText calls below then fire mWatcher and recheck with the loaded profile.
        checkValidation();
        nombre.addTextChangedListener(mWatcher);
        mail.addTextChangedListener(mWatcher);
        avatar.addTextChangedListener(mWatcher);

        cargarPreferencias();
        String nombree = "";
        String maill = "";
        String avatarr = "";
        if (preferenciasGuardadas) {
            nombree = this.NAME;
            maill = this.MAIL;
            avatarr = this.AVATAR;
        }

        // These calls must stay after addTextChangedListener: each one fires mWatcher, which
        // reruns checkValidation for the loaded values. Moved above the listeners, the button
        // would keep the state computed for the empty form.
        nombre.setText(nombree, TextView.BufferType.EDITABLE);
        mail.setText(maill, TextView.BufferType.EDITABLE);
        avatar.setText(avatarr, TextView.BufferType.EDITABLE);

        toggleBostero = (ImageButton) findViewById(R.id.toggleBostero);
        toggleBostero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkBostero();
            }
        });

         toggleBostera = (ImageButton) findViewById(R.id.toggleBostera);
        toggleBostera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkBostera();
            }
        });



            // Only one icon is marked on entry, case-insensitively: "H" marks bostero_a, "M" marks
            // bostera_a, and the other button keeps its layout image.
            if (avatar.getText().toString().equalsIgnoreCase("H")){
                int checkBo = getResources().getIdentifier("mca.pbj:drawable/bostero_a", null, null);
                toggleBostero.setImageResource(checkBo);
            }else if (avatar.getText().toString().equalsIgnoreCase("M")){
                int checkBa = getResources().getIdentifier("mca.pbj:drawable/bostera_a", null, null);
                toggleBostera.setImageResource(checkBa);
            }



        String RRegular = "fonts/roboto-regular.ttf";
        Typeface RR = Typeface.createFromAsset(getAssets(), RRegular);
        nombre.setTypeface(RR);
        mail.setTypeface(RR);
        avatar.setTypeface(RR);

        // identify runs after saveData has called finish; finish only schedules the close, so the
        // mail field is still readable here.
        bt_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                saveData();
                mMixpanel.identify(mail.getText().toString());

            }
        });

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

        }

    }


    /**
     * Toggles the "H" choice. Trace: avatar "" or "M" becomes "H", with bostero_a shown and
     * bostera reset; avatar "H" is cleared to "" and both icons reset. The match is
     * case-sensitive, so a stored "h" changes nothing. Each setText fires mWatcher, so clearing
     * the avatar disables OK.
     */
    private void checkBostero() {
        if (avatar.getText().toString().equals("H")) {
            int checkBo = getResources().getIdentifier("mca.pbj:drawable/bostero", null, null);
            toggleBostero.setImageResource(checkBo);
            int checkBa = getResources().getIdentifier("mca.pbj:drawable/bostera", null, null);
            toggleBostera.setImageResource(checkBa);
            avatar.setText("");
        }else if (avatar.getText().toString().equals("M") || avatar.getText().toString().equals("")) {
            int checkBo = getResources().getIdentifier("mca.pbj:drawable/bostero_a", null, null);
            toggleBostero.setImageResource(checkBo);
            int checkBa = getResources().getIdentifier("mca.pbj:drawable/bostera", null, null);
            toggleBostera.setImageResource(checkBa);
            avatar.setText("H");
        }
    }

    /**
     * Mirror of checkBostero for "M", but compared case-insensitively: a stored "m" is cleared,
     * and "h", "H" or "" becomes "M" with bostera_a shown.
     */
    private void checkBostera() {
        if (avatar.getText().toString().equalsIgnoreCase("M")) {
            int checkBa = getResources().getIdentifier("mca.pbj:drawable/bostera", null, null);
            toggleBostera.setImageResource(checkBa);
            int checkBo = getResources().getIdentifier("mca.pbj:drawable/bostero", null, null);
            toggleBostero.setImageResource(checkBo);
            avatar.setText("");
        }else if (avatar.getText().toString().equalsIgnoreCase("H") || avatar.getText().toString().equalsIgnoreCase("")) {
            int checkBa = getResources().getIdentifier("mca.pbj:drawable/bostera_a", null, null);
            toggleBostera.setImageResource(checkBa);
            int checkBo = getResources().getIdentifier("mca.pbj:drawable/bostero", null, null);
            toggleBostero.setImageResource(checkBo);
            avatar.setText("M");
        }
    }

    private void checkValidation() {

        if (!TextUtils.isEmpty(nombre.getText())
                && (isValidEmail(mail.getText()))
                && (!TextUtils.isEmpty(mail.getText()))
                && (!TextUtils.isEmpty(avatar.getText())
        )) {
            bt_ok.setEnabled(true);
        } else {
            bt_ok.setEnabled(false);
        }

    }

    /**
     * Reruns checkValidation on every change to the three fields, including setText calls made by
     * onCreate and by the two toggles.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkValidation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Null or empty input returns false before the pattern is applied.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Saves and closes when at least one field has text. OK is enabled only when checkValidation
     * passes, so a click normally arrives with all three filled.
     */
    private void saveData() {
        if (!TextUtils.isEmpty(nombre.getText()) || !TextUtils.isEmpty(mail.getText()) || !TextUtils.isEmpty(avatar.getText())) { // If any field is filled
            guardarPreferencias();
            volver();
        }
    }

    /**
     * Closes with the reverse of the animation Perfil plays when opening this screen.
     */
    private void volver() {
        finish();
        overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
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
        // Refreshes only the cache; the form keeps whatever the user has typed.
        cargarPreferencias();

    }

    /**
     * Same file, keys and defaults as Perfil.cargarPreferencias, so both screens read one store.
     */
    public void cargarPreferencias() {

        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);

        NAME = prefs.getString("NAME", "");
        MAIL = prefs.getString("MAIL", "");
        AVATAR = prefs.getString("AVATAR", "");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }

    /**
     * Writes the flag and the three fields in one commit, which is synchronous, so Perfil.onResume
     * reads the new values on return. After that the mail becomes the people-analytics identity
     * and the fields are sent as name, $email and gender.
     */
    public void guardarPreferencias() {
        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferenciasGuardadas", true);
        String NAMEE = nombre.getText().toString();
        String MAILL = mail.getText().toString();
        String AVATARR = avatar.getText().toString();
        editor.putString("NAME", NAMEE);
        editor.putString("MAIL", MAILL);
        editor.putString("AVATAR", AVATARR);
        editor.commit();
        
        mMixpanel.getPeople().identify(MAILL);
        // The call above allows us to send People Analytics Updates to this user
        mMixpanel.getPeople().set("name", NAMEE);
        mMixpanel.getPeople().set("$email", MAILL);
        mMixpanel.getPeople().set("gender", AVATARR);

        long tim = System.currentTimeMillis();
        // The pattern puts the full weekday name between the day of month and the hour with no
        // separator, using the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddEEEEEHH:mm:ss");
        String curTime = df.format(tim);

        // Sent as $last_login on every profile save, then the save event is tracked.
        mMixpanel.getPeople().set("$last_login", curTime);
        mMixpanel.track("EDIT_PROFILE_DONE");

    }
}
