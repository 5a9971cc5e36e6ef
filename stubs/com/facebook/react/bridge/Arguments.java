// Stand-in for React Native's Arguments (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Makes bridge maps and arrays and
// converts Bundles to them.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.List;

public class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** A Bundle as a map: nested Bundles become maps, arrays and lists become arrays. */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value.getClass().isArray()) {
                map.putArray(key, fromArray(value));
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Number) {
                // Every Number, Integer included, goes in with putDouble; React Native's
                // fromBundle puts Integer values with putInt.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof List) {
                map.putArray(key, fromList((List<?>) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }

    /**
     * Reflection reads any array here, including nested arrays and element types such as long.
     * React Native's fromArray accepts only a fixed set of array types and throws on any other.
     */
    public static WritableArray fromArray(Object array) {
        WritableArray result = createArray();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            push(result, Array.get(array, i));
        }
        return result;
    }

    public static WritableArray fromList(List<?> list) {
        WritableArray result = createArray();
        for (Object value : list) {
            push(result, value);
        }
        return result;
    }

    private static void push(WritableArray array, Object value) {
        if (value == null) {
            array.pushNull();
        } else if (value instanceof String) {
            array.pushString((String) value);
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Bundle) {
            array.pushMap(fromBundle((Bundle) value));
        } else if (value.getClass().isArray()) {
            array.pushArray(fromArray(value));
        } else if (value instanceof List) {
            array.pushArray(fromList((List<?>) value));
        } else {
            throw new IllegalArgumentException("Unknown value type " + value.getClass());
        }
    }

    /** A map as a Bundle: numbers become doubles, maps Bundles, arrays lists. */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keys = map.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (map.getType(key)) {
                case Null: bundle.putString(key, null); break;
                case Boolean: bundle.putBoolean(key, map.getBoolean(key)); break;
                case Number: bundle.putDouble(key, map.getDouble(key)); break;
                case String: bundle.putString(key, map.getString(key)); break;
                case Map: bundle.putBundle(key, toBundle(map.getMap(key))); break;
                case Array: bundle.putSerializable(key, map.getArray(key).toArrayList()); break;
                default: break;
            }
        }
        return bundle;
    }
}
