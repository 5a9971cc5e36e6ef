package app.core;

/**
 * The key an encoded image is cached under: built from its request by a CacheKeyFactory. Two keys
 * are equal when their texts are.
 */
public class CacheKey {

    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && key.equals(((CacheKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
