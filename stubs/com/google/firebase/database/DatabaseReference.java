// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces DatabaseReference: a location in the tree, and writes to it. A write is done at once;
// its callbacks are posted to the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, null, -1);
    }

    public DatabaseReference child(String childPath) {
        List<String> p = new ArrayList<>(path);
        for (String part : childPath.split("/"))
            if (!part.isEmpty())
                p.add(part);
        return new DatabaseReference(db, Collections.unmodifiableList(p));
    }

    public Task<Void> setValue(Object value) {
        write(value, null);
        // Returns an already finished task, whereas Firebase's task finishes only once the server
        // has accepted the write.
        return Tasks.forResult(null);
    }

    /** The priority is ignored. */
    public Task<Void> setValue(Object value, Object priority) {
        return setValue(value);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(value, listener);
    }

    /** The priority is ignored. */
    public void setValue(Object value, Object priority, CompletionListener listener) {
        write(value, listener);
    }

    /** Everything is always local. */
    public void keepSynced(boolean keepSynced) {
    }

    private void write(Object value, final CompletionListener listener) {
        final DatabaseReference ref = this;
        synchronized (db) {
            db.write(path, normalize(value));
            if (listener != null)
                db.post(new Runnable() {
                    public void run() {
                        listener.onComplete(null, ref);
                    }
                });
        }
    }

    /** Turns a written value into the stored form (see FirebaseDatabase); null means nothing. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean)
            return v;
        if (v instanceof Float || v instanceof Double) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18)
                return (long) d;
            return d;
        }
        if (v instanceof Number)
            return ((Number) v).longValue();
        Map<String, Object> node = new HashMap<>();
        if (v instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(v))
                return System.currentTimeMillis();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                putChild(node, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++)
                putChild(node, String.valueOf(i), list.get(i));
        } else {
            // A bean: its public getters getX()/isX() give property x.
            for (Method m : v.getClass().getMethods()) {
                String name = m.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || m.getParameterTypes().length != 0
                        || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                        || m.getReturnType() == void.class)
                    continue;
                String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                try {
                    putChild(node, property, m.invoke(v));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot read " + name + " of " + v.getClass().getName(), e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object child = normalize(value);
        if (child != null)
            node.put(key, child);
    }
}
