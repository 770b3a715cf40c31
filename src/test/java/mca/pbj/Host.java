package mca.pbj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays Android's part in the tests: runs the main looper while the app's threads work. */
final class Host {

    private Host() {
    }

    /**
     * Runs the main looper until {@code done} holds, for at most about 20 s of real time; the
     * sandbox's clock moves on with it.
     */
    static void until(BooleanSupplier done) {
        for (int turns = 0; !done.getAsBoolean(); turns++) {
            if (turns == 1000) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row at {@code position} of a list, scrolled into view as a user would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text that the TextView {@code id} under {@code root} shows. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A new database client, as in a new process: not used yet, with no listeners, its tree read
     * again from the sample file.
     */
    static void freshDatabase() throws ReflectiveOperationException {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Whether the app enabled the database client's persistence. */
    static boolean persistenceEnabled() throws ReflectiveOperationException {
        Field enabled = FirebaseDatabase.class.getDeclaredField("persistenceEnabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(FirebaseDatabase.getInstance());
    }

    /** Changes the data at {@code path} as the server would (null removes it). */
    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** The fragment of class {@code type} that {@code activity} holds. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
