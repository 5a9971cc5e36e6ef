package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds maps from key/value pairs (event parameters, attribute sets) and sizes hash maps.
 */
public final class MapUtils {

    private static final int MAX_POWER_OF_TWO = 1 << 30;

    private MapUtils() {
    }

    /** The initial capacity that lets a hash map hold expectedSize entries without a rehash. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < MAX_POWER_OF_TWO) {
            return expectedSize + expectedSize / 3;
        }
        return Integer.MAX_VALUE;
    }

    /** A map of the given pairs in their order; a later pair replaces an earlier one's key. */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(KeyValuePair<? extends K, ? extends V>... pairs) {
        return toMap(pairs);
    }

    /** A map of the given pairs that the caller may change. */
    @SafeVarargs
    public static <K, V> Map<K, V> mutableMapOf(KeyValuePair<? extends K, ? extends V>... pairs) {
        return toMap(pairs);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(KeyValuePair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (KeyValuePair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getKey(), pair.getValue());
        }
        return map;
    }

    /** A map holding the one pair only. */
    public static <K, V> Map<K, V> singletonMap(KeyValuePair<? extends K, ? extends V> pair) {
        return Collections.<K, V>singletonMap(pair.getKey(), pair.getValue());
    }

    public static <K, V> Map<K, V> singletonMapOf(KeyValuePair<? extends K, ? extends V> pair) {
        return singletonMap(pair);
    }

    /** A new empty map. */
    public static <K, V> Map<K, V> empty() {
        return new HashMap<>();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
