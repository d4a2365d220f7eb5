package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Realtime Database, which is not served here: one in-memory tree per
 * process (nested maps, never changed in place), with listeners called later on the main looper.
 * Tests clear it with resetForTests() and write through the normal API.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private static Object data;
    private static long lastPushTime;

    private static class Registration {
        final Query query;
        final Object listener;
        Object last = new Object();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public static void resetForTests() {
        data = null;
        registrations.clear();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static Object get(String path) {
        Object node = data;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    static void set(String path, Object value) {
        data = put(data, path.isEmpty() ? new String[0] : path.split("/"), 0, toTree(value));
        post();
    }

    static synchronized String pushKey() {
        long time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        lastPushTime = time;
        // The key is only these eight time characters, kept in time order and made unique by
        // moving the time one millisecond on, whereas a Firebase push ID adds twelve random
        // characters for twenty in all.
        char[] key = new char[8];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        return new String(key);
    }

    static void register(Query query, Object listener) {
        registrations.add(new Registration(query, listener));
        post();
    }

    static void unregister(Object listener) {
        for (Registration r : registrations) {
            // Removes the listener from every query it was added to, while Firebase removes it
            // only from the query the call is made on.
            if (r.listener == listener) registrations.remove(r);
        }
    }

    private static void post() {
        new Handler(Looper.getMainLooper()).post(FirebaseDatabase::dispatch);
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            // Doubles and floats stay Double even when whole, so 3.0 reads back as 3.0, whereas
            // Firebase gives a whole number back as a Long.
            return value instanceof Double || value instanceof Float ? (Object) n.doubleValue() : (Object) n.longValue();
        }
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    putChild(map, String.valueOf(e.getKey()), e.getValue());
                }
            } else if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) putChild(map, String.valueOf(i), list.get(i));
            } else {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) putChild(map, f.getName(), f.get(value));
                }
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName();
                    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && name.length() > prefix && m.getParameterTypes().length == 0
                            && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                        putChild(map, Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m.invoke(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object child = toTree(value);
        if (child == null) map.remove(key);
        else map.put(key, child);
    }

    private static void dispatch() {
        for (Registration r : registrations) {
            if (!registrations.contains(r)) continue;
            Object before = r.last;
            Object now = r.query.value();
            r.last = now;
            if (r.listener instanceof ValueEventListener) {
                if (!Objects.equals(before, now)) {
                    ((ValueEventListener) r.listener).onDataChange(new DataSnapshot(r.query.key(), now));
                }
                continue;
            }
            ChildEventListener listener = (ChildEventListener) r.listener;
            Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : new TreeMap<>();
            Map<String, Object> current = now instanceof Map ? (Map<String, Object>) now : new TreeMap<>();
            for (Map.Entry<String, Object> e : old.entrySet()) {
                if (!current.containsKey(e.getKey())) listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
            }
            String previous = null;
            for (Map.Entry<String, Object> e : current.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                if (!old.containsKey(e.getKey())) listener.onChildAdded(snapshot, previous);
                else if (!old.get(e.getKey()).equals(e.getValue())) listener.onChildChanged(snapshot, previous);
                previous = e.getKey();
            }
        }
    }
}
