// Stand-in for the Firebase Realtime Database client: an immutable copy of the data at a path.
// getValue(Class) fills plain values, or objects through their no-arg constructor and setters.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** null (absent), a Map in key order, or a String, Long, Double or Boolean leaf. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** A child path; "a/b" names b under a. A child of an absent or leaf node is absent. */
    public DataSnapshot child(String path) {
        Object current = node;
        String last = key;
        for (String part : path.split("/")) {
            if (part.length() == 0) {
                continue;
            }
            current = (current instanceof Map) ? ((Map<?, ?>) current).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, current);
    }

    /** The children in key order: integer keys numerically first, then the others. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return (node instanceof Map) ? ((Map<?, ?>) node).size() : 0;
    }

    /** A leaf as it is (String, Long, Double, Boolean), an object as a Map, absent as null. */
    public Object getValue() {
        return plain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        return (T) convert(node, valueType, key);
    }

    private static Object plain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return copy;
    }

    private static Object convert(Object value, Class<?> type, String where) {
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            if (type != Object.class && !(value instanceof Map)) {
                throw cannot(value, type, where);
            }
            return plain(value);
        }
        if (type == String.class) {
            if (value instanceof Map) {
                throw cannot(value, type, where);
            }
            return String.valueOf(value);
        }
        if (type == Integer.class || type == int.class) {
            return number(value, type, where).intValue();
        }
        if (type == Long.class || type == long.class) {
            return number(value, type, where).longValue();
        }
        if (type == Double.class || type == double.class) {
            return number(value, type, where).doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return number(value, type, where).floatValue();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof String && (value.equals("true") || value.equals("false"))) {
                return Boolean.valueOf((String) value);
            }
            throw cannot(value, type, where);
        }
        if (!(value instanceof Map)) {
            throw cannot(value, type, where);
        }
        return bean((Map<?, ?>) value, type, where);
    }

    /** A number as it is, or a text that reads as one ("12", " 3 ", "1.5"). */
    private static Number number(Object value, Class<?> type, String where) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException notWhole) {
                try {
                    return Double.valueOf(text);
                } catch (NumberFormatException notNumber) {
                    // falls through
                }
            }
        }
        throw cannot(value, type, where);
    }

    /**
     * A new object of the type, each setter setXxx given the child named by the setter name less
     * "set" with its first letter in lower case (setIdPartido: "idPartido", setN: "n"). Children
     * without a setter are left out.
     */
    private static Object bean(Map<?, ?> value, Class<?> type, String where) {
        Object object;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make a " + type.getName() + " (no-arg constructor) at " + where, e);
        }
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                continue;
            }
            String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            Object child = value.get(property);
            if (child == null) {
                continue;
            }
            try {
                method.invoke(object, convert(child, method.getParameterTypes()[0], property));
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot call " + type.getName() + "." + name + " at " + where, e);
            }
        }
        return object;
    }

    private static IllegalArgumentException cannot(Object value, Class<?> type, String where) {
        String shown = (value instanceof Map) ? "an object" : "\"" + value + "\"";
        return new IllegalArgumentException("Cannot convert " + shown + " at " + where + " to " + type.getName());
    }
}
