package app.core;

import android.content.Context;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Util helper class providing {@link SyncTiming} and several additional methods for the syncing
 * process.
 *
 * @see SyncTiming
 */
public class AutomatedSyncGuard {

    private SyncTiming config;

    /**
     * Timing settings are read once here, so later changes are not seen by this instance.
     */
    public AutomatedSyncGuard() {
        final long syncGuardIntervalMillis = TimingSettings.getInstance().syncGuardIntervalMillis.get().longValue();
        final long syncWindowMillis = TimingSettings.getInstance().syncWindowMillis.get().longValue();
        final long utcOffsetMillis = TimingSettings.getInstance().utcOffsetMillis.get().longValue();
        config = new SyncTiming(syncGuardIntervalMillis, syncWindowMillis, utcOffsetMillis);
    }

    /**
     * Each call builds a new scheduler, whose new guard reads the settings again.
     */
    public static void scheduleSync(Context context) {
        AutomatedBackendSyncScheduler scheduler = new AutomatedBackendSyncScheduler();
        scheduler.scheduleSync(context);
    }

    /**
     * Checks whether it is allowed to sync at all, based on the configured timing.
     *
     * @return true if the config's timing values are fully set and valid.
     */
    public boolean isSyncAllowed() {
        // All three values must be non-null before any arithmetic, since unboxing a null Long
        // throws NullPointerException.
        final boolean timingNotSet = !(config.getSyncGuardInterval() != null &&
                config.getSyncWindow() != null &&
                config.getUtcOffset() != null
        );
        Logger.debug("AutomatedSync util", "syncGuardIntervalInMills: " + config.getSyncGuardInterval());
        Logger.debug("AutomatedSync util", "syncWindowInMills: " + config.getUtcOffset());
        Logger.debug("AutomatedSync util", "utcOffsetInMills: " + config.getSyncWindow());
        // Interval and utcOffset must be strictly positive. The window is only checked for null.
        return (!timingNotSet &&
                config.getSyncGuardInterval() > 0 &&
                config.getUtcOffset() > 0);
    }

    /**
     * Util method that compares the values of endTimestamp and startTimestamp.
     *
     * @return true if the endTimestamp is later than the startTimestamp.
     */
    public boolean isAfter(long startTimestamp, long endTimestamp) {
        return endTimestamp > startTimestamp;
    }

    /**
     * @return difference between the configured interval and the utc offset.
     */
    public long getSyncStartOffset() {
        // For example, a 24 h interval and 2 h offset give 22 h. triggerSync uses this as the
        // minimum gap since the last sync.
        return config.getSyncGuardInterval() - config.getUtcOffset();
    }

    /**
     * Checks whether it's allowed to trigger the sync, based on the staged rollout threshold of
     * the tag manager container and a random number.
     */
    public boolean isTriggeringAllowed() {
        // Without a loaded container, triggering is never allowed.
        final ContainerHolder containerHolder = ContainerManager.getInstance().getContainerHolder();
        boolean ret = false;
        if (containerHolder != null && containerHolder.getContainer() != null) {
            // get current staged rollout threshold
            double threshold = containerHolder.getContainer().getDouble("gtagSampleSyncStagedRolloutAutomatedTriggerThreshold");
            // generate random number
            double random = Math.random();
            // Math.random is in [0, 1), so a threshold of 0.25 passes about a quarter of calls and
            // 1 or more passes every call.
            if (random <= threshold) {
                ret = true;
            } else {
                ret = false;
            }
        }

        Logger.debug("AutomatedSync util", "isTriggeringAllowed: " + ret);

        return ret;
    }

    /**
     * @return the timestamp of the next sync plus a random offset.
     * @see SyncTiming
     */
    public long nextSyncTime(long currentTimestamp) {
        // Adds between 0 and utcOffset in whole seconds to the slot computed by SyncTiming.
        return config.nextSyncTime(currentTimestamp) + config.randomOffset();
    }
}
