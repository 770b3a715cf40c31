/*
 * Opens news items from MainActivity's list and checks what ShowNews and its comments screen show,
 * with data from FeedServer. open taps a list row and builds the ShowNews it requests, and coments
 * taps the comments button and builds the Coments screen. Each screen is created only when the
 * previous one asks for it, so a test must go through them in this order. The test checks the
 * article fields, the authors, text, date and avatars of the comments, and that another item shows
 * none of them.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.FeedServer;

/** A news item opened from the list, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ShowNewsTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps row pos of the news list and starts the ShowNews it asks for. */
    private static ShowNews open(MainActivity main, int pos) throws Exception {
        ListView news = main.findViewById(R.id.newsList);
        Host.until(() -> news.getAdapter() != null);
        news.performItemClick(news.getAdapter().getView(pos, null, news), pos, pos);
        // Builds the activity that MainActivity asked to start, here ShowNews with the clicked
        // item's extras.
        return Host.startNext(main);
    }

    /** Taps the comments button and waits for the comments' list. */
    private static ListView coments(ShowNews show) throws Exception {
        show.findViewById(R.id.buttonComents).performClick();
        ListView list = Host.<Coments>startNext(show).findViewById(R.id.comentsList);
        // The comments list, like the news list, gets its adapter only after its data arrives.
        Host.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void showsTheArticleAndOnlyItsComments() throws Exception {
        FeedServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShowNews show = open(main, 0);
        assertEquals("Boca le ganó a River en el Monumental", text(show, R.id.titleShow));
        assertEquals("Martín Pereyra", text(show, R.id.autorShow));
        assertEquals("2016-12-11 20:15:00", text(show, R.id.fechaShow));
        assertEquals("Fútbol", text(show, R.id.categoryShow));
        // The content is trimmed before comparing, so whitespace around the two paragraphs does
        // not count.
        assertEquals("Boca ganó 4 a 2 en el Monumental y estiró su ventaja en la punta.\n\n"
                + "El equipo volvió a mostrar su mejor versión en el segundo tiempo.",
                text(show, R.id.contentShow).trim());

        ListView list = coments(show);
        ListAdapter coments = list.getAdapter();
        List<String> autores = new ArrayList<>();
        for (int i = 0; i < coments.getCount(); i++) {
            autores.add(((TextView) coments.getView(i, null, list).findViewById(R.id.nameTxt)).getText().toString());
        }
        // The comments must appear in this order and only for the opened news item.
        assertEquals(List.of("Juan Carlos", "Mariela", "El Tano", "Sofía"), autores);
        View signed = coments.getView(1, null, list);
        assertEquals("Enorme segundo tiempo de todo el equipo.",
                ((TextView) signed.findViewById(R.id.aboutTxt)).getText().toString().trim());
        // A comment date from the feed is shown as "dd-MM, HH:mm hs.".
        assertEquals("11-12, 20:45 hs.", ((TextView) signed.findViewById(R.id.dateTxt)).getText().toString());
        ImageView mujer = signed.findViewById(R.id.avatar);
        // The avatar drawable follows the commenter: bostera for Mariela's comment here, bostero
        // for Juan Carlos's.
        assertEquals(R.drawable.bostera, shadowOf(mujer.getDrawable()).getCreatedFromResId());
        ImageView hombre = coments.getView(0, null, list).findViewById(R.id.avatar);
        assertEquals(R.drawable.bostero, shadowOf(hombre.getDrawable()).getCreatedFromResId());

        // Row 2 is the item with "Sin comentarios", so its comments list must be empty even though
        // item 0's comments were loaded earlier.
        assertEquals(0, coments(open(main, 2)).getAdapter().getCount());
    }
}
