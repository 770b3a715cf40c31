package mca.pbj;

import static mca.pbj.Host.row;
import static mca.pbj.Host.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mca.pbj.Others.TitlePageIndicator;

/** Job 6: standings and scorers on their tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EstadisticasTest {

    /** Taps the title of page {@code page} of the five on the strip. */
    static void tapTab(TitlePageIndicator tabs, int page) {
        float x = tabs.getWidth() * (page + 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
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
}
