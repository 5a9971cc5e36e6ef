/*
 * Gives sync batch sizes from nullable public overrides: null uses the defaults 50 and 500, zero
 * or negative uses the fallbacks 10 and 50, and any positive override is returned unchanged.
 */
package app.core;

public final class SyncBatchLimits {
    public static Integer batchSizeOverride = null;
    public static Integer maxBatchSizeOverride = null;
    private static int defaultBatchSize = 50;
    private static int defaultMaxBatchSize = 500;
    private static int fallbackMinBatchSize = 10;
    private static int fallbackMaxBatchSize = 50;

    static final int getBatchSize() {
        if (batchSizeOverride == null) {
            return defaultBatchSize;
        }
        if (batchSizeOverride <= 0) {
            return fallbackMinBatchSize;
        }
        return batchSizeOverride;
    }

    static final int getMaxBatchSize() {
        if (maxBatchSizeOverride == null) {
            return defaultMaxBatchSize;
        }
        if (maxBatchSizeOverride <= 0) {
            // A maximum override of 0 gives 50, which equals the normal default batch size rather
            // than the 500 maximum.
            return fallbackMaxBatchSize;
        }
        return maxBatchSizeOverride;
    }
}
