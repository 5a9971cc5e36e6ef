/*
 * Runs a data sync as a fixed chain of state objects, each created and run through
 * initialize(context), and posts MeSyncStatus events along the way. sync() sends backend-only
 * requests to syncBackendOnly(). Every other type runs this order: wearable sync, an optional
 * Google Fit read, sample processing, wearable updates, sleep estimation, streaks, notifications,
 * widget and training plan, then the final status and the timestamps. Whichever path runs,
 * finishSync() runs in a finally block: it counts a session, clears caches, notifies listeners and
 * only then clears the syncing flag. The session count it keeps feeds isSyncDue(), which decides
 * whether the next sync counts as a first sync.
 */
package app.core;

import app.core.DeviceConstants.DeviceCategory;
import app.core.DeviceTables.DeviceRow;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dradatro.android.btle.wearable.data.ActivitySummaryItem;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.modules.detail.DetailSleepFragment;
import com.dradatro.android.me.states.GoogleFitReadState;
import com.dradatro.android.me.states.GoogleFitWriteState;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.me.states.data.FasterSyncExperienceState;
import com.dradatro.android.me.states.data.NotificationCheckerState;
import com.dradatro.android.me.states.data.SampleProcessorState;
import com.dradatro.android.me.states.data.SyncWearableState;
import com.dradatro.android.me.states.plan.UpdateTrainingPlanState;
import com.dradatro.android.me.states.util.EstimateSleepSessionsState;
import com.dradatro.android.me.states.util.UpdateAppWidgetState;
import com.dradatro.android.me.states.util.UpdateStreaksState;
import com.dradatro.android.me.states.wearable.generic.WearableDisconnectState;
import com.dradatro.android.me.states.wearable.generic.WearableSetGoalState;
import com.dradatro.android.me.states.wearable.generic.WearableUpdateActivitySummaryState;

import java.util.LinkedList;

public class SyncEngine {
    public enum SyncType {
        FOREGROUND_SYNC, BACKGROUND_SYNC, FOREGROUND_BACKEND_ONLY, FOREGROUND_TODAY_ONLY
    }

    private static SyncEngine instance;
    /**
     * Every access is guarded by synchronizing on the list itself.
     */
    private final LinkedList<SyncListener> listeners = new LinkedList<>();
    /**
     * Volatile because SyncStarter reads these flags on one thread before the sync runs on
     * another.
     */
    private volatile boolean syncing;
    private volatile boolean todayOnlySyncing;
    /**
     * Set by each non-backend sync from whether DeviceManager has a wearable device row. It starts
     * as true before any sync has run.
     */
    private boolean wearableConnected = true;

    private SyncEngine() {
    }

