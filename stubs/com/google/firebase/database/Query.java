// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces Query: an immutable description of a location plus ordering/filtering, and the
// listeners that read it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final String start;
    private final String end;
    private final int limit; // -1: no limit

    Query(FirebaseDatabase db, List<String> path, String orderBy, String start, String end, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, start, end, limit);
    }

    /**
     * Any int is taken here: 0 keeps no children and a negative one means no limit, whereas
     * Firebase throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToFirst(int n) {
        return new Query(db, path, orderBy, start, end, n);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end, limit);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value, limit);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        synchronized (db) {
            final DataSnapshot snapshot = snapshot(db.read(path));
            db.post(new Runnable() {
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addRegistration(new Registration(this, listener));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeRegistrations(listener);
    }

    private boolean filtered() {
        return orderBy != null || start != null || end != null || limit >= 0;
    }

    /** Snapshot of this query, given the stored value at its path. */
    DataSnapshot snapshot(Object value) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!filtered())
            return new DataSnapshot(key, value, null);
        Map<String, Object> kept = keep(value);
        return new DataSnapshot(key, kept.isEmpty() ? null : kept, new ArrayList<>(kept.keySet()));
    }

    /** The children this query keeps, in its order. */
    Map<String, Object> keep(Object value) {
        Map<String, Object> kept = new LinkedHashMap<>();
        if (!(value instanceof Map))
            return kept;
        final Map<?, ?> node = (Map<?, ?>) value;
        List<String> keys = new ArrayList<>();
        for (Object k : node.keySet())
            keys.add((String) k);
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                int c = compareValues(orderValue(node.get(a)), orderValue(node.get(b)));
                return c != 0 ? c : KEY_ORDER.compare(a, b);
            }
        });
        for (String k : keys) {
            if (limit >= 0 && kept.size() >= limit)
                break;
            Object v = orderValue(node.get(k));
            if ((start == null || compareValues(v, start) >= 0) && (end == null || compareValues(v, end) <= 0))
                kept.put(k, node.get(k));
        }
        return kept;
    }

    /** The value a child is ordered by: its child orderBy, or null (no order, as priorities are ignored). */
    private Object orderValue(Object child) {
        if (orderBy == null)
            return null;
        for (String part : orderBy.split("/"))
            if (!part.isEmpty())
                child = child instanceof Map ? ((Map<?, ?>) child).get(part) : null;
        return child;
    }

    /** Keys that are 32-bit integers first, numerically, then the others lexicographically. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null)
                return x.compareTo(y);
            if (x != null || y != null)
                return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** null, false, true, numbers, strings, then nodes. */
    private static int rank(Object v) {
        if (v == null)
            return 0;
        if (v instanceof Boolean)
            return (Boolean) v ? 2 : 1;
        if (v instanceof Number)
            return 3;
        return v instanceof String ? 4 : 5;
    }

    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb)
            return Integer.compare(ra, rb);
        if (ra == 3)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4)
            return ((String) a).compareTo((String) b);
        return 0;
    }

    /** A live child listener: what its query kept at the last write. Used under the database lock. */
    static class Registration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;
        private Map<String, Object> kept = new LinkedHashMap<>();

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Compares the query's children now with before and posts the differences. */
        void update(Object value) {
            Map<String, Object> now = query.keep(value);
            for (Map.Entry<String, Object> e : kept.entrySet())
                if (!now.containsKey(e.getKey()))
                    fire(2, new DataSnapshot(e.getKey(), e.getValue(), null), null);
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue(), null);
                if (!kept.containsKey(e.getKey()))
                    fire(0, s, previous);
                else if (!kept.get(e.getKey()).equals(e.getValue()))
                    fire(1, s, previous);
                previous = e.getKey();
            }
            kept = now;
        }

        /** kind: 0 added, 1 changed, 2 removed. Dropped if the listener is removed before it runs. */
        private void fire(final int kind, final DataSnapshot s, final String previous) {
            query.db.post(new Runnable() {
                public void run() {
                    if (!active)
                        return;
                    if (kind == 0)
                        listener.onChildAdded(s, previous);
                    else if (kind == 1)
                        listener.onChildChanged(s, previous);
                    else
                        listener.onChildRemoved(s);
                }
            });
        }
    }
}
