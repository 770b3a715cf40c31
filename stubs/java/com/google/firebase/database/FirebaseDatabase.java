// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which is not served by the registries here. It answers reads from a JSON file named by the
// system property "firebase.database.file" (unset or empty: an empty tree). The app only reads;
// tests change the tree with DatabaseReference.setValue, in the server's place.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final String FILE_PROPERTY = "firebase.database.file";

    /**
     * Integer keys first, in numeric order, then the other keys as strings, as the real database
     * orders children.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            } else if (ia != null) {
                return -1;
            } else if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private String loadedPath;
    private long loadedModified;
    private Object tree;
    private boolean used;
    private boolean persistenceEnabled;
    /** The value listeners added and not removed, with the path each listens to. */
    final Map<ValueEventListener, DatabaseReference> live = new LinkedHashMap<ValueEventListener, DatabaseReference>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public synchronized DatabaseReference getReference() {
        used = true;
        return new DatabaseReference(this, new String[0]);
    }

    /**
     * Nothing is cached on disk here, so this only records the choice; as in the real client, it
     * is refused once the database has been used.
     */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        if (used) {
            throw new IllegalStateException("setPersistenceEnabled called after the database was used");
        }
        persistenceEnabled = isEnabled;
    }

    /**
     * Puts value (null: nothing) at path, and answers the value listeners of that path, of the
     * paths above it and of those under it.
     */
    synchronized void write(String[] path, Object value) {
        tree = with(tree(), path, 0, toNode(value));
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : live.entrySet()) {
            if (entry.getValue().overlaps(path)) {
                entry.getValue().answerLater(entry.getKey(), true);
            }
        }
    }

    /**
     * node with value at path from depth on. The maps along the path are copied, so snapshots
     * already handed out keep their data; a map left empty is absent, as in the real database.
     */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int depth, Object value) {
        if (depth == path.length) {
            return value;
        }
        Map<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = with(map.get(path[depth]), path, depth + 1, value);
        if (child == null) {
            map.remove(path[depth]);
        } else {
            map.put(path[depth], child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * The tree of the file named by the property now; the file is parsed again when the property
     * or the file changes, so each test may name its own file.
     */
    synchronized Object tree() {
        String path = System.getProperty(FILE_PROPERTY, "");
        if (path.trim().length() == 0) {
            if (!path.equals(loadedPath)) {
                loadedPath = path;
                tree = null;
            }
            return tree;
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IllegalStateException(FILE_PROPERTY + " names no readable file: " + file.getAbsolutePath());
        }
        if (!path.equals(loadedPath) || file.lastModified() != loadedModified) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                tree = toNode(new JSONTokener(text).nextValue());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file.getAbsolutePath() + ": " + e.getMessage(), e);
            }
            loadedPath = path;
            loadedModified = file.lastModified();
        }
        return tree;
    }

    /**
     * JSON to the tree's nodes: objects become maps in key order (arrays too, keyed "0".."n-1"),
     * whole numbers Long, other numbers Double. Nulls and empty objects are absent, as in the real
     * database.
     */
    private static Object toNode(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject || json instanceof JSONArray) {
            Map<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    putNode(map, key, object.opt(key));
                }
            } else {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    putNode(map, String.valueOf(i), array.opt(i));
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json; // String or Boolean
    }

    private static void putNode(Map<String, Object> map, String key, Object json) {
        Object node = toNode(json);
        if (node != null) {
            map.put(key, node);
        }
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }
}
