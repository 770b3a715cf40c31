// Stand-in for the Firebase Realtime Database client: a path in the tree of FirebaseDatabase.
// Listeners are answered later on the main thread with a snapshot of the path, as the real
// client does; the tree never changes, so each value listener is answered once.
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
        answerLater(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        answerLater(listener);
    }

    private void answerLater(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    private DataSnapshot snapshot() {
        Object node = database.tree();
        for (String part : path) {
            node = (node instanceof Map) ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
    }
}
