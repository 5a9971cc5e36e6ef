/*
 * Builds the default MemoryCache, with limits and bucket counts scaled by the number of
 * processors.
 */
package app.core;

import android.util.SparseIntArray;

public class MemoryCacheFactory {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Doubles from min while it stays within max, giving each step the same count; 128 KB to 4 MB
     * yields six keys. min must be positive, or doubling never passes max.
     */
    public static SparseIntArray buildSizeMap(int min, int max, int count4min) {
        SparseIntArray sizeMap = new SparseIntArray();
        while (min <= max) {
            sizeMap.put(min, count4min);
            min *= 2;
        }
        return sizeMap;
    }

    public static MemoryCache createDefaultCache() {
        // Max memory limit: 4 MB
        int maxMemLimit = 4 * 1024 * 1024;
        // The second argument is 4 MB times the processor count, e.g. 16 MB with four processors.
        return new MemoryCache(
                maxMemLimit,
                maxMemLimit * cpuCount,
                buildSizeMap(128 * 1024, maxMemLimit, cpuCount),
                128 * 1024,
                maxMemLimit,
                cpuCount
        );
    }
}
