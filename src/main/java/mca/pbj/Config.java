/*
 * Settings screen that reads the stored preferences into fields and shows them on a checkbox and a
 * radio group. It writes both controls back to the "preferenciasMiApp" store whenever either one
 * changes. Listeners are attached only after the controls are set from storage, so the initial
 * setChecked and check calls do not trigger a save. Without a "P" extra it returns to MainActivity
 * instead.
 */
package mca.pbj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;

/**
 * Settings: notifications on/off (NOTIFICACIONES "S"/"N", obeyed by the splash) and image quality
 * (CALIDAD "A" full / "B" thumbnail, obeyed by the news list, Favoritos and ShowNews). Saved on
 * every change.
 */
public class Config extends SwipeBackActivity {

    static final String POSITION_KEY = "P";
    private CheckBox notificaciones;
    private RadioGroup calidad;

    /**
     * Filled by cargarPreferencias, with "S" and "A" when nothing is stored.
     */
    String NOTIFICACIONES;
    String CALIDAD;
    /**
     * Stays false until guardarPreferencias has run once, even though the two strings already hold
     * defaults.
     */
    boolean preferenciasGuardadas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_config);
        getSupportActionBar().setTitle("Configuración");
        getSupportActionBar().setSubtitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);

        int pos = getIntent().getIntExtra(POSITION_KEY, -1);

        if (pos != -1) {
            notificaciones = (CheckBox) findViewById(R.id.checkNotificaciones);
            calidad = (RadioGroup) findViewById(R.id.radioCalidad);

            // The values in effect: until preferences are saved the splash takes "S" and the
            // image rules take "A".
            cargarPreferencias();
            String notificacioness = "S";
            String calidadd = "A";
            if (preferenciasGuardadas) {
                notificacioness = NOTIFICACIONES;
                calidadd = CALIDAD;
            }
            // equalsIgnoreCase means "s" also counts as on; any other value, "N" included, leaves
            // the box unchecked.
            notificaciones.setChecked(notificacioness.equalsIgnoreCase("S"));
            // Only "B" in either case selects the thumbnail button; any other stored value shows
            // as full quality.
            calidad.check(calidadd.equalsIgnoreCase("B") ? R.id.calidadB : R.id.calidadA);

            notificaciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    guardarPreferencias();
                }
            });
            calidad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    guardarPreferencias();
                }
            });

            getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
        } else {
            Intent backToMainActivity = new Intent(this, MainActivity.class);
            backToMainActivity.putExtra(POSITION_KEY, -1);
            startActivity(backToMainActivity);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_stay_up, R.anim.close_up);
    }

    /**
     * Uses the same store name and keys as guardarPreferencias, so a change to either method must
     * be mirrored in the other.
     */
    public void cargarPreferencias() {
        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        NOTIFICACIONES = prefs.getString("NOTIFICACIONES", "S");
        CALIDAD = prefs.getString("CALIDAD", "A");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }

    /**
     * Writes both values from the widgets' current state, not from the fields, and marks
     * preferences as saved; commit writes synchronously before returning.
     */
    public void guardarPreferencias() {
        SharedPreferences prefs = getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferenciasGuardadas", true);
        editor.putString("NOTIFICACIONES", notificaciones.isChecked() ? "S" : "N");
        // Any checked id other than calidadB, including none, is stored as "A".
        editor.putString("CALIDAD", calidad.getCheckedRadioButtonId() == R.id.calidadB ? "B" : "A");
        editor.commit();
    }
}
