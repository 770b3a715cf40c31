/*
 * Runs ActivitySplash under Robolectric and checks three things: subscription to the "all" topic
 * follows the saved notification setting, the splash starts MainActivity after a delay, and it
 * then finishes. Time moves only as the main looper's clock is advanced, which lets the first test
 * place that delay between 2400 and 2500 ms and check which extras are forwarded. noTopics runs
 * before each test, so no test inherits a subscription from another.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start from the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Before
    public void noTopics() {
        // Every test starts unsubscribed, so any subscription it sees was made by the splash.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
    }

    @Test
    public void subscribesAndOpensMainForwardingTheMatch() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class)
                .putExtra("estadisticas", "1001");
        // setup drives the activity through create, start and resume, where the subscription is
        // expected to happen.
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, push).setup().get();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));

        // Nothing has started at 2400 ms, yet MainActivity has started 100 ms later, so the delay
        // lies above 2400 ms and at most 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1001", main.getStringExtra("estadisticas"));
        // Besides the forwarded "estadisticas", the splash is expected to add the int extra "S"
        // set to 1.
        assertEquals(1, main.getIntExtra("S", -1));
        assertTrue(splash.isFinishing());
    }

    /** A push that reaches the splash with more extras opens one main screen. */
    @Test
    public void aPushWithMoreExtrasOpensMainOnceForItsNews() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class)
                .putExtra("from", "/topics/all").putExtra("collapse_key", "mca.pbj").putExtra("id", "101");
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, push).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("101", shadowOf(splash).getNextStartedActivity().getStringExtra("id"));
        // getNextStartedActivity removed the first start, so an empty peek proves MainActivity was
        // started only once.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void notificationsOffUnsubscribes() {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // Notifications count as off only with both the saved flag and "N"; commit writes
        // synchronously, before the splash reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE)
                .edit().putBoolean("preferenciasGuardadas", true).putString("NOTIFICACIONES", "N").commit();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));
    }
}
