/*
 * Mutable outcome of a sync that SyncCallback receives in onSyncSuccess or onSyncFailure. It holds
 * flags for sync errors, new data, a cancel request, a network error and a deprecated API, plus
 * the oldest sample start time and a retry delay. Every flag starts false, so a fresh instance
 * reports no errors, no new data and no cancellation until a setter says otherwise.
 */
package app.core;

public class SyncResponseData {
    private boolean hasSyncErrors = false;
    private boolean newDataAvailable = false;
    private boolean doCancelSync = false;
    private boolean networkError = false;
    private boolean isApiDeprecated = false;
    /**
     * Starts at Long.MAX_VALUE, the largest long, and keeps it until set.
     */
    private long oldestSampleStartTimestamp = Long.MAX_VALUE;
    /**
     * Stays -1 until setRetryAfter is called; this class fixes no unit for it.
     */
    private long retryAfter = -1;

    public boolean getHasSyncErrors() {
        return hasSyncErrors;
    }

    public void setHasSyncErrors(boolean hasSyncErrors) {
        this.hasSyncErrors = hasSyncErrors;
    }

    public boolean getNewDataAvailable() {
        return newDataAvailable;
    }

    public void setNewDataAvailable(boolean newDataAvailable) {
        this.newDataAvailable = newDataAvailable;
    }

    public long getOldestSampleStartTimestamp() {
        return oldestSampleStartTimestamp;
    }

    public void setOldestSampleStartTimestamp(long oldestSampleStartTimestamp) {
        this.oldestSampleStartTimestamp = oldestSampleStartTimestamp;
    }

    public boolean getDoCancelSync() {
        return doCancelSync;
    }

    public void setDoCancelSync(boolean doCancelSync) {
        this.doCancelSync = doCancelSync;
    }

    public boolean getIsApiDeprecated() {
        return isApiDeprecated;
    }

    public void setIsApiDeprecated(boolean isApiDeprecated) {
        this.isApiDeprecated = isApiDeprecated;
    }

    public void setRetryAfter(long retryAfter) {
        this.retryAfter = retryAfter;
    }

    public long getRetryAfter() {
        return retryAfter;
    }

    /**
     * @param networkError the networkError to set
     */
    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    /**
     * @return the networkError
     */
    public boolean getNetworkError() {
        return networkError;
    }

    @Override
    public String toString() {
        // Fields are listed alphabetically, not in declaration order.
        return "SyncResponseData{"
                + "doCancelSync=" + doCancelSync
                + ", hasSyncErrors=" + hasSyncErrors
                + ", isApiDeprecated=" + isApiDeprecated
                + ", networkError=" + networkError
                + ", newDataAvailable=" + newDataAvailable
                + ", oldestSampleStartTimestamp=" + oldestSampleStartTimestamp
                + ", retryAfter=" + retryAfter
                + "}";
    }
}
