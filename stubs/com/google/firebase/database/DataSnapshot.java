// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces DataSnapshot: an unchangeable copy of a location (or of the children a query kept),
// taken when it was read, with conversion to plain values and beans.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;       // stored form, never changed
    private final List<String> order; // children's order for a query; null: key order

    DataSnapshot(String key, Object value, List<String> order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    /** A leaf, a Map<String, Object>, or a List for a node whose keys are "0".."n-1"; null if missing. */
    public Object getValue() {
        return plain(value, order);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type, order);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        // Returns plain Maps, Lists and leaves cast to T; Firebase converts nested values to T's
        // element types, such as beans inside a Map.
        return (T) plain(value, order);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> node = (Map<?, ?>) value;
            for (String k : keys(node, order))
                children.add(new DataSnapshot(k, node.get(k), null));
        }
        return children;
    }

    private static List<String> keys(Map<?, ?> node, List<String> order) {
        if (order != null)
            return order;
        List<String> keys = new ArrayList<>();
        for (Object k : node.keySet())
            keys.add((String) k);
        Collections.sort(keys, Query.KEY_ORDER);
        return keys;
    }

    /** Stored form to fresh plain Java values. */
    private static Object plain(Object v, List<String> order) {
        if (!(v instanceof Map))
            return v;
        Map<?, ?> node = (Map<?, ?>) v;
        int n = 0;
        while (node.containsKey(String.valueOf(n)))
            n++;
        // Only keys exactly 0..n-1 make a List here; Firebase also makes one when all keys are
        // integers and fewer than half the indices are missing, filling the gaps with null.
        if (n == node.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < n; i++)
                list.add(plain(node.get(String.valueOf(i)), null));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : keys(node, order))
            map.put(k, plain(node.get(k), null));
        return map;
    }

    /** Stored form to the given type: plain values, numbers converted, beans through setters. */
    private static Object convert(Object v, Class<?> type, List<String> order) {
        if (v == null)
            return null;
        if (type == String.class)
            return (String) v;
        if (type == Boolean.class || type == boolean.class)
            return (Boolean) v;
        // There is no int, Integer, float or Float case, so those types throw here, where Firebase
        // converts numbers to them.
        if (type == Long.class || type == long.class)
            return ((Number) v).longValue();
        if (type == Double.class || type == double.class)
            return ((Number) v).doubleValue();
        if (type.isAssignableFrom(HashMap.class) || type.isAssignableFrom(ArrayList.class))
            return plain(v, order); // Object, Map, List, Collection
        if (!(v instanceof Map))
            throw new ClassCastException("Cannot convert " + v.getClass().getName() + " to " + type.getName());
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = (String) e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : type.getMethods())
                    if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0], null));
                        break;
                    }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot make a " + type.getName() + " from the database", e);
        }
    }
}
