package app.core;

/**
 * Makes key/value pairs (for attribute and event maps, queued events).
 */
public final class KeyValue {

    private KeyValue() {
    }

    public static <K, V> KeyValuePair<K, V> create(K key, V value) {
        return new KeyValuePair<>(key, value);
    }

    public static <K, V> KeyValuePair<K, V> of(K key, V value) {
        return new KeyValuePair<>(key, value);
    }
}
