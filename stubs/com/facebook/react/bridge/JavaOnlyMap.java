// Stand-in for React Native's JavaOnlyMap (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). A map held in Java: numbers are
// doubles, as they are after crossing the bridge.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys keep insertion order here through a LinkedHashMap, which shows in key iteration and
 * toString. React Native's JavaOnlyMap is backed by a HashMap and also has static factories such
 * as of and from, which this stub lacks.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    public JavaOnlyMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return backingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return backingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) backingMap.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) backingMap.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) backingMap.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) backingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) backingMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) backingMap.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return typeOf(backingMap.get(name));
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Invalid value " + value + " for a React Native bridge value");
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> iterator = new ArrayList<>(backingMap.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return iterator.hasNext();
            }

            @Override
            public String nextKey() {
                return iterator.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        backingMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        backingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        backingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        backingMap.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        backingMap.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        backingMap.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        backingMap.put(key, value);
    }

    /**
     * Each key is read through the ReadableMap interface, so any ReadableMap source works. React
     * Native's merge casts the source to JavaOnlyMap and copies its entries with putAll.
     */
    @Override
    public void merge(ReadableMap source) {
        ReadableMapKeySetIterator keys = source.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (source.getType(key)) {
                case Null: putNull(key); break;
                case Boolean: putBoolean(key, source.getBoolean(key)); break;
                case Number: putDouble(key, source.getDouble(key)); break;
                case String: putString(key, source.getString(key)); break;
                case Map: backingMap.put(key, source.getMap(key)); break;
                case Array: backingMap.put(key, source.getArray(key)); break;
                default: break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyMap && backingMap.equals(((JavaOnlyMap) o).backingMap);
    }

    @Override
    public int hashCode() {
        return backingMap.hashCode();
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
