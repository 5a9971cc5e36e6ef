/*
 * Converts data between React Native bridge types and Android or Java types. A notification list
 * becomes a WritableArray of maps, with each notification's rootParams JSON flattened to a map. A
 * ReadableMap becomes either a string map or a Bundle. In a Bundle, nested maps go back through
 * toBundle and arrays are given a type by putArrayIntoBundle.
 */
package app.core;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReactConverters {
    /**
     * List order is kept, and each element goes through notificationToMap.
     */
    public static final WritableArray toWritableArray(List<? extends NotificationData> notifications) {
        WritableArray array = Arguments.createArray();
        for (NotificationData it : notifications) {
            array.pushMap(notificationToMap(it));
        }
        return array;
    }

    /**
     * Each value is turned into text with String.valueOf, so a null value becomes "null", the
     * Double 2.0 becomes "2.0", and nested maps become their toString form; a null toHashMap
     * result gives an empty map.
     */
    public static final HashMap<String, String> toStringMap(ReadableMap readableMap) {
        HashMap<String, Object> source = readableMap.toHashMap();
        Map<String, String> result;
        if (source == null) {
            result = new HashMap<>();
        } else {
            Map<String, String> temp = new LinkedHashMap<>(MapUtils.mapCapacity(source.size()));

            Iterator<Map.Entry<String, Object>> entryIterator = source.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, Object> entry = entryIterator.next();
                temp.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            result = temp;
        }

        // Copying into a HashMap drops the insertion order the LinkedHashMap kept.
        return new HashMap<>(result);
    }

    private static final WritableNativeMap notificationToMap(NotificationData notification) {
        WritableNativeMap map = new WritableNativeMap();

        map.putString("id", notification.getId());
        map.putString("sid", notification.getSid());
        map.putString("title", notification.getTitle());
        map.putString("body", notification.getBody());
        // expirationTime is written as an int and receivedAt as a double.
        map.putInt("expirationTime", notification.getExpirationTime());
        map.putDouble("receivedAt", notification.getReceivedAt());

        JSONObject rootParams = notification.getRootParams();

        map.putMap("rootParams", jsonToWritableMap(rootParams));

        return map;
    }

    // Copies only String, Integer and Boolean values; other types are skipped
    private static final WritableMap jsonToWritableMap(JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // A value of 5000000000 parses as a Long and 1.5 as a Double, so neither passes
                // the checks below and both are dropped.
                Object value = json.get(key);
                if (value instanceof String) {
                    map.putString(key, (String) value);
                    continue;
                }
                if (value instanceof Integer) {
                    map.putInt(key, ((Number) value).intValue());
                    continue;
                }
                if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                }
            } catch (JSONException e) {
                // A failed lookup is logged and the loop goes on with the next key.
                Object[] formatArgs = new Object[1];
                formatArgs[0] = key;
                String log = String.format("jsonObjectToWritableMap: Failed to add %s to WritableMap", Arrays.copyOf(formatArgs, formatArgs.length));
                Logger.logError("contentConverter", log);
            }
        }

        return map;
    }

    /**
     * Number values are always stored as doubles, so 3 arrives as 3.0. Null and any other type
     * fall through to default, and that key is left out of the bundle.
     */
    public static final Bundle toBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keyIterator = readableMap.keySetIterator();
        while (keyIterator.hasNextKey()) {
            String key = keyIterator.nextKey();
            ReadableType type = readableMap.getType(key);
            if (type == null) {
                continue;
            }
            switch (type) {
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    // Each nested map recurses, so the nesting depth is kept as Bundles inside
                    // Bundles.
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    ReadableArray array = readableMap.getArray(key);
                    putArrayIntoBundle(bundle, key, array);
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    // The element type of the whole array is taken from its first element
    private static final void putArrayIntoBundle(Bundle bundle, String key, ReadableArray array) {
        // An empty array has no first element to take a type from, so it is stored as an empty
        // int[] whatever it held on the JavaScript side.
        if (array.size() == 0) {
            bundle.putIntArray(key, new int[0]);
            return;
        }

        // Elements after the first are read with the first element's getter.
        ReadableType type = array.getType(0);
        if (type != null) {
            switch (type) {
                case Boolean: {
                    boolean[] values = new boolean[array.size()];
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        values[i] = array.getBoolean(i);
                    }

                    bundle.putBooleanArray(key, values);
                    break;
                }
                case Number: {
                    // Numbers are kept as doubles, as single numbers are.
                    double[] values = new double[array.size()];
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        values[i] = array.getDouble(i);
                    }

                    bundle.putDoubleArray(key, values);
                    break;
                }
                case String: {
                    String[] values = new String[array.size()];
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        values[i] = array.getString(i);
                    }

                    bundle.putStringArray(key, values);
                    break;
                }
                // Map elements are converted through toBundle and stored with putSerializable as
                // an Object[] of Bundles.
                case Map: {
                    Object[] values = new Object[array.size()];
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        ReadableMap map = array.getMap(i);
                        values[i] = toBundle(map);
                    }

                    bundle.putSerializable(key, (Serializable) values);
                    break;
                }
                // When the first element is an array or null, the key is left out of the bundle.
                default:
                    break;
            }
        }

    }
}
