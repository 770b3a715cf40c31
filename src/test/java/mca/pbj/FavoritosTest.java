/*
 * Covers favourites from start to finish. Toggling rows on the news list stores them, and
 * Favoritos lists them in storage order and opens ShowNews with the news list's extras apart from
 * "C". It also deletes one or all favourites, each only after a confirming dialog. A second test
 * holds AsyncTask's serial executor with a latch, so that one row's download finishes after its
 * view was reused for another row, and checks that the late image does not replace what the view
 * shows. A third checks that neither local store adds a row for a repeated id.
 */
package mca.pbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import mca.pbj.Others.myDBClass;
import mca.pbj.Others.myDBInstantaneas;
import stubs.FeedServer;

/** The favourite toggle of a news row and the Favoritos screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FavoritosTest {

    @Test
    public void storedFromNewsListedOpenedDeletedOneThenAll() throws Exception {
        FeedServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = main.findViewById(R.id.newsList);
        // All three news rows must be laid out before their toggles are clicked.
        Host.until(() -> news.getChildCount() == 3);
        // Stored in the order 103, 101, 102: Favoritos lists them in that order.
        for (int pos : new int[] {2, 0, 1}) {
            news.getChildAt(pos).findViewById(R.id.toggleButton).performClick();
        }
        // Tapping the first news row records the extras the news list sends to ShowNews, to
        // compare with Favoritos' extras later.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent fromNews = shadowOf(main).getNextStartedActivity();

        // Thumbnails from now on, which the news list never loaded: each row downloads its own.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE)
                .edit().putBoolean("preferenciasGuardadas", true).putString("CALIDAD", "B").commit();
        // With the disk cache emptied, every thumbnail has to be downloaded again.
        ImageLoader.getInstance().clearDiscCache();
        shadowOf(main).clickMenuItem(R.id.favoritos);
        Favoritos fav = Host.startNext(main);
        ListView list = fav.findViewById(R.id.favoritesList);
        // The title carries the number of stored favourites.
        assertEquals("Favoritos (3)", title(fav));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, fav.findViewById(R.id.empty).getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals("B\u00e1squet: derrota ajustada en La Plata", text(list, 0, R.id.nameTxt));
        assertEquals("Publi. el 05-12-2016", text(list, 0, R.id.cantcomTxt));
        assertEquals("Publi. el 11-12-2016", text(list, 1, R.id.cantcomTxt));
        // The second row's spinner goes when that row's image has arrived.
        Host.until(() -> list.getChildAt(1).findViewById(R.id.progress).getVisibility() == View.INVISIBLE);

        // The second row of Favoritos is news 101, the same news opened from the list above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent fromFav = shadowOf(fav).getNextStartedActivity();
        assertEquals(ShowNews.class.getName(), fromFav.getComponent().getClassName());
        for (String key : fromNews.getExtras().keySet()) {
            // "C" is the position, which differs between the two lists, so it is left out of the
            // comparison.
            if (!key.equals("C")) {
                assertEquals(key, fromNews.getExtras().get(key), fromFav.getExtras().get(key));
            }
        }

        list.getChildAt(0).findViewById(R.id.Delete).performClick();
        // The dialog must be showing, with all 3 favourites still stored, before "Si" is pressed.
        confirm(fav, "Eliminar este Favorito?", 3);
        // The list shrinks only after the confirmed deletion has been applied.
        Host.until(() -> list.getChildCount() == 2);
        assertEquals("Favoritos (2)", title(fav));
        assertEquals("Publi. el 11-12-2016", text(list, 0, R.id.cantcomTxt));

        shadowOf(fav).clickMenuItem(R.id.menu_deleteall);
        confirm(fav, "Eliminar todos los Favoritos?", 2);
        assertEquals("Favoritos (0)", title(fav));
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.empty).getVisibility());
    }

    /** A download that ends after its row view went to another row leaves it. */
    @Test
    public void aLateDownloadLeavesARowViewThatShowsAnotherRow() throws Exception {
        FeedServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(ctx).build());
        }
        // Both urls point at the local feed server started above.
        String[] images = {"http://127.0.0.1:8089/img/noticia101.png", "http://127.0.0.1:8089/img/noticia102.png"};
        myDBClass favs = new myDBClass(ctx);
        for (int i = 0; i < 2; i++) {
            // Stores ids "100" and "101", each with its own image url.
            favs.InsertData("10" + i, "t", "2016-12-11 20:15:00", images[i], "a", "c", "u", "r", "f", "k", "th");
        }
        // The second image is in the disk cache, the first one is downloaded.
        ImageLoader.getInstance().clearDiscCache();
        // getDiscCache().get(url) gives the file the loader reads for that url, so copying the
        // picture there makes the second image a cache hit.
        File cached = ImageLoader.getInstance().getDiscCache().get(images[1]);
        cached.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/feed/img/noticia102.png").toPath(), cached.toPath());

        // Holding this task on the serial executor keeps the tasks queued behind it, among them
        // the first image's download, waiting until the latch opens.
        CountDownLatch slowNetwork = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ImageView photo;
        Drawable shown;
        try {
            Favoritos fav = Robolectric.buildActivity(Favoritos.class, new Intent().putExtra("P", 1)).setup().get();
            ListView list = fav.findViewById(R.id.favoritesList);
            // Row 0's view is created and starts its download, then the same view is handed to row
            // 1, so it now shows row 1 while row 0's image is still pending.
            View reused = fav.ImageAdapter.getView(0, null, list);
            fav.ImageAdapter.getView(1, reused, list);
            photo = reused.findViewById(R.id.iconImg);
            // Row 1's image comes from the disk cache, so it appears while the executor is still
            // held.
            Host.until(() -> photo.getDrawable() != null);
            shown = photo.getDrawable();
        } finally {
            // The latch is released in finally so that a failing assertion cannot leave the
            // executor blocked for later tests.
            slowNetwork.countDown();
        }
        CountDownLatch downloaded = new CountDownLatch(1);
        // This task runs only after every earlier serial task has finished, the held download
        // included.
        AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
        Host.until(() -> downloaded.getCount() == 0);
        // Idling delivers whatever the late download posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The reused view must still hold row 1's image.
        assertSame(shown, photo.getDrawable());
    }

    /** A second insert of an id adds no row, in either local store. */
    @Test
    public void secondInsertOfAnIdAddsNoRow() {
        Context ctx = RuntimeEnvironment.getApplication();
        myDBClass favs = new myDBClass(ctx);
        for (int i = 0; i < 2; i++) {
            // The same id is inserted twice.
            favs.InsertData("101", "t", "2016-12-11 20:15:00", "i", "a", "c", "u", "r", "f", "k", "th");
        }
        assertEquals(1, favs.SelectAllData().length);
        myDBInstantaneas seen = new myDBInstantaneas(ctx);
        seen.InsertData("301");
        seen.InsertData("301");
        assertEquals(1, DatabaseUtils.queryNumEntries(seen.getReadableDatabase(), "instantaneas"));
    }

    private static String title(Favoritos fav) {
        // Runs of whitespace are collapsed, so line breaks or extra spaces in the title do not
        // affect the comparison.
        return fav.getSupportActionBar().getTitle().toString().replaceAll("\\s+", " ").trim();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The app asks first: nothing is deleted until "Si". */
    private static void confirm(Favoritos fav, String question, int stored) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stored count is checked while the dialog is open, proving nothing was deleted before
        // the answer.
        assertEquals(stored, new myDBClass(fav).getProfilesCount());
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closing shows the positive button was handled.
        Host.until(() -> !dialog.isShowing());
    }
}
