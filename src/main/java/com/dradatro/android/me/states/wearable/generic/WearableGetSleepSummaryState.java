/*
 * Reads the sleep summary from the wearable, corrects and filters its sessions, and stores them
 * through MeContentProvMgr. initialize saves the context and, on Orbit devices with legacy
 * firmware, first asks a nested state whether sleep tracking is active. It then requests
 * SleepSummaryData and waits. The reply arrives in onGet, which hands it to processSleepSummary.
 * That method does the database work on a separate thread whose last step opens the wait, and any
 * exception escaping that thread goes to uncaughtException. context, timestamp and
 * sleepTrackingActive are set before the reply and read by the worker thread.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;
import com.dradatro.android.me.exceptions.WearableConnectionException;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import java.util.ArrayList;
import java.util.List;

import app.core.BlockingOperation;
import app.core.DateCache;
import app.core.DeviceTables;
import app.core.Payload;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.SleepSessionTables;
import app.core.SleepSummaryDecoder;
import app.core.WearableConnectionFacade;

public class WearableGetSleepSummaryState extends BlockingOperation implements Thread.UncaughtExceptionHandler,
        WearableConnectionFacade.GetCallback {

    private static final String TAG = WearableGetSleepSummaryState.class.getSimpleName();

    private final DeviceTables.DeviceRow device;
    /**
     * True when the firmware is below 2.29. It decides whether the sleep-active check runs in
     * initialize and which branch closes open sessions.
     */
    private final boolean legacyFirmware;

    private Context context;
    private long timestamp;
    /**
     * Only filled in for Orbit devices with legacy firmware and stays false otherwise. The final
     * close check only reads it for that same case.
     */
    private boolean sleepTrackingActive;

    public WearableGetSleepSummaryState(DeviceTables.DeviceRow device, long timestamp) {
        legacyFirmware = !device.isFirmwareAtLeast("2.29");
        this.device = device;
        this.timestamp = timestamp;
    }

    @Override
    public void onGet(Payload msg) {
        SleepSummaryData sleepSummaryData = ((SleepSummaryData) msg);
        processSleepSummary(sleepSummaryData);
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        this.context = ctx;

        // Must run before the data request, because the worker thread reads sleepTrackingActive
        // once the reply has arrived.
        if (device.isOrbit() && legacyFirmware) {
            final WearableGetSleepActiveConfigurationState configurationState =
                    new WearableGetSleepActiveConfigurationState();
            configurationState.initialize(ctx);

            sleepTrackingActive = configurationState.getSleepActive();
        }

        WearableConnectionFacade.requestData(ctx, new SleepSummaryDecoder(),
                SleepSummaryData.class, this);
        awaitDefault();
    }

    /**
     * Takes the reply from onGet. It starts a worker thread named after this class and then waits
     * for that thread to open the condition.
     */
    public void processSleepSummary(final SleepSummaryData summary) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MeContentProvMgr contentProvider = MeContentProvMgr.getInstance(context);

                    final List<ActivityTimeSummaryItem> invalidSleepSessions =
                            new ArrayList<>();
                    // A null or empty summary skips filtering. In that case only Orbit devices
                    // with newer firmware and Moment devices close open sessions.
                    if (summary.getSleepSummary() != null &&
                            summary.getSleepSummary().length > 0) {
                        // This is the offset WearableSetDateState stores in DateCache when it sets
                        // the clock. Every device time below has it subtracted.
                        final long timeOffset = DateCache.getInstance().getTimestamp(context);
                        final long currentTimestamp = ForegroundSyncService.getLastSyncTimestamp(context);

                        for (int i = 0; i < summary.getSleepSummary().length; i++) {
                            ActivityTimeSummaryItem summaryItem = summary.getSleepSummary()[i];

                            summaryItem.setActivityActivatedTime(summaryItem.getActivityActivatedTime() -
                                    timeOffset);

                            // Keeps only sessions that began within one day (86400000 ms) before
                            // the last sync. For example, with the last sync at T, a session
                            // starting at T minus 25 hours is rejected.
                            if (summaryItem.getActivityActivatedTime() >
                                    currentTimestamp - 86400000L) {
                                // An end time of 0 marks a session that is still open
                                if (summaryItem.getActivityDeactivatedTime() == 0L) {
                                    // Long.MAX_VALUE keeps the session open-ended and skips the
                                    // duration check below.
                                    summaryItem.setActivityDeactivatedTime(Long.MAX_VALUE);
                                } else {
                                    summaryItem.setActivityDeactivatedTime(summaryItem.getActivityDeactivatedTime() -
                                            timeOffset);

                                    // Duration in whole minutes. For example, a session from 22:00
                                    // to 06:30 gives 510, which lies inside the 5 to 1440 minute
                                    // bounds.
                                    long sleepDuration = (summaryItem.getActivityDeactivatedTime() -
                                            summaryItem.getActivityActivatedTime()) /
                                            60000L;

                                    // Rejects sessions that end in the future, last under 5
                                    // minutes, or last longer than one day.
                                    if (summaryItem.getActivityDeactivatedTime() > MeUtils.getCurrentTimeMillis() ||
                                            sleepDuration < 5L ||
                                            sleepDuration > 1440L) {
                                        invalidSleepSessions.add(summaryItem);
                                        // Nulling the slot drops the item from the array passed to
                                        // updateSleepSessions, while the list keeps it for
                                        // deletion.
                                        summary.getSleepSummary()[i] = null;
                                    }
                                }
                            } else {
                                invalidSleepSessions.add(summaryItem);
                                summary.getSleepSummary()[i] = null;
                            }
                        }

                        // Runs after the loop, so the stored array already has rejected entries
                        // set to null.
                        contentProvider.updateSleepSessions(timestamp, summary);

                        if (!invalidSleepSessions.isEmpty()) {
                            contentProvider.deleteSleepSession(MeUtils.getUserId(),
                                    invalidSleepSessions);
                        }
                    } else if (device.isOrbit() && !legacyFirmware ||
                            device.isMoment()) {
                        // No new sleep summary items: close the open sleep session.

                        contentProvider.closeOpenSleepSessions();
                    }

                    // Looks at the latest stored session only after the updates and closes above
                    // have run.
                    SleepSessionTables.SleepSession session = contentProvider.getLastSleepSession(timestamp);
                    boolean openSession = false;

                    if (session != null) {
                        if (session.isOpenEnded()) {
                            openSession = true;
                        }
                    }

                    // Firmware below 2.29 decides on closing from the sleep-active flag read in
                    // initialize, not from the summary contents.
                    if (device.isOrbit() && legacyFirmware &&
                            !sleepTrackingActive && openSession) {
                        // Firmware before 2.29: close an open session when sleep tracking is inactive.

                        contentProvider.closeOpenSleepSessions();
                    }

                    // Releases the wait once all database work is done. On failure, the catch
                    // block or uncaughtException opens it instead.
                    WearableGetSleepSummaryState.this.open();
                }
            }, TAG);

            // Routes an exception from the worker thread to uncaughtException, which records it
            // and opens the wait so nothing hangs.
            thread.setUncaughtExceptionHandler(this);
            thread.start();
            awaitDefault();
        } catch (Exception e) {
            error = e;
            condition.open();
        }
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(this.getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        error = new Exception(e);
        condition.open();
    }
}
