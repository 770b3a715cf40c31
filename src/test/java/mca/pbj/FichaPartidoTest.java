/*
 * Robolectric tests of the match sheet, FichaPartido, reached either by tapping a round in the
 * main screen's club fixture tab or by starting MainActivity with extras that it forwards to the
 * sheet. Each path ends in Host.startNext, which builds the activity whose intent the main screen
 * recorded last. After that, shown waits for the sheet's header and tab pager, which fill only
 * once the match data has loaded. The other helpers read the header fields, the current tab's
 * title with the tab count, and the texts that a tab shows. The @After hook resets the database
 * client, so writes made by one test do not reach the next.
 */
package mca.pbj;

import static mca.pbj.Host.row;
import static mca.pbj.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The match sheet, opened from the club's fixture or from a forwarded cup match. */
@RunWith(RobolectricTestRunner.class)
public class FichaPartidoTest {

    /** The main screen, forwarding {@code extras} (key, value) as the splash does. */
    static MainActivity main(String... extras) {
        // Extras must come in key, value pairs: main("copa", "20001") puts one extra, "copa" =
        // "20001". An odd count reads past the end of the array and throws
        // ArrayIndexOutOfBoundsException.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            start.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen can take taps at once.
        return Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    /** Taps round {@code position} of the club's fixture tab and shows the sheet it opens. */
    static FichaPartido tapClubMatch(MainActivity main, int position) throws Exception {
        ((ViewPager) main.findViewById(R.id.pagerM)).setCurrentItem(4);
        // Page 4 of pagerM holds the club fixture list. row scrolls the position into view and
        // waits for its view holder before the click is made.
        row(main.findViewById(R.id.recycler_viewFB), position).performClick();
        // The click only records an intent on the shadow. startNext builds the activity it names,
        // and shown waits for that activity's data.
        return shown(Host.startNext(main));
    }

    /** Waits for the sheet's header and tabs. */
    static FichaPartido shown(FichaPartido sheet) {
        ViewPager pager = sheet.findViewById(R.id.pagerD);
        // The adapter and the score field are both set only after the match data arrives, so both
        // are polled. Host.until gives up after 1000 turns of 20 ms.
        Host.until(() -> pager.getAdapter() != null && field(sheet, R.id.Resultado).length() > 0);
        return sheet;
    }

    static String field(FichaPartido sheet, int id) {
        return text(sheet.getWindow().getDecorView(), id);
    }

    static String header(FichaPartido sheet) {
        // Joins the score, the status and the round label with single spaces, for example "1 : 2
        // Finalizado Fecha 14".
        return field(sheet, R.id.Resultado) + " " + field(sheet, R.id.Estado) + " " + field(sheet, R.id.fechaNro);
    }

    /** The title of the tab shown, and how many tabs there are. */
    static String tab(FichaPartido sheet) {
        ViewPager pager = sheet.findViewById(R.id.pagerD);
        // For example "EVENTOS/4": the title of the current page, a slash, then the adapter's page
        // count.
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()) + "/" + pager.getAdapter().getCount();
    }

