package com.dradatro.android.me.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.services.DailySessionIntentService;
import com.dradatro.android.me.services.TimeChangedService;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;

import app.core.AutomatedSyncGuard;
import app.core.MeUtils;
import app.core.DeferredReceiver;
import app.core.SyncEngine;

public class TimeChangedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the system ACTION_TIME_CHANGED is handled. The match ignores case.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_TIME_CHANGED)) {
            // no user logged in
            if (MeUtils.getUserId() == -1) {
                return;
            }

            // skip while syncing
            if (SyncEngine.getInstance().isSyncing()) {
                return;
            }

            DeferredReceiver deferredReceiver = new DeferredReceiver(this, context, intent);
            if (!deferredReceiver.shouldDefer()) {
                deferredReceiver.dispatch();
                return;
            }

            // send a TZ event first
            Intent sendIntent = new Intent("com.dradatro.android.me.lite.TIMEZONE_CHANGED");
            // An explicit class, so the broadcast reaches only DradatroTimeZoneChangedReceiver.
            sendIntent.setClass(context, DradatroTimeZoneChangedReceiver.class);
            context.sendBroadcast(sendIntent);

            long millis = MeUtils.getTodayStartMillis();
            // The rescheduling below is skipped when the start of today is at most 12 hours, that
            // is 43,200,000 ms.
            if (millis <= AlarmManager.INTERVAL_HOUR * 12) return;

            // schedule a new daily session job
            DailySessionIntentService.scheduleJob(context);

            // schedule a background sync
            BackgroundSyncIntentService.schedule(context);

            // reschedule the automated sync
            AutomatedSyncGuard.scheduleSync(context);

            // insert an empty movement sample
            TimeChangedService.enqueue(context);
        }
    }
}
