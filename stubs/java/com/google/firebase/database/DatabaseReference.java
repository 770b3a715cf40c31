// Stand-in for the Firebase Realtime Database client: a path in the tree of FirebaseDatabase.
// Listeners are answered later on the main thread with a snapshot of the path, as the real
// client does; a value listener is answered again on each change of its path, until removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /** A child path; "a/b" names b under a. */
    public DatabaseReference child(String pathString) {
        List<String> parts = new ArrayList<String>(Arrays.asList(path));
        for (String part : pathString.split("/")) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return new DatabaseReference(database, parts.toArray(new String[0]));
    }

    /** Everything is read from the file already, so this only accepts the call. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.live.put(listener, this);
        }
        answerLater(listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        answerLater(listener, false);
    }

    /** No more answers to a value listener, not even one still due. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.live.remove(listener);
        }
    }

    /**
     * Writes value (a String, Number or Boolean; null removes the node) here. The app never
     * writes: tests change the data with it as the server would.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    void answerLater(final ValueEventListener listener, final boolean live) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (database) {
                    if (live && !database.live.containsKey(listener)) {
                        return;
                    }
                }
                listener.onDataChange(snapshot());
            }
        });
    }

    /** Whether one of this path and other lies under the other, or they are the same. */
    boolean overlaps(String[] other) {
        for (int i = 0; i < Math.min(path.length, other.length); i++) {
            if (!path[i].equals(other[i])) {
                return false;
            }
        }
        return true;
    }

    private DataSnapshot snapshot() {
        Object node = database.tree();
        for (String part : path) {
            node = (node instanceof Map) ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
    }
}
