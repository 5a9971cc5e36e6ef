/*
 * Keeps process-wide, in-memory ad cache state keyed by a string built from an AdKey. markCached
 * stamps the current time, and isCached checks the age of that stamp against a per-key expiry from
 * setExpiry or a default chosen by ad type. Cached values sit in a separate map and are stored and
 * read independently of the timestamps.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheStore {
    private static Map<String, Long> expiryMillis = new ConcurrentHashMap<>();
    private static Map<String, Long> timestamps = new ConcurrentHashMap<>();
    private static Map<String, String> cachedValues = new ConcurrentHashMap<>();

    /**
     * An override from setExpiry wins over the type default, even for non-banner types.
     */
    private static long getExpiry(String name, AdType type) {
        if (expiryMillis.containsKey(name)) {
            return expiryMillis.get(name);
        }
        switch (type) {
            case BANNER:
                // Cache banners for 15 seconds
                return 15000;
        }
        // A negative expiry means other ad types never count as cached
        return -1000L;
    }

    public static void setExpiry(long millisecond, AdKey key) {
        expiryMillis.put(buildKey(key), millisecond);
    }

    public static void markCached(AdKey key) {
        timestamps.put(buildKey(key), System.currentTimeMillis());
    }

    public static boolean isCached(AdKey key) {
        String name = buildKey(key);
        if (!timestamps.containsKey(name)) {
            return false;
        }
        long timestamp = timestamps.get(name);
        AdType type = key.getType();
        // Example: a banner marked 10000 ms ago with no override gives 10000 < 15000, so true; at
        // 15000 ms it turns false.
        return System.currentTimeMillis() - timestamp < getExpiry(name, type);
    }

    private static String buildKey(AdKey key) {
        // A null size contributes 0 for both width and height.
        return String.format("%s:%s:%s:%d:%d:%d",
                key.getAdUnit(), key.getType(), key.placement,
                key.getSize() == null ? 0 : key.getSize().getWidth(), key.getSize() == null ? 0 : key.getSize().getHeight(),
                key.getPosition());
    }

    public static void putValue(String value, AdKey key) {
        cachedValues.put(buildKey(key), value);
    }

    public static String getValue(AdKey key) {
        return cachedValues.get(buildKey(key));
    }
}
