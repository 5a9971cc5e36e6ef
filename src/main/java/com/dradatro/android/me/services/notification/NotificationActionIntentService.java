/*
 * Handles the action buttons of the app's own notifications, which arrive as intents on
 * IntentService's worker thread. onHandleIntent reads the action, an optional notification id and
 * an optional extras bundle, and handleAction acts on the action string. It can turn off the
 * no-sync reminder setting, store an estimated sleep session as a manual record and start a
 * foreground sync, or open the sleep-session screen for the estimate. The originating notification
 * is cancelled only when the action reports it was handled. The two sleep actions also close the
 * notification shade.
 */
package com.dradatro.android.me.services.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.network.sample.data.SourcePlatform;

import app.core.DataUtils;
import app.core.MeUtils;
import app.core.ServiceHolder;
import app.core.SleepSessionTables;
import app.core.UserSession;

public class NotificationActionIntentService extends IntentService
{
    public NotificationActionIntentService()
    {
        super("NotificationActionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            // -1 means no id was sent, and cancelNotification skips any id below 0.
            final int notificationId = intent.getIntExtra("notificationId", -1);

            final Bundle additionalExtras = intent.hasExtra("com.dradatro.android.me.lite.action.bundle.additional")
                    ? intent.getBundleExtra("com.dradatro.android.me.lite.action.bundle.additional")
                    : null;

            // An unknown action, or a sleep action without its bundle, returns false and leaves
            // the notification showing.
            final boolean actionWasHandled = handleAction(action, additionalExtras);
            if (actionWasHandled)
            {
                cancelNotification(notificationId);
            }
        }
    }

    private boolean handleAction(String action, Bundle additionalData)
    {
        if ("com.dradatro.android.me.lite.action.TURN_OFF_NO_ORBIT_SYNC_NOTIFICATION".equals(action))
        {
            turnOffNoOrbitSync();
            return true;
        }
        if ("com.dradatro.android.me.lite.action.LOG_ESTIMATED_SLEEP_SESSION".equals(action))
        {
            if (additionalData != null)
            {
                // Bundle.getLong returns 0 for a missing key, so an absent start or stop becomes
                // epoch 0 instead of failing.
                logEstimatedSleepSession(additionalData.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.start"),
                        additionalData.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.stop"));
                // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade after the button is
                // tapped.
                sendCloseSystemDialogs();
                return true;
            }
        }
        else if ("com.dradatro.android.me.lite.action.ADJUST_ESTIMATED_SLEEP_SESSION".equals(action))
        {
            if (additionalData != null)
            {
                Intent intent = MeUtils.createSleepSessionIntentForIds(
                        this,
                        additionalData.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.start"),
                        additionalData.getLong("com.dradatro.android.me.lite.extra.estimated.sleep.stop"));
                // NEW_TASK is required when starting an activity from a service context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                sendCloseSystemDialogs();
                return true;
            }
        }
        return false;
    }

    private void cancelNotification(final int notificationId)
    {
        if (notificationId > -1)
        {
            NotificationManager nm = (NotificationManager)getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
        }
    }

    private void sendCloseSystemDialogs()
    {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void turnOffNoOrbitSync()
    {
        ServiceHolder.getService().notificationShowNoOrbitSync.set(Boolean.FALSE);
    }

    private boolean logEstimatedSleepSession(Long start, Long end)
    {
        Pair<Long, Long> sleepSession = new Pair<>(start, end);

        // sessions ending in the future are not stored
        if (sleepSession.second > System.currentTimeMillis())
        {
            // Still reports true, so the caller cancels the notification even though nothing was
            // stored.
            return true;
        }

        SleepSessionTables.SleepSession session = new SleepSessionTables.SleepSession();
        session.sampleId = DataUtils.generateUuid();
        session.userId = UserSession.getInstance().userId.get();
        session.sourcePlatform = SourcePlatform.DRADATRO;
        session.isManual = true;
        session.startTimestamp = sleepSession.first;
        session.endTimestamp = sleepSession.second;
        // Both offsets take the current zone offset, not the offset that applied at the session
        // times.
        session.startTimestampZoneOffset = MeUtils.getTimezoneOffset();
        session.endTimestampZoneOffset = MeUtils.getTimezoneOffset();
        session.calculated = 1;
        session.sleepEfficiency = -1;
        session.insert(this);

        // Starts a sync right after the insert so the new session is sent on.
        ForegroundSyncService.start(this);

        return true;
    }
}
