/*
 * Exercises the news list of MainActivity against FeedServer and the relative-date text built by
 * ListViewAdapter. The first test reads rows from the list adapter, taps one to check the extras
 * sent to ShowNews, and flips the favourite toggle while checking myDBClass. The second test feeds
 * fechaCorta times a set amount before now, formatted as the feed writes them. It compares the
 * text only when the result cannot be disturbed by a minute or month turning.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;

import mca.pbj.ListView.ListViewAdapter;
import mca.pbj.ListView.ListViewStack;
import mca.pbj.Others.myDBClass;
import stubs.FeedServer;

/** The news list and its relative dates. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Reads the text of one child view of a row built by the adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewsOpensOneAndTogglesFavourite() {
        // FeedServer is started before MainActivity is set up.
        FeedServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ListView list = main.findViewById(R.id.newsList);
        // The adapter stays null until the news has been loaded, so the checks wait on that
        // condition.
        Host.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Boca le ganó a River en el Monumental", text(row, R.id.nameTxt));
        assertEquals("Fútbol", text(row, R.id.categoryTxt));
        // In a news row, cantcomTxt holds the publication date as "Publi. el dd-MM".
        assertEquals("Publi. el 11-12", text(row, R.id.cantcomTxt));
        // dateTxt holds the comment count. Rows 0, 1 and 2 have 4, 1 and 0 comments, which gives
        // the plural, the singular and "Sin comentarios".
        String[] counts = {"4 comentarios", "1 comentario", "Sin comentarios"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], text(list.getAdapter().getView(i, null, list), R.id.dateTxt));
        }
        View voley = list.getAdapter().getView(1, null, list);
        assertEquals("Vóley Masculino", text(voley, R.id.categoryTxt));

        // The item is clicked at position 1 with id 1, the second feed item, whose id is 102.
        list.performItemClick(voley, 1, 1);
        // The shadow records the started intent instead of launching the screen, so its extras can
        // be read directly.
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNews.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("C", -1));
        assertEquals("102", show.getStringExtra("ID"));
        assertEquals("El vóley masculino clasificó a semifinales", show.getStringExtra("TITULO"));
        assertEquals("Laura Gómez", show.getStringExtra("AUTOR"));
        assertEquals("2016-12-09 18:40:00", show.getStringExtra("FECHA"));
        // Only the end of the thumbnail URL is checked, since its start depends on where
        // FeedServer serves from.
        assertTrue(show.getStringExtra("IMAGENTHUMB").endsWith("/img/noticia102_thumb.png"));

        myDBClass db = new myDBClass(main);
        // Row 0 is item 101. Its toggle stores the id in the favourites database, and a second
        // click removes it again.
        row.findViewById(R.id.toggleButton).performClick();
        assertTrue(db.getExistID("101"));
        // A freshly built row must show the toggle as checked, so the adapter reads the stored
        // favourite when it builds the row.
        View again = list.getAdapter().getView(0, null, list);
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton)).isChecked());
        again.findViewById(R.id.toggleButton).performClick();
        assertFalse(db.getExistID("101"));
    }

    @Test
    public void fechaCortaTellsHowLongAgo() {
        // An empty list is enough here, because only fechaCorta is called.
        ListViewAdapter adapter = new ListViewAdapter(RuntimeEnvironment.getApplication(),
                R.layout.row_news, new ArrayList<ListViewStack>());
        // This is the feed's timestamp format, the input fechaCorta parses.
        DateTimeFormatter feed = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Under a day, the text counts minutes or hours. One day gives "Ayer", 2 to 6 days give
        // "dias", and a whole number of weeks gives "semanas". The day after a whole week gives
        // "mas de"; for example, 13 days gives "Hace mas de 1 semana" and 14 days gives "Hace 2
        // semanas".
        Object[][] cases = {
                {Duration.ofMinutes(5), "Hace 5 min."}, {Duration.ofHours(3), "Hace 3 horas"},
                {Period.ofDays(1), "Ayer"}, {Period.ofDays(2), "Hace 2 dias"},
                {Period.ofDays(6), "Hace 6 dias"}, {Period.ofDays(7), "Hace 1 semana"},
                {Period.ofDays(13), "Hace mas de 1 semana"}, {Period.ofDays(14), "Hace 2 semanas"},
                {Period.ofDays(15), "Hace mas de 2 semanas"}, {Period.ofDays(21), "Hace 3 semanas"},
                {Period.ofDays(22), "Hace mas de 3 semanas"}, {Period.ofDays(28), "Hace 4 semanas"},
                {Period.ofDays(29), "Hace mas de 4 semanas"}};
        for (Object[] c : cases) {
            LocalDateTime now;
            LocalDateTime then;
            String shown;
            // If fechaCorta read the clock at 12:01:00 for a time taken at 12:00:59 minus 5
            // minutes, it would show "Hace 6 min.", so the step is repeated.
            do { // again if the minute turned while the code read the clock
                now = LocalDateTime.now();
                // c[0] is either a Duration or a Period, and both are TemporalAmounts that minus
                // accepts.
                then = now.minus((TemporalAmount) c[0]);
                shown = adapter.fechaCorta(then.format(feed));
            } while (!now.truncatedTo(ChronoUnit.MINUTES).equals(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)));
            // A case is skipped when subtracting it crosses into the previous month; for example,
            // on the 5th of a month, 7 days back lands in the month before.
            if (YearMonth.from(then).equals(YearMonth.from(now))) { // the rule holds within a month
                assertEquals(c[1], shown);
            }
        }
        // A time a month back gets the date form instead of a relative text; run on 15-03, it
        // expects "Publi. el 15-02".
        LocalDateTime lastMonth = LocalDateTime.now().minusMonths(1);
        assertEquals("Publi. el " + lastMonth.format(DateTimeFormatter.ofPattern("dd-MM")),
                adapter.fechaCorta(lastMonth.format(feed)));
    }
}
