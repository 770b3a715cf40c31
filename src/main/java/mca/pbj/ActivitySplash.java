/*
 * Shows a splash screen with custom fonts, then after a fixed delay opens MainActivity, forwarding
 * some extras from the launching intent. Before that delay starts, it loads stored preferences and
 * subscribes to or unsubscribes from the Firebase Messaging topic "all" according to the saved
 * notification setting. The delayed task and the back handler share the cancelEnter flag: a back
 * press sets it, and the task then skips opening MainActivity. cargarPreferencias must run before
 * the topic choice because it fills NOTIFICACIONES and preferenciasGuardadas.
 */
package mca.pbj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

public class ActivitySplash extends Activity {

    /**
     * Extra key that MainActivity receives with the value 1 whenever one of the forwarded extras
     * is present.
     */
    static final String POSITION_KEY = "S";
    String PRIMERAVEZ;
    String NOTIFICACIONES;
    boolean preferenciasGuardadas;
    /**
     * Delay in milliseconds between onCreate and the start of MainActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2500;
    /**
     * Written only by onBackPressed, and checked before each start of MainActivity so that a back
     * press during the delay stops navigation.
     */
    boolean cancelEnter = false;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("StackSites", "OnCreate()");
        setContentView(R.layout.activity_splash);

        TextView AppName = (TextView)findViewById(R.id.AppName);
        TextView AppUrl = (TextView)findViewById(R.id.AppUrl);
        ImageView AppLogo = (ImageView)findViewById(R.id.AppLogo);

        String RRegular = "fonts/roboto-regular.ttf";
        Typeface RR = Typeface.createFromAsset(getAssets(), RRegular);
        AppName.setTypeface(RR);

        String RLight = "fonts/roboto-light.ttf";
        Typeface RL = Typeface.createFromAsset(getAssets(), RLight);
        AppUrl.setTypeface(RL);

        cargarPreferencias();

        // The stored setting is used only when preferenciasGuardadas is true, so without that flag
        // the app subscribes even if NOTIFICACIONES holds "N". A value other than S or N, in any
        // case, leaves the subscription as it was.
        String notificacioness = "S";
        if(preferenciasGuardadas)
            notificacioness = NOTIFICACIONES;

        if(notificacioness.toString().equalsIgnoreCase("S")){
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            Log.i("Firebase","subscribe topic");
        }else if(notificacioness.toString().equalsIgnoreCase("N")){
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
            Log.i("Firebase","unsubscribe topic");
        }

        if (cancelEnter == false) {
            // The Handler is built on the main thread in onCreate, so run executes on the UI
            // thread once SPLASH_DISPLAY_LENGTH (2500 ms) has passed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        // Only "id", "estadisticas" and "copa" are forwarded, each with
                        // POSITION_KEY set to 1: the first of them found opens MainActivity, once.
                        // Without any of them, MainActivity opens with no extras.
                        for (String key : bundle.keySet()) {
                            Object value = bundle.get(key);
                            if (key.toString().equalsIgnoreCase("id")){
                                Intent n = new Intent(ActivitySplash.this, MainActivity.class);
                                n.putExtra(POSITION_KEY,1);
                                n.putExtra("id",value.toString());
                                // The flag is checked again here because the user may press back
                                // during the 2500 ms wait.
                                if (cancelEnter == false) {
                                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                                    startActivity(n);
                                    ActivitySplash.this.finish();
                                }
                                return;
                            }else if(key.toString().equalsIgnoreCase("estadisticas")){
                                Intent n = new Intent(ActivitySplash.this, MainActivity.class);
                                n.putExtra(POSITION_KEY,1);
                                n.putExtra("estadisticas",value.toString());
                                if (cancelEnter == false) {
                                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                                    startActivity(n);
                                    ActivitySplash.this.finish();
                                }
                                return;
                            }else if(key.toString().equalsIgnoreCase("copa")){
                                Intent n = new Intent(ActivitySplash.this, MainActivity.class);
                                n.putExtra(POSITION_KEY,1);
                                n.putExtra("copa",value.toString());
                                if (cancelEnter == false) {
                                    overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                                    startActivity(n);
                                    ActivitySplash.this.finish();
                                }
                                return;
                            }
                        }
                        //Main Activity
                        Intent mainIntent = new Intent(ActivitySplash.this, MainActivity.class);
                        if (cancelEnter == false) {
                            overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                            startActivity(mainIntent);
                            ActivitySplash.this.finish();
                        }
                    }else {
                        Intent mainIntent = new Intent(ActivitySplash.this, MainActivity.class);
                        if (cancelEnter == false) {
                            overridePendingTransition(R.anim.open_up, R.anim.close_stay_up);
                            startActivity(mainIntent);
                            ActivitySplash.this.finish();
                        }
                    }
                }
            }, SPLASH_DISPLAY_LENGTH);
        }

    }

    /**
     * Reads the private file "preferenciasMiApp". Missing keys fall back to "S", "S" and false, so
     * on a fresh install the app subscribes to the topic. PRIMERAVEZ is loaded here, but this
     * class never reads it.
     */
    public void  cargarPreferencias() {
        SharedPreferences prefs =
                getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        PRIMERAVEZ = prefs.getString("PRIMERAVEZ", "S");
        NOTIFICACIONES = prefs.getString("NOTIFICACIONES", "S");
        preferenciasGuardadas = prefs.getBoolean("preferenciasGuardadas", false);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The posted runnable is never removed from the Handler, so this flag is what stops it
        // from starting MainActivity when it fires after the activity has already finished.
        cancelEnter = true;
        finish();
    }

    @Override
    public void onDestroy(){
        // Only delegates, so the pending delayed task stays queued and still runs after
        // destruction, guarded only by cancelEnter.
        super.onDestroy();
    }
}
