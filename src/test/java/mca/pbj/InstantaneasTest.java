/*
 * Robolectric tests of the snapshot strip on MainActivity and of the Instantaneas viewer, on a
 * fixed 360×640 dp screen. open taps a strip item, pauses and stops the main screen, then builds
 * the viewer from the intent it recorded. back restarts and resumes the main screen, and
 * assertSeen then reads each strip item's circle drawable. page finds the shown page by matching
 * its text with the current snapshot's text once the HTML is removed. tap and drag act on that
 * page and on the window. Time moves only through idleFor on the main looper, so every delay in
 * the viewer is driven by the test.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import mca.pbj.Others.CustomViewPager;

/** The snapshot strip and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InstantaneasTest {

    @Test
    public void stripOpensViewerThatPagesClosesAndMarksSeen() throws Exception {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout strip = mainCtl.get().findViewById(R.id.instaList);
        // The sample data holds four snapshots, and none of them is seen at the start.
        Host.until(() -> strip.getChildCount() == 4);
        assertSeen(strip, false, false, false, false);

        // First time: the tutorial shows, and at its end it is marked as done.
        Instantaneas insta = open(mainCtl, 1);
        assertEquals(1, pager(insta).getCurrentItem());
        assertEquals(View.VISIBLE, page(insta).findViewById(R.id.relativeEntendido).getVisibility());
        SharedPreferences prefs = insta.getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        // After 13 s of looper time, the overlay is still shown and the preference is unset. After
        // 1 s more, the overlay is gone and the preference is "N". The switch therefore falls
        // between 13 and 14 s.
        idle(13000);
        assertEquals(View.VISIBLE, page(insta).findViewById(R.id.relativeEntendido).getVisibility());
        assertEquals(null, prefs.getString("PRIMERAINSTA", null));
        idle(1000);
        assertEquals(View.GONE, page(insta).findViewById(R.id.relativeEntendido).getVisibility());
        assertEquals("N", prefs.getString("PRIMERAINSTA", null));
        // A left tap moves from item 1 to item 0. A second left tap, already at item 0, finishes
        // the viewer.
        tap(insta, R.id.left);
        assertEquals(0, pager(insta).getCurrentItem());
        assertFalse(insta.isFinishing());
        tap(insta, R.id.left);
        assertTrue(insta.isFinishing());
        back(mainCtl);
        // Items 1 and 0 were viewed, so only they show the read circle.
        assertSeen(strip, true, true, false, false);

        // The last snapshot, reached by a tap on the right, is stored too.
        insta = open(mainCtl, 2);
        // The tutorial stays hidden now that PRIMERAINSTA is stored.
        assertEquals(View.GONE, page(insta).findViewById(R.id.relativeEntendido).getVisibility());
        // From item 2, one right tap reaches item 3, the last. Another right tap finishes the
        // viewer, and item 3 is still marked seen.
        tap(insta, R.id.right);
        assertEquals(3, pager(insta).getCurrentItem());
        tap(insta, R.id.right);
        assertTrue(insta.isFinishing());
        back(mainCtl);
        assertSeen(strip, true, true, true, true);

        // A short pull springs back; a longer one closes.
        insta = open(mainCtl, 0);
        // A pull of 5% of the puller's height does not close the viewer, and the shadow's alpha
        // returns to 1. A pull of 30% closes it.
        drag(insta, 0.05f);
        assertFalse(insta.isFinishing());
        assertEquals(1f, insta.findViewById(R.id.shadow_insta).getAlpha(), 0f);
        drag(insta, 0.3f);
        assertTrue(insta.isFinishing());
    }

    /** Taps a snapshot of the strip; the viewer starts as Android would start it. */
    private static Instantaneas open(ActivityController<MainActivity> mainCtl, int position) throws Exception {
        LinearLayout strip = mainCtl.get().findViewById(R.id.instaList);
        strip.getChildAt(position).performClick();
        // The main screen is paused and stopped as it would be when covered, so back can restart
        // it.
        mainCtl.pause().stop();
        Instantaneas insta = Host.startNext(mainCtl.get());
        // 100 ms of looper time let the viewer run its posted setup before the test inspects it.
        idle(100);
        return insta;
    }

    /** Back on the main screen, which redraws the strip on resume. */
    private static void back(ActivityController<MainActivity> mainCtl) {
        // Restarting and resuming the main screen redraws the strip with the circles for what has
        // been seen.
        mainCtl.restart().resume();
        idle(100);
    }

    private static CustomViewPager pager(Instantaneas insta) {
        return insta.findViewById(R.id.pager);
    }

    /** The page of the snapshot shown. */
    private static View page(Instantaneas insta) {
        CustomViewPager pager = pager(insta);
        // The snapshot's text is HTML, while the page's TextView shows it parsed, so both are
        // compared as plain text. The pager keeps neighbouring pages as children, so the first
        // child whose text matches is returned.
        String texto = Html.fromHtml(insta.insta.get(pager.getCurrentItem()).getTexto()).toString();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.textoInsta)).getText().toString().equals(texto)) {
                return page;
            }
        }
        throw new AssertionError("no page for " + texto);
    }

    private static void tap(Instantaneas insta, int zone) {
        page(insta).findViewById(zone).performClick();
        // 300 ms of looper time let the tap's page change or finish take effect before the checks.
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger moves down the middle of the screen by share of its height, then lifts. */
    private static void drag(Instantaneas insta, float share) {
        View screen = insta.getWindow().getDecorView();
        // The finger starts at the middle of the width, a third of the way down the screen.
        float x = screen.getWidth() / 2f;
        float y = screen.getHeight() / 3f;
        // The distance is a share of the puller's height. For example, with a height of 1000 px, a
        // share of 0.3 gives a drag of 300 px.
        float dy = insta.findViewById(R.id.puller).getHeight() * share;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y, moves to half and then the full distance, and lifts at the
        // end point, with each event 10 ms after the one before.
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + 10 * i, actions[i], x, ys[i], 0);
            insta.dispatchTouchEvent(ev);
            // Each obtained event is recycled once it has been dispatched.
            ev.recycle();
        }
        idle(300);
    }

    /** Seen snapshots have the read circle in the strip. */
    private static void assertSeen(LinearLayout strip, boolean... seen) {
        for (int i = 0; i < seen.length; i++) {
            View circle = strip.getChildAt(i).findViewById(R.id.twCircle);
            // The circle's drawable is told apart by the resource ID it was created from: the read
            // selector for seen items, the plain selector for the rest.
            assertEquals("snapshot " + i, seen[i] ? R.drawable.circle_historia_leida_selector : R.drawable.circle_historia_selector,
                    shadowOf(circle.getBackground()).getCreatedFromResId());
        }
    }
}
