/*
 * Robolectric tests of where MainActivity leads. main builds it with "S" = 1 plus one extra, and
 * next removes the latest started intent and checks its target class. The splash extras
 * "estadisticas" and "copa" forward to the match sheet, and "id" forwards to the news screen. A
 * strip tap opens the snapshot viewer, and two menu items open their own screens. Both tests call
 * FeedServer.start first.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import mca.pbj.Estadistics.twitterData;
import stubs.FeedServer;

/** Where the main screen leads: the splash's extras, the snapshot strip and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainRoutingTest {

    private static MainActivity main(String key, String value) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("S", 1).putExtra(key, value)).setup().get();
    }

    private static Intent next(MainActivity main, Class<?> expected) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void extrasOpenTheMatchOrTheNews() {
        FeedServer.start();
        // "estadisticas" forwards with F = 1 and copa = "no". "copa" moves its value into
        // "estadisticas" and sets copa to "si".
        Intent ficha = next(main("estadisticas", "11401"), FichaPartido.class);
        assertEquals(1, ficha.getIntExtra("F", -1));
        assertEquals("11401", ficha.getStringExtra("estadisticas"));
        assertEquals("no", ficha.getStringExtra("copa"));

        Intent copa = next(main("copa", "20001"), FichaPartido.class);
        assertEquals(1, copa.getIntExtra("F", -1));
        assertEquals("20001", copa.getStringExtra("estadisticas"));
        assertEquals("si", copa.getStringExtra("copa"));

        // The news screen starts only once the item has loaded. The test therefore polls
        // peekNextStartedActivity, which leaves the intent in place for next to take.
        MainActivity main = main("id", "102");
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent show = next(main, ShowNews.class);
        assertEquals("102", show.getStringExtra("ID"));
        assertEquals("El vóley masculino clasificó a semifinales", show.getStringExtra("TITULO"));
    }

    @Test
    public void snapshotAndMenuOpenTheirScreens() {
        FeedServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout strip = main.findViewById(R.id.instaList);
        Host.until(() -> strip.getChildCount() == 4);
        strip.getChildAt(2).performClick();
        Intent insta = next(main, Instantaneas.class);
        // The strip tap passes P = 1, the tapped position, and the whole snapshot list as a
        // serializable ArrayList of twitterData.
        assertEquals(1, insta.getIntExtra("P", -1));
        assertEquals(2, insta.getIntExtra("Position", -1));
        ArrayList<?> shown = (ArrayList<?>) insta.getSerializableExtra("Instantaneas");
        assertEquals(4, shown.size());
        assertEquals("303", ((twitterData) shown.get(2)).getId());

        // Each menu item starts its screen with P = 1.
        shadowOf(main).clickMenuItem(R.id.favoritos);
        assertEquals(1, next(main, Favoritos.class).getIntExtra("P", -1));
        shadowOf(main).clickMenuItem(R.id.perfil);
        assertEquals(1, next(main, Perfil.class).getIntExtra("P", -1));
    }
}
