package app.core;

/**
 * A memory cache of counted references: get hands out a reference of the caller's own, which the
 * caller closes.
 *
 * @param <K> the key type
 * @param <V> the type of the cached values
 */
public interface KeyedMemoryCache<K, V> {

    /** A new reference to the value cached under the key; null when there is none. */
    BitmapSingle<V> get(K key);

    /**
     * Caches the value under the key, in place of any value cached before.
     *
     * @return a reference to the cached value, which the caller closes
     */
    BitmapSingle<V> cache(K key, BitmapSingle<V> value);
}
