package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot, which is not served here: a key and a
 * value of the in-memory tree. getValue(Class) sets bean properties (setters, else fields that are
 * public or have a getter) by key, ignoring unknown keys.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // Gives the node exactly as the in-memory tree holds it, so a list written earlier reads
        // back as a map keyed "0", "1" and so on, unlike Firebase, which returns a List for such
        // integer keys.
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        try {
            return (T) convert(value, valueType);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    private static Object convert(Object v, Class<?> c) throws ReflectiveOperationException {
        if (v == null || c.isInstance(v)) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
        }
        // Any value turns into a String through String.valueOf, so a number read as String gives
        // its text, unlike Firebase, which throws a DatabaseException.
        if (c == String.class || c.isPrimitive()) return c == String.class ? String.valueOf(v) : v;
        if (!(v instanceof Map)) throw new IllegalArgumentException("Cannot convert " + v + " to " + c.getName());
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
            String name = e.getKey();
            String property = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Method setter = method(c, "set" + property, 1);
            Field field = field(c, name);
            if (setter != null) {
                setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
            } else if (field != null && (Modifier.isPublic(field.getModifiers())
                    || method(c, "get" + property, 0) != null || method(c, "is" + property, 0) != null)) {
                field.set(bean, convert(e.getValue(), field.getType()));
            }
        }
        return bean;
    }

    private static Method method(Class<?> c, String name, int parameters) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == parameters
                        && !Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
