/*
 * Handles the app's own timezone-changed broadcast. It proceeds only when a user is logged in, no
 * sync is running or blocked, and the deferral check allows it. It then compares the cached offset
 * at the current second with the device's offset. Only on a mismatch does it store a timezone
 * sample starting at that second, schedule the daily session job, notify observers of the shared
 * static notifier and report the change. The notifier is a single Observable per process, shared
 * by every instance of this receiver.
 */
package com.dradatro.android.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.services.DailySessionIntentService;

import java.util.Observable;

import app.core.ApmUtils;
import app.core.MeUtils;
import app.core.DeferredReceiver;
import app.core.SyncEngine;
import app.core.ServiceHolder;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema;

public class DradatroTimeZoneChangedReceiver extends BroadcastReceiver {
    private static final TimeZoneNotifier notifier = new TimeZoneNotifier();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is matched case-insensitively, and a null intent or null action is ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.dradatro.android.me.lite.TIMEZONE_CHANGED")) {
            // no user logged in
            if (MeUtils.getUserId() == -1) {
                return;
            }

            // skip while syncing
            if (SyncEngine.getInstance().isSyncing()) {
                return;
            }

            if (ServiceHolder.getService().syncBlocked.get()) {
                return;
            }

            DeferredReceiver deferredReceiver = new DeferredReceiver(this, context, intent);
            // When shouldDefer returns false, the intent goes to dispatch and nothing below runs
            // here. The offset comparison runs only when shouldDefer returns true.
            if (!deferredReceiver.shouldDefer()) {
                deferredReceiver.dispatch();
                return;
            }

            // calculate new offset
            long timestamp = MeUtils.truncateToSeconds(MeUtils.getCurrentTimeMillis());
            int newOffset = MeUtils.getTimezoneOffset();

            // compare with the cached offset
            if (TimeZoneCache.getInstance(context).getOffset(timestamp) != newOffset) {
                // add a zone sample
                TimezoneSampleSchema.TimezoneSample sample = new TimezoneSampleSchema.TimezoneSample();

                sample.sampleId = MeUtils.getAppIdentifier();
                sample.userId = MeUtils.getUserId();
                sample.startTimestamp = timestamp;
                sample.startTimestampZoneOffset = newOffset;

                sample.insert(context);

                // schedule a new daily session job
                DailySessionIntentService.scheduleJob(context);
                notifier.setChanged();
                notifier.notifyObservers();

                // report change
                ApmUtils.reportTimezoneChange();
            }
        }
    }

    static final class TimeZoneNotifier extends Observable {
        private TimeZoneNotifier() {
        }

        /**
         * Overriding the protected setChanged inside this nested class makes it callable from the
         * enclosing receiver. Without the changed flag set, notifyObservers would reach no
         * observer.
         */
        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }
}
