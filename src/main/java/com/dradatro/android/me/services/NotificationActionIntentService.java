/*
 * Handles taps on the action buttons of app notifications, one intent at a time on the
 * IntentService worker thread. The action string picks one of three paths. The first turns off the
 * no-orbit-sync notification setting. The second logs the estimated sleep session as a manual
 * session in the local store and starts a foreground sync. The third opens a screen for adjusting
 * that estimate. Start and stop times come from an extras bundle, and after a handled action the
 * notification named by the notificationId extra is cancelled.
 */
package com.dradatro.android.me.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.dradatro.android.network.sample.data.SourcePlatform;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import o.AppSettings;
import o.AppSettingsStore;
import o.DailyProgressUtil;
import o.SleepSessionContract;
import o.SleepSessionStore;
import o.UserSession;

public class NotificationActionIntentService extends IntentService {
    public NotificationActionIntentService() {
        super("NotificationActionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A missing id reads as -1, and the check at the end then skips cancelling, so only
            // ids of zero or more are ever cancelled.
            int handled = intent.getIntExtra("notificationId", -1);
            // Set only by a path that acted on the intent, so an unknown action, or a sleep action
            // without its bundle, leaves the notification showing.
            boolean notificationCancelled = false;
            Bundle data = null;
            if (intent.hasExtra("com.dradatro.android.me.lite.action.bundle.additional")) {
                data = intent.getBundleExtra("com.dradatro.android.me.lite.action.bundle.additional");
            }
            if ("com.dradatro.android.me.lite.action.TURN_OFF_NO_ORBIT_SYNC_NOTIFICATION".equals(action)) {
                // The shared static settings store is created here on first use if nothing has set
                // it yet, so the write below has a target.
                if (AppSettings.store == null) {
                    AppSettings.store = new AppSettingsStore();
                }
                AppSettings.store.noOrbitSyncNotification.set(Boolean.valueOf(false));
                notificationCancelled = true;
            } else if ("com.dradatro.android.me.lite.action.LOG_ESTIMATED_SLEEP_SESSION".equals(action)) {
                if (data != null) {
                    // Bundle.getLong returns 0 for a missing key, so absent start or stop times
                    // read as epoch zero.
                    Pair<Long, Long> estimatedStartAndStop = new Pair<>(Long.valueOf(data.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.start")), Long.valueOf(data.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.stop")));
                    // A session is logged only once its estimated stop has passed. For example, a
                    // stop one minute in the future skips logging, but the shade is still closed
                    // and the notification cancelled below.
                    if (((Long) estimatedStartAndStop.second).longValue() <= System.currentTimeMillis()) {
                        SleepSessionContract.SleepSession session = new SleepSessionContract.SleepSession();
                        session.id = UUID.randomUUID().toString();
                        session.userId = UserSession.getInstance().userId.get().longValue();
                        session.sourcePlatform = SourcePlatform.DRADATRO;
                        session.manual = true;
                        session.startTime = (Long) estimatedStartAndStop.first;
                        session.endTime = (Long) estimatedStartAndStop.second;
                        TimeZone timeZone = TimeZone.getDefault();
                        session.startOffset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
                        timeZone = TimeZone.getDefault();
                        session.endOffset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
                        session.state = 1;
                        session.syncState = -1;
                        session.localId = SleepSessionStore.getInstance(this).storeAndGetId(session);
                        ForegroundSyncService.startSync(this);
                    }
                    // Closes the open notification shade after the action button is tapped.
                    sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                    notificationCancelled = true;
                }
            } else if ("com.dradatro.android.me.lite.action.ADJUST_ESTIMATED_SLEEP_SESSION".equals(action) && data != null) {
                // The adjust screen gets the same start and stop values from the bundle, with
                // missing keys again read as 0.
                Intent sleepAdjustIntent = DailyProgressUtil.createAdjustSleepIntent(this, Long.valueOf(data.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.start")), Long.valueOf(data.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.stop")));
                sleepAdjustIntent.addFlags(268435456);
                startActivity(sleepAdjustIntent);
                sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                notificationCancelled = true;
            }
            // Both conditions must hold: an action path must have run and a real notification id
            // must have been supplied.
            if (notificationCancelled && handled >= 0) {
                ((NotificationManager) getBaseContext().getSystemService("notification")).cancel(handled);
            }
        }
    }
}
