package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's Query, which is not served here: a path in the
 * in-memory tree, optionally keeping only the children whose orderByChild value equals equalTo.
 */
public class Query {

    final String path;
    private final String orderKey;
    private final String equalValue;

    Query(String path, String orderKey, String equalValue) {
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(path, orderKey, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.register(this, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.register(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unregister(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unregister(listener);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    Object value() {
        Object node = FirebaseDatabase.get(path);
        // With orderByChild but no equalTo, the node comes back whole with its children in key
        // order, whereas Firebase orders them by that child's value.
        if (orderKey == null || equalValue == null || !(node instanceof Map)) return node;
        Map<String, Object> matching = new TreeMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (e.getValue() instanceof Map && equalValue.equals(((Map<?, ?>) e.getValue()).get(orderKey))) {
                matching.put(e.getKey(), e.getValue());
            }
        }
        return matching.isEmpty() ? null : matching;
    }
}
