/*
 * Checks the standings and scorers tabs of MainActivity by tapping titles on its
 * TitlePageIndicator and reading the rows their lists bind. It also checks that the lists follow a
 * database write and keep their last data once the screen is destroyed. A third test resets,
 * before each screen, the state that newProcess resets, then asserts that the screen's first
 * display enabled the database persistence. The @After method resets the database so that later
 * tests read the sample data again.
 */
package mca.pbj;

import static mca.pbj.Host.row;
import static mca.pbj.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mca.pbj.Others.TitlePageIndicator;

/** Standings and scorers on their tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EstadisticasTest {

    /** Taps the title of page {@code page} of the five on the strip. */
    static void tapTab(TitlePageIndicator tabs, int page) {
        // x is the middle of the page's cell: on a 1080 px strip page 1 is at x = 324, which
        // onTouchEvent maps back to 324 * 5 / 1080, or 1.
        float x = tabs.getWidth() * (page + 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // The indicator returns true for ACTION_DOWN, so the gesture continues and the ACTION_UP
        // then selects the page; y = 10 is any point inside the strip.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void standingsAndScorersShowOnTheirTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TitlePageIndicator tabs = main.findViewById(R.id.indicatorM);

        tapTab(tabs, 1);
        RecyclerView standings = main.findViewById(R.id.recycler_viewP);
        View club = row(standings, 0);
        assertEquals("Boca Juniors", text(club, R.id.equipo));
        assertEquals("33", text(club, R.id.pts));
        assertEquals("14", text(club, R.id.jugados));
        assertEquals(View.VISIBLE, club.findViewById(R.id.fff).getVisibility());
        View second = row(standings, 1);
        assertEquals("Estudiantes", text(second, R.id.equipo));
        assertEquals(View.GONE, second.findViewById(R.id.fff).getVisibility());

        tapTab(tabs, 2);
        View scorer = row(main.findViewById(R.id.recycler_viewG), 0);
        assertEquals("Darío Ramírez", text(scorer, R.id.jugador));
        assertEquals("11", text(scorer, R.id.totalGol));
    }

    /** Standings and scorers follow the database until the screen closes. */
    @Test
    public void standingsAndScorersFollowTheDatabaseUntilTheScreenCloses() throws Exception {
        Host.freshDatabase();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TitlePageIndicator tabs = main.get().findViewById(R.id.indicatorM);
        tapTab(tabs, 1);
        row(main.get().findViewById(R.id.recycler_viewP), 0);
        tapTab(tabs, 2);
        RecyclerView scorers = main.get().findViewById(R.id.recycler_viewG);
        // Sets the first scorer's total to 12 and polls until the bound row shows it, which proves
        // the tab follows the database.
        Host.write("goleadores/0/total", 12);
        Host.until(() -> "12".equals(text(row(scorers, 0), R.id.totalGol)));
        // The fragments are kept so that their lists can still be read after the screen is gone.
        Estadisticas_Posiciones standings = Host.fragment(main.get(), Estadisticas_Posiciones.class);
        Estadisticas_Goleadores scorersTab = Host.fragment(main.get(), Estadisticas_Goleadores.class);

        // The screen is destroyed before both lists are cleared in the database. The sizes 30 and
        // 8 below are the data loaded before the clearing, so the destroyed fragments must not
        // have taken those writes.
        main.pause().stop().destroy();
        Host.write("posiciones", null);
        Host.write("goleadores", null);
        // Idling first delivers any pending main-thread callbacks before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, standings.users.size());
        assertEquals(8, scorersTab.users.size());
    }

    /**
     * Whichever screen reads the database first in a process has enabled its persistence before.
     */
    @Test
    public void theFirstScreenToReadTheDatabaseEnablesItsPersistence() throws Exception {
        // Match extras for the screens that need them, sent both to the fragments' host and to
        // FichaPartido.
        Intent match = new Intent().putExtra("F", 1).putExtra("estadisticas", "11401").putExtra("copa", "no");
        Fragment[] screens = {new Estadisticas_Posiciones(), new Estadisticas_Goleadores(),
                new Estadisticas_Fixture(), new Estadisticas_Fixture_Boca(), new FichaPartido_Info(),
                new FichaPartido_Eventos(), new FichaPartido_Extras(), new FichaPartido_Alineaciones()};
        for (Fragment screen : screens) {
            // Before each screen every persistence flag is reset, so only that screen can have
            // enabled persistence.
            newProcess();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, match).setup().get();
            // commitNow attaches the fragment at once; setUserVisibleHint(true) then marks it as
            // the shown tab.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
            screen.setUserVisibleHint(true);
            // The assertion message names the screen that failed.
            assertTrue(screen.getClass().getSimpleName(), Host.persistenceEnabled());
        }
        newProcess();
        Robolectric.buildActivity(FichaPartido.class, match).create();
        assertTrue("FichaPartido", Host.persistenceEnabled());
        newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("MainActivity", Host.persistenceEnabled());
    }

    /** The database client and the screens' persistence flags as a new process has them. */
    private static void newProcess() throws Exception {
        // Idling first lets the previous screen's pending main-thread work run before anything is
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        Host.freshDatabase();
        // These static flags survive between screens in one JVM, so each is cleared as a new
        // process would have it.
        MainActivity.Noticias.isInitialized = false;
        Estadisticas_Posiciones.isInitialized = false;
        Estadisticas_Goleadores.isInitialized = false;
        Estadisticas_Fixture.isInitialized = false;
        Estadisticas_Fixture_Boca.isInitialized = false;
        FichaPartido.isInitialized = false;
        FichaPartido_Info.isInitialized = false;
        FichaPartido_Eventos.isInitialized = false;
        FichaPartido_Extras.isInitialized = false;
        FichaPartido_Alineaciones.isInitialized = false;
    }

    /** The next test reads the sample data again. */
    @After
    public void freshDatabase() throws Exception {
        // Later tests start from the sample data again.
        Host.freshDatabase();
    }
}
