/*
 * Checks that each kind of push handed to MyFirebaseMessagingService is posted as the expected
 * notification, and that tapping it opens ActivitySplash with one expected extra. Each push is
 * sent by starting the service with an intent whose extras hold the push data. The notification
 * manager's shadow, held in tray, is then read back. The news kind carries "text" and "id", the
 * match kind "estadisticas", "title" and "idpartido", and the cup kind swaps "idpartido" for
 * "iscarg". A push that carries both match and cup ids must post nothing.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** A push becomes the right notification, whose tap opens the splash with the right extra. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh view of the
     * tray; the shadow records every notification posted and not cancelled.
     */
    private final ShadowNotificationManager tray = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void eachKindOfPushPostsANotificationThatOpensTheSplash() {
        // A news push has no "title" extra, so the expected title "Nueva noticia" is fixed and the
        // body comes from "text".
        Notification news = push(new Intent().putExtra("text", "Gran victoria").putExtra("id", "101"));
        assertNotification(news, "Nueva noticia", "Gran victoria", "id", "101");

        // assertNotification expects exactly one notification in the tray, so this push must
        // replace the news one rather than add a second.
        Notification match = push(new Intent().putExtra("estadisticas", "Gol de Boca")
                .putExtra("title", "Boca 1 - 0").putExtra("idpartido", "11501"));
        // The match id 11501 from "idpartido" travels under the key "estadisticas" in the tap
        // intent, not under its own name.
        assertNotification(match, "Boca 1 - 0", "Gol de Boca", "estadisticas", "11501");

        Notification cup = push(new Intent().putExtra("estadisticas", "Empieza el partido")
                .putExtra("title", "Copa Argentina").putExtra("iscarg", "20001"));
        // The cup id 20001 from "iscarg" is expected under the key "copa".
        assertNotification(cup, "Copa Argentina", "Empieza el partido", "copa", "20001");
    }

    /** The tap on a second news notification opens the second news item. */
    @Test
    public void aLaterNewsPushOpensItsOwnItem() {
        push(new Intent().putExtra("text", "Gran victoria").putExtra("id", "101"));
        // Both news notifications reach the tray through the same path, so a pending intent that
        // kept the first push's extras would open item 101 here.
        Notification later = push(new Intent().putExtra("text", "Nuevo refuerzo").putExtra("id", "102"));
        assertEquals("102", shadowOf(later.contentIntent).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void pushWithBothMatchAndCupPostsNone() {
        // The push carries both "idpartido" and "iscarg", so it matches neither the match kind nor
        // the cup kind alone.
        push(new Intent().putExtra("estadisticas", "Gol").putExtra("title", "Boca 1 - 0")
                .putExtra("idpartido", "11501").putExtra("iscarg", "20001"));
        // push returns null when nothing was posted, so only the tray size is checked.
        assertEquals(0, tray.getAllNotifications().size());
    }

    private Notification push(Intent extras) {
        // create() then startCommand(0, 1) runs onCreate and then onStartCommand with this intent,
        // with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, extras).create().startCommand(0, 1);
        List<Notification> shown = tray.getAllNotifications();
        // The last notification in the tray is taken as the one just posted, or null when the tray
        // is empty.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private void assertNotification(Notification n, String title, String text, String key, String value) {
        // Exactly one notification may be in the tray at each check, so repeated pushes must
        // replace one another.
        assertEquals(1, tray.getAllNotifications().size());
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap intent is read from the pending intent's shadow, and it must name ActivitySplash
        // as its component.
        assertEquals(ActivitySplash.class.getName(), tap.getComponent().getClassName());
        assertEquals(value, tap.getStringExtra(key));
        // The extras must hold only key, so the single expected extra is the whole payload.
        assertEquals(1, tap.getExtras().size());
    }
}
