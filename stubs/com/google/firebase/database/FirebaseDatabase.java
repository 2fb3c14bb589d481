// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces FirebaseDatabase: the one instance per process, which holds the tree and the live
// child listeners, and posts every callback to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Recorded only.
    private Logger.Level logLevel = Logger.Level.INFO;
    private boolean persistenceEnabled;

    // The tree. A node is a Map<String, Object> that is never changed once stored (writes copy
    // the maps along the path), so snapshots can share it. Leaves: String, Boolean, Long, Double.
    private Object root;
    private final List<Query.Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public void setLogLevel(Logger.Level level) {
        logLevel = level;
    }

    /**
     * Firebase throws if this is called after the instance has been used; here it may be called at
     * any time and changes nothing.
     */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    /** The stored value at path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Stores an already normalized value (null deletes), then tells the child listeners. */
    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Query.Registration r : registrations)
            r.update(read(r.query.path));
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size())
            return value;
        Map<String, Object> copy = new HashMap<>();
        if (node instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet())
                copy.put((String) e.getKey(), e.getValue());
        String key = path.get(i);
        Object child = put(copy.get(key), path, i + 1, value);
        if (child == null)
            copy.remove(key);
        else
            copy.put(key, child);
        return copy.isEmpty() ? null : copy; // empty parents disappear
    }

    synchronized void addRegistration(Query.Registration r) {
        registrations.add(r);
        r.update(read(r.query.path));
    }

    synchronized void removeRegistrations(ChildEventListener listener) {
        for (Iterator<Query.Registration> it = registrations.iterator(); it.hasNext(); ) {
            Query.Registration r = it.next();
            if (r.listener == listener) {
                r.active = false;
                it.remove();
            }
        }
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
