/*
 * Robolectric tests of the main screen's fixture tabs. Page 3 of pagerM shows one round at a time
 * with previous and next arrows, and page 4 lists the club's own rounds. tap idles the main looper
 * after each click, so the round label and the list request update before the next tap. The second
 * test checks that both fixture fragments stop following database changes once the activity is
 * destroyed. The @After hook resets the database client so that each test reads the sample data.
 */
package mca.pbj;

import static mca.pbj.Host.row;
import static mca.pbj.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The fixture by round, its arrows, the club's fixture and a tap on a club match. */
@RunWith(RobolectricTestRunner.class)
public class FixtureTest {

    /** Taps an arrow as often as asked, each tap answered before the next. */
    static void tap(View arrow, int times) {
        for (int i = 0; i < times; i++) {
            arrow.performClick();
            // idle runs the tasks due now on the main looper without moving the clock forward.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void roundsArrowsClubFixtureAndClubMatchTap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pagerM);
        pager.setCurrentItem(3);
        TextView fecha = main.findViewById(R.id.fechaTxt);
        // An arrow tapped before the current round has arrived does nothing.
        main.findViewById(R.id.fechaSig).performClick();
        // The arrow is tapped before the current round has loaded, so the label stays empty.
        assertEquals("", fecha.getText().toString());
        RecyclerView list = main.findViewById(R.id.recycler_viewF);
        // The current round is shown by default, and round 15 holds three matches.
        Host.until(() -> list.getChildCount() == 3);
        assertEquals("* fecha 15 *", fecha.getText().toString());
        assertEquals("Boca Juniors", text(row(list, 0), R.id.Local));
        // Its second match shows the status "Entretiempo".
        assertEquals("Entretiempo", text(row(list, 1), R.id.Estado));

        // A club match opens its sheet; another club's match opens nothing.
        row(list, 0).performClick();
        // getNextStartedActivity removes the latest intent from the shadow. That is why the null
        // check below means the second tap started nothing.
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(FichaPartido.class.getName(), sheet.getComponent().getClassName());
        // The sheet receives the match key, F = 1 and copa = "no", which are the extras the sheet
        // tests also pass.
        assertEquals("11501", sheet.getStringExtra("estadisticas"));
        assertEquals(1, sheet.getIntExtra("F", -1));
        assertEquals("no", sheet.getStringExtra("copa"));
        row(list, 1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        View ant = main.findViewById(R.id.fechaAnt);
        View sig = main.findViewById(R.id.fechaSig);
        tap(sig, 1);
        Host.until(() -> "River Plate".equals(text(row(list, 0), R.id.Local)));
        // Only the current round's label carries the asterisks: "* fecha 15 *" against "fecha 16".
        assertEquals("fecha 16", fecha.getText().toString());
        // A round with no data shows no matches.
        tap(sig, 1);
        assertEquals("fecha 17", fecha.getText().toString());
        // Round 17 exists as a label but has no matches, so the list empties.
        Host.until(() -> list.getChildCount() == 0);

        // Round 30 is the last: its two matches share a date, so one date header.
        tap(sig, 14);
        // From round 17, thirteen taps reach round 30. The fourteenth leaves the label at "fecha
        // 30", so the next arrow stops at the last round.
        Host.until(() -> list.getChildCount() == 2);
        assertEquals("fecha 30", fecha.getText().toString());
        assertEquals("Huracán", text(row(list, 1), R.id.Local));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tablaFixtureUp).getVisibility());
        // Both matches share a date, so only the first row shows the date header.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tablaFixtureUp).getVisibility());

        // From 30, twenty-nine taps reach round 1. The thirtieth leaves it there, so the previous
        // arrow stops at the first round.
        tap(ant, 30);
        assertEquals("fecha 1", fecha.getText().toString());
        Host.until(() -> list.getChildCount() == 3 && "Lanús".equals(text(row(list, 0), R.id.Visitante)));

        // The club's fixture lists its rounds.
        pager.setCurrentItem(4);
        RecyclerView club = main.findViewById(R.id.recycler_viewFB);
        // The club list fills after its data loads. Row 4 holds round 30, which is why five rows
        // are expected in the test below.
        Host.until(() -> club.getChildCount() > 0);
        assertEquals("Fecha 1", text(row(club, 0), R.id.fechaNro));
        assertEquals("Independiente", text(row(club, 1), R.id.Local));
        assertEquals("Fecha 30", text(row(club, 4), R.id.fechaNro));
    }

    /** The fixtures follow the database until the screen closes. */
    @Test
    public void fixturesFollowTheDatabaseUntilTheScreenCloses() throws Exception {
        // The test starts with a new database client, free of the first test's listeners.
        Host.freshDatabase();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.pagerM);
        pager.setCurrentItem(3);
        RecyclerView list = main.get().findViewById(R.id.recycler_viewF);
        Host.until(() -> list.getChildCount() == 3);
        pager.setCurrentItem(4);
        RecyclerView club = main.get().findViewById(R.id.recycler_viewFB);
        Host.until(() -> club.getChildCount() > 0);
        Estadisticas_Fixture fixture = Host.fragment(main.get(), Estadisticas_Fixture.class);
        Estadisticas_Fixture_Boca boca = Host.fragment(main.get(), Estadisticas_Fixture_Boca.class);
        // Removing the third match of round 15 while the screen is open shrinks the list to two.
        // This shows that the fragment follows the data.
        Host.write("fixture/fecha 15/2", null);
        Host.until(() -> list.getChildCount() == 2);

        // After teardown, the removal of the whole round and of the club's rounds must not reach
        // the fragments.
        main.pause().stop().destroy();
        Host.write("fixture/fecha 15", null);
        Host.write("fixture-Boca/fechas", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Both users lists keep their sizes from before closing: two matches and five club rounds.
        assertEquals(2, fixture.users.size());
        assertEquals(5, boca.users.size());
    }

    /** The next test reads the sample data again. */
    @After
    public void freshDatabase() throws Exception {
        // Resets the static client so the next test starts again from the sample data.
        Host.freshDatabase();
    }
}
