/*
 * Opens the settings screen through its menu item on Perfil, changes both settings, and reopens
 * the screen to check that they were kept. It then checks that the splash and the image choice
 * follow them. openConfig builds a new Perfil each time, so the second screen can only show what
 * was saved. With thumbnails chosen, the news row and ShowNews are both expected to request the
 * IMAGENTHUMB url.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedServer;

/** The settings, and the splash and the image rules obeying them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static Config openConfig() throws Exception {
        Perfil perfil = Robolectric.buildActivity(Perfil.class,
                new Intent(RuntimeEnvironment.getApplication(), Perfil.class).putExtra("P", 1)).setup().get();
        shadowOf(perfil).clickMenuItem(R.id.settings);
        // The Config screen is the activity that Perfil asks to start from its settings menu item.
        return Host.startNext(perfil);
    }

    @Test
    public void notificationsOffAndThumbnailsAreObeyed() throws Exception {
        FeedServer.start();
        Config config = openConfig();
        CheckBox notificaciones = config.findViewById(R.id.checkNotificaciones);
        RadioGroup calidad = config.findViewById(R.id.radioCalidad);
        // A fresh install shows notifications on and the full-image quality selected.
        assertTrue(notificaciones.isChecked());
        assertEquals(R.id.calidadA, calidad.getCheckedRadioButtonId());
        notificaciones.performClick();
        config.findViewById(R.id.calidadB).performClick();
        // The second screen comes from a new Perfil, so these checks read what the clicks above
        // saved.
        config = openConfig();
        assertFalse(((CheckBox) config.findViewById(R.id.checkNotificaciones)).isChecked());
        assertEquals(R.id.calidadB, ((RadioGroup) config.findViewById(R.id.radioCalidad)).getCheckedRadioButtonId());

        // Subscribing first makes the splash's unsubscription observable.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = main.findViewById(R.id.newsList);
        // The adapter is set only once the feed has been loaded.
        Host.until(() -> news.getAdapter() != null);
        // A row built with no view to reuse starts loading its own image, which the assertion
        // below inspects.
        View row = news.getAdapter().getView(0, null, news);
        news.performItemClick(row, 0, 0);
        Intent tap = shadowOf(main).getNextStartedActivity();
        // The loader keys what it is asked for as "<url>_<size>".
        String thumb = tap.getStringExtra("IMAGENTHUMB") + "_";
        // startsWith matches only the url part of the key, whatever size was appended.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.iconImg)).startsWith(thumb));
        // create alone runs onCreate, where ShowNews asks for its image.
        ShowNews show = Robolectric.buildActivity(ShowNews.class, tap).create().get();
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) show.findViewById(R.id.imageShow)).startsWith(thumb));
    }
}