    /** The view of the sheet's tab of class {@code type}, once it is there. */
    static View page(FichaPartido sheet, Class<? extends Fragment> type) {
        // The result is kept in a one-element array because a lambda can only capture effectively
        // final locals, and the lambda must set the found fragment.
        Fragment[] found = new Fragment[1];
        Host.until(() -> {
            for (Fragment f : sheet.getSupportFragmentManager().getFragments()) {
                // Only fragments whose view already exists count, since the pager creates its
                // pages lazily. If several fragments match, the last one in the manager's list is
                // kept.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** The texts shown under {@code root}, in order, empty ones left out. */
    static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        // The node's own text comes first, then each child's texts in child order. The list
        // therefore follows the layout's order, with empty TextViews skipped.
        if (root instanceof TextView && ((TextView) root).length() > 0) {
            all.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    @Test
    public void headerAndOpeningTabFollowTheMatch() throws Exception {
        MainActivity main = main();
        // Round 1 is a finished match, and its sheet opens on the events tab of four. The cup
        // label stays hidden.
        FichaPartido played = tapClubMatch(main, 1);
        assertEquals("1 : 2 Finalizado Fecha 14", header(played));
        assertEquals(View.GONE, played.findViewById(R.id.esCopaArg).getVisibility());
        assertEquals("EVENTOS/4", tab(played));

        // A match in play shows its minute where the status goes, and its sheet opens on the data
        // tab.
        FichaPartido live = tapClubMatch(main, 2);
        assertEquals("1 : 0 37 min. Fecha 15", header(live));
        assertEquals("DATOS/4", tab(live));

        // An upcoming match shows "vs." and its date in place of a score, and its pager holds only
        // the info tab.
        FichaPartido next = tapClubMatch(main, 3);
        assertEquals("vs. Dom 11/12 Fecha 16", header(next));
        assertEquals("INFO/1", tab(next));

        // With a "copa" extra, the main screen forwards straight to the sheet, so no tap is
        // needed. The cup label shows, and the sheet opens on the lineups tab.
        FichaPartido cup = shown(Host.startNext(main("copa", "20001")));
        assertEquals("3 : 1 Finalizado Octavos de final", header(cup));
        assertEquals(View.VISIBLE, cup.findViewById(R.id.esCopaArg).getVisibility());
        assertEquals("Copa Argentina", field(cup, R.id.esCopaArg));
        assertEquals("FORMACIONES/4", tab(cup));
    }

    @Test
    public void tabsShowTheirRows() throws Exception {
        FichaPartido sheet = tapClubMatch(main(), 1);
        // page waits for the info fragment's view. The standings table fills later, so the test
        // then polls for a club name in it.
        View info = page(sheet, FichaPartido_Info.class);
        View standings = info.findViewById(R.id.tablaAlineaciones);
        Host.until(() -> texts(standings).contains("Independiente"));
        assertEquals("Libertadores de América", text(info, R.id.textEstadio));
        // One result letter per past match, in the order the strip lays them out.
        assertEquals(Arrays.asList("P", "G", "E", "G", "P", "G", "G", "E", "G", "G"),
                texts(info.findViewById(R.id.tablaUltP)));
        // Two standings rows, flattened cell by cell: a position, a club, then six numbers. That
        // makes eight texts per row and sixteen in all.
        assertEquals(Arrays.asList("1", "Boca Juniors", "33", "14", "10", "3", "1", "21",
                "9", "Independiente", "23", "14", "6", "5", "3", "3"), texts(standings));

        RecyclerView events = page(sheet, FichaPartido_Eventos.class).findViewById(R.id.recycler_viewEv);
        // Home events fill R.id.jugador and away events fill R.id.jugadorV, each row using only
        // its own side's field.
        assertEquals("Víctor Sandoval", text(row(events, 0), R.id.jugador));
        assertEquals("12'", text(row(events, 0), R.id.minuto));
        assertEquals("Gonzalo Ríos", text(row(events, 1), R.id.jugadorV));

        View extra = row(page(sheet, FichaPartido_Extras.class).findViewById(R.id.recycler_viewE), 0);
        // The label and the home and away values of the first extras row, joined with spaces.
        assertEquals("Posesión (%) 45 55", text(extra, R.id.extraText) + " "
                + text(extra, R.id.extraLNro) + " " + text(extra, R.id.extraVNro));

        ((ViewPager) sheet.findViewById(R.id.pagerD)).setCurrentItem(3);
        // The lineups fragment gets a view only after the pager moves to item 3, so page waits for
        // it. The names arrive after that, so they are polled.
        View lineups = page(sheet, FichaPartido_Alineaciones.class);
        Host.until(() -> texts(lineups).contains("Fabián Cortés"));
        assertTrue(texts(lineups).contains("Mariano Ledesma"));

        // A cup match's info shows the cup logo instead of the league block.
        FichaPartido cup = shown(Host.startNext(main("copa", "20001")));
        ((ViewPager) cup.findViewById(R.id.pagerD)).setCurrentItem(0);
        // Item 0 is selected first so that the info page is created on this second sheet.
        View cupInfo = page(cup, FichaPartido_Info.class);
        assertEquals(View.VISIBLE, cupInfo.findViewById(R.id.COPA).getVisibility());
        assertEquals(View.GONE, cupInfo.findViewById(R.id.TORNEO).getVisibility());
    }

    /**
     * The sheet and its tabs follow the match until the sheet closes.
     */
    @Test
    public void sheetFollowsTheMatchUntilItCloses() throws Exception {
        // A new client ensures that no listeners or data from earlier in this process affect the
        // sheet.
        Host.freshDatabase();
        // Builds the sheet directly with the extras the main screen would forward: F = 1, the
        // match key, and copa = "no".
        Intent match = new Intent(RuntimeEnvironment.getApplication(), FichaPartido.class)
                .putExtra("F", 1).putExtra("estadisticas", "11401").putExtra("copa", "no");
        ActivityController<FichaPartido> sheet = Robolectric.buildActivity(FichaPartido.class, match).setup();
        shown(sheet.get());
        View eventsTab = page(sheet.get(), FichaPartido_Eventos.class);
        RecyclerView events = eventsTab.findViewById(R.id.recycler_viewEv);
        RecyclerView extras = page(sheet.get(), FichaPartido_Extras.class).findViewById(R.id.recycler_viewE);
        ViewGroup results = page(sheet.get(), FichaPartido_Info.class).findViewById(R.id.tablaUltP);
        // Called only to wait until the first extras row is bound, so that the removal below
        // starts from filled lists.
        row(extras, 0);

        // Removed events and extras leave their lists.
        Host.write("ficha-partido/11401/eventos", null);
        Host.write("ficha-partido/11401/extras", null);
        Host.until(() -> events.getChildCount() == 0 && extras.getChildCount() == 0);
        assertEquals(View.VISIBLE, eventsTab.findViewById(R.id.emptyE).getVisibility());

        // The fragments are taken before the activity is destroyed, so their users lists can still
        // be read afterwards.
        FichaPartido_Eventos eventos = Host.fragment(sheet.get(), FichaPartido_Eventos.class);
        FichaPartido_Extras extra = Host.fragment(sheet.get(), FichaPartido_Extras.class);
        // The size of the results strip is kept to compare with after datos is removed.
        int resultsShown = results.getChildCount();
        // From here on the sheet is closed. Writes made after this point must change nothing it
        // shows or holds.
        sheet.pause().stop().destroy();
        Host.write("ficha-partido/11401/datos/golesl", 5);
        Host.write("ficha-partido/11401/eventos/0/jugador", "Gonzalo R\u00edos");
        Host.write("ficha-partido/11401/extras/0/n", "posesion");
        // Runs the pending database callbacks on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The score still reads 1 : 2 after golesl was set to 5. Neither fragment's list takes
        // back the re-added event or extra.
        assertEquals("1 : 2", field(sheet.get(), R.id.Resultado));
        assertEquals(0, eventos.users.size());
        assertEquals(0, extra.users.size());
        // Removing datos after the sheet has closed leaves the results strip at the size it had
        // before.
        Host.write("ficha-partido/11401/datos", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(resultsShown, results.getChildCount());
    }

    /** The next test reads the sample data again. */
    @After
    public void freshDatabase() throws Exception {
        // Clears FirebaseDatabase's static instance, so the next getInstance builds a new client.
        Host.freshDatabase();
    }

    @Test
    public void aMatchWithoutDatosClosesTheSheet() throws Exception {
        // The key 99999 is used as a match with no datos. The sheet is polled until it finishes by
        // itself.
        FichaPartido sheet = Host.startNext(main("estadisticas", "99999"));
        Host.until(sheet::isFinishing);
    }
}