    public static SyncEngine getInstance() {
        if (instance == null) {
            synchronized (SyncEngine.class) {
                if (instance == null) {
                    instance = new SyncEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false and does nothing when the user is logged out or a sync is already marked as
     * running. FOREGROUND_CONNECTED_OK is posted only if sample processing does not throw.
     * finishSync() runs either way, so the flag is cleared and any exception still reaches the
     * caller.
     */
    public boolean syncBackendOnly(Context context) throws Exception {
        if (UserSession.getInstance().isLoggedIn() && !isSyncing()) {
            syncing = true;
            try {
                new SampleProcessorState(SyncType.FOREGROUND_BACKEND_ONLY).initialize(context);
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_CONNECTED_OK);
            } finally {
                finishSync();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the count that finishSync() increments. A count of 0 or 1 gives false, which sync()
     * treats as a first sync and which makes it pass 30 instead of 7 to GoogleFitReadState.
     */
    public boolean isSyncDue() {
        return UserSession.getInstance().getSessionCount() > 1;
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Needs both flags, because finishSync() leaves todayOnlySyncing set. Clearing syncing alone
     * is what makes this false once the sync ends.
     */
    public boolean isTodayOnlySyncing() {
        return syncing && todayOnlySyncing;
    }

    /**
     * A listener added while a sync is running is not called now. It hears from the next
     * notifyListeners() call, and the immediate callback runs outside the lock.
     */
    public void addListener(SyncListener listener, boolean notifyIfNotSyncing) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        if (notifyIfNotSyncing && !syncing) {
            listener.onSyncChanged();
        }
    }

    public void removeListener(SyncListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The list is copied under the lock and the copy is iterated outside it. Callbacks can
     * therefore add or remove listeners without a ConcurrentModificationException, and no callback
     * runs while the lock is held.
     */
    public void notifyListeners() {
        LinkedList<SyncListener> copy;
        synchronized (listeners) {
            copy = (LinkedList<SyncListener>) listeners.clone();
        }
        for (SyncListener listener : copy) {
            listener.onSyncChanged();
        }
    }

    public boolean isWearableConnected() {
        return wearableConnected;
    }

    /**
     * The sync timestamps go straight to the default SharedPreferences, not through
     * PreferenceStore. apply() writes them asynchronously.
     */
    private void saveBackgroundSyncTimestamp(final Context context, final long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lastOrbitBackgroundSyncTimestamp", timestamp)
                .apply();
    }

    private void saveForegroundSyncTimestamp(final Context context, final long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lastOrbitForegroundSyncTimestamp", timestamp)
                .apply();
    }

    private void saveSyncTimestamp(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("lastSyncTimestamp", System.currentTimeMillis())
                .apply();
    }

    /**
     * Listeners are notified before syncing is cleared, so a listener that calls isSyncing()
     * inside onSyncChanged() still reads true.
     */
    private void finishSync() {
        UserSession.getInstance().countSession();
        SummaryLoaderBase.clearCache();
        DetailSleepFragment.clearCaches();
        notifyListeners();
        syncing = false;
    }

    /**
     * todayOnlySyncing is reset before the login check. Backend-only requests return before
     * syncing is set here, because syncBackendOnly() sets it on its own. This method does not
     * check isSyncing(); SyncStarter does that before calling it.
     */
    public boolean sync(Context context, SyncType type) throws Exception {
        todayOnlySyncing = false;
        if (!UserSession.getInstance().isLoggedIn()) {
            return false;
        }
        if (type == SyncType.FOREGROUND_BACKEND_ONLY) {
            return syncBackendOnly(context);
        }
        syncing = true;
        // Read before finishSync() counts this run, so a first sync is still treated as first all
        // the way through.
        boolean isFirstSync = !isSyncDue();
        try {
            DeviceRow wearable = DeviceManager.getInstance(context).getFirstByCategory(DeviceCategory.WEARABLE);
            wearableConnected = wearable != null;

            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.START_OVERALL_SYNC);
            if (type == SyncType.FOREGROUND_TODAY_ONLY) {
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.TODAY_ONLY_SYNC_STARTED);
                todayOnlySyncing = true;
            }
            SyncWearableState syncWearableState = new SyncWearableState(wearable, type);
            syncWearableState.initialize(context);
            // The timer starts after the wearable sync, so the reported durations leave out the
            // wearable transfer.
            long startTime = System.currentTimeMillis();
            // This local shadows the field. The field reflects whether a wearable row exists,
            // while this value is whether SyncWearableState reports itself synced, and it gates
            // the goal update and the Google Fit write.
            final boolean wearableConnected = syncWearableState.isSynced();
            if (SensorRegistry.isSensorAvailable((short) 3, context)) {
                // Passes 30 on a first sync and 7 otherwise.
                GoogleFitReadState googleFitReadAggregatingState = new GoogleFitReadState(isFirstSync ? 30 : 7);
                googleFitReadAggregatingState.initialize(context);
                CalendarDate firstDayWithSteps = googleFitReadAggregatingState.findFirstDayWithSteps();
                // Daily sessions are created, and an extra FOREGROUND_SYNC sample pass runs, only
                // on a first sync where a first day with steps was found. Otherwise a today-only
                // sync without a wearable runs FasterSyncExperienceState, the same as when the
                // sensor is unavailable.
                if (!isFirstSync || firstDayWithSteps == null) {
                    if (wearable == null && type == SyncType.FOREGROUND_TODAY_ONLY) {
                        new FasterSyncExperienceState(true).initialize(context);
                    }
                } else {
                    ApmUtils.reportGoogleFitReadAggregationDuration(System.currentTimeMillis() - startTime);
                    new CreateDailySessionsState(isFirstSync, firstDayWithSteps).initialize(context);
                    new SampleProcessorState(SyncType.FOREGROUND_SYNC).initialize(context);
                }
            } else if (wearable == null && type == SyncType.FOREGROUND_TODAY_ONLY) {
                new FasterSyncExperienceState(true).initialize(context);
            }
            // Runs for every type that reaches this point, even after the extra pass above.
            SampleProcessorState sampleProcessorState = new SampleProcessorState(type);
            sampleProcessorState.initialize(context);
            if (type == SyncType.FOREGROUND_SYNC) {
                ApmUtils.reportOverallDuration(System.currentTimeMillis() - startTime, isFirstSync);
            }
            ActivitySummaryItem activitySummary = syncWearableState.getActivitySummary();
            if (activitySummary != null) {
                new WearableUpdateActivitySummaryState(activitySummary).initialize(context);
            }
            if (wearableConnected) {
                new WearableSetGoalState().initialize(context);
            }
            // Only a background sync disconnects the wearable here.
            if (type == SyncType.BACKGROUND_SYNC) {
                new WearableDisconnectState().initialize(context);
            }
            new EstimateSleepSessionsState().initialize(context);
            if (wearableConnected) {
                new GoogleFitWriteState().initialize(context);
            }
            new UpdateStreaksState().initialize(context);

            new NotificationCheckerState(type == SyncType.BACKGROUND_SYNC).initialize(context);
            new UpdateAppWidgetState().initialize(context);
            new UpdateTrainingPlanState().initialize(context);
            // When isEligible is true, API_DEPRECATED is posted instead of the status for the sync
            // type.
            if (sampleProcessorState.isEligible(context)) {
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.API_DEPRECATED);
            } else if (type == SyncType.FOREGROUND_SYNC) {
                if (wearableConnected) {
                    MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_CONNECTED_OK);
                } else {
                    MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_OK_DISCONNECTED);
                }
            } else if (type == SyncType.FOREGROUND_TODAY_ONLY) {
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.TODAY_ONLY_SYNC_FINISHED);
            } else {
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.BACKGROUND_SYNC_OK);
            }
            long timestamp = System.currentTimeMillis();
            // A today-only sync stores neither type-specific timestamp. lastSyncTimestamp is
            // written for every type that reaches this point.
            switch (type) {
                case FOREGROUND_SYNC:
                    saveForegroundSyncTimestamp(context, timestamp);
                    break;
                case BACKGROUND_SYNC:
                    saveBackgroundSyncTimestamp(context, timestamp);
                    break;
            }
            saveSyncTimestamp(context);
            return true;
        } finally {
            // Runs even when a state throws, so syncing is always cleared and the exception still
            // reaches the caller.
            finishSync();
        }
    }

    public interface SyncListener {
        void onSyncChanged();
    }
}
