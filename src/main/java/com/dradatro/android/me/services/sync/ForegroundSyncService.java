/*
 * Runs a foreground sync as an Android service. The static start helpers put the sync type and a
 * disconnect flag into an intent, and onStartCommand reads them back and hands the sync to
 * SyncStarter. The service stops itself when a wearable-disconnect broadcast arrives, when its
 * task is removed, or when a delayed message on the shared StopHandler fires. onDestroy then
 * clears that handler and, unless the start intent said otherwise, shuts the wearable connection
 * down. isRunning and stopHandler are static, so every caller shares them, and scheduleStop and
 * cancelStop only act while a handler exists.
 */
package com.dradatro.android.me.services.sync;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.wearable.WearableBroadcastReceiver;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.initialization.MigrationActivity;

import app.core.Logger;
import app.core.NotificationChannelHelper;
import app.core.SyncEngine;
import app.core.SyncStarter;
import app.core.VersionUtils;
import app.core.WearableConnectionFacade;

public class ForegroundSyncService extends Service {
    private static final int NOTIFICATION_ID = 8008136;

    /**
     * Set in onCreate and cleared in onDestroy. While it is true, startService sends no intent at
     * all, so the sync type and flag of a later request are dropped.
     */
    private static boolean isRunning = false;
    /**
     * Created lazily by startService, replaced in onCreate and set to null in onDestroy.
     */
    private static StopHandler stopHandler;

    /**
     * Stops the whole service as soon as the wearable reports a disconnect. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wearableReceiver = new WearableBroadcastReceiver() {
        @Override
        protected void onDisconnected() {
            Logger.log("ForegroundSyncService", "Wearable disconnected");
            ForegroundSyncService.stop(getApplicationContext());
        }
    };

    /**
     * Overwritten by each start intent's extra. A null intent keeps the previous value.
     */
    private boolean disconnectWearableOnDestroy = true;

    /**
     * Queues a call stopping the service after a delay.
     */
    public static void scheduleStop() {
        // Fires stop 30000 ms (30 seconds) later. Every message uses what 0, so repeated calls
        // queue several stops and cancelStop removes them all. Without a handler the call does
        // nothing.
        if (stopHandler != null)
            stopHandler.sendEmptyMessageDelayed(0, 30000);
    }

    /**
     * Cancels a delayed call stopping the service.
     */
    public static void cancelStop() {
        if (stopHandler != null)
            stopHandler.removeMessages(0);
    }

    /**
     * Starts the service with a full foreground sync.
     * @param context required to start the service
     */
    public static void start(Context context) {
        startSync(context, true);
    }

    /**
     * Starts the service with a full foreground sync. Disconnects the wearable at the end of the
     * sync cycle, if {@code disconnectWearable} is set.
     * @param context required to start the service
     */
    public static void startSync(Context context, boolean disconnectWearable) {
        startService(context, SyncEngine.SyncType.FOREGROUND_SYNC, disconnectWearable);
    }

    /**
     * Starts the service with a sync limited for current day only.
     * @param context required to start the service
     */
    public static void startTodayOnly(Context context) {
        startService(context, SyncEngine.SyncType.FOREGROUND_TODAY_ONLY, true);
    }

    private static void startService(Context context, SyncEngine.SyncType syncType, boolean disconnectOnDestroy) {
        // Creates the handler before the service exists, so scheduleStop already works before
        // onCreate runs.
        if (stopHandler == null) {
            stopHandler = new StopHandler(context);
        }
        if (!isRunning) {
            Intent intent = new Intent(context, ForegroundSyncService.class);
            intent.putExtra("syncType", syncType.name());
            intent.putExtra("disconnectWearableOnDestroy", disconnectOnDestroy);
            // On O and later the start must go through startForegroundService, which onCreate
            // answers with startForeground. Below O no foreground notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // startForegroundService() should be immediately followed by startForeground()
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Stops the service immediately.
     * @param context required to stop the service
     */
    public static void stop(Context context) {
        // stopService ends the service however many starts it had received; onDestroy does the
        // cleanup.
        Intent intent = new Intent(context, ForegroundSyncService.class);
        context.stopService(intent);
    }

    /**
     * @param context required to access the preferences
     * @return the last sync timestamp
     */
    public static long getLastSyncTimestamp(Context context) {
        // Uses a different key from the background sync timestamp, so the two times are tracked
        // separately.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastOrbitForegroundSyncTimestamp", 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called in onCreate so it follows startForegroundService without waiting for
            // onStartCommand.
            startForeground(NOTIFICATION_ID, createNotification(getString(R.string.notification_foreground_sync_title)));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(wearableReceiver, WearableBroadcastReceiver.createIntentFilter2());
        stopHandler = new StopHandler(getApplicationContext());
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Removing queued messages before dropping the handler keeps a pending delayed stop from
        // firing after this instance is gone.
        if (stopHandler != null) {
            stopHandler.removeMessages(0);
            stopHandler = null;
        }

        // The flag comes from the start intent's extra, which defaults to true.
        if (disconnectWearableOnDestroy) {
            WearableConnectionFacade.shutdown(this, true);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(wearableReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        SyncEngine.SyncType syncType = SyncEngine.SyncType.FOREGROUND_SYNC;
        // A missing extra falls back to FOREGROUND_SYNC. valueOf throws for a name that is not a
        // SyncType constant.
        if (intent != null && intent.getStringExtra("syncType") != null) {
            syncType = SyncEngine.SyncType.valueOf(intent.getStringExtra("syncType"));
        }

        if (intent != null) {
            disconnectWearableOnDestroy = intent.getBooleanExtra("disconnectWearableOnDestroy", true);
        }

        // Every start command that reaches the service begins a sync, including a redelivered one.
        SyncStarter.getInstance().startSync(this, syncType);
        return result;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service right away.
        stop(getApplicationContext());
    }

    /**
     * Creates a notification for the service to run in the foreground when in Oreo.
     */
    private Notification createNotification(String message) {
        Intent intentNavigator = new Intent(this, MigrationActivity.class);
        // Request code 0 and no flags; tapping the notification opens MigrationActivity.
        PendingIntent pendingIntentNavigator = PendingIntent.getActivity(this, 0, intentNavigator, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntentNavigator)
                .setContentTitle(message);
        // On O and later a notification needs a channel, so the channel is created first and then
        // set by id.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
            createNotificationChannel();
            builder.setChannelId("step_tracking");
        }

        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        Resources resources = getResources();
        String name = resources.getString(R.string.notification_channel_step_tracking);
        // Low importance with no lights or vibration, and fully visible on the lock screen.
        new NotificationChannelHelper(this, "step_tracking", String.valueOf(name), NotificationManager.IMPORTANCE_LOW)
                .setLightsEnabled(false)
                .setVibrationEnabled(false)
                .setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .createChannel();
    }

    /**
     * Runs on the main looper and keeps only the application context; any message it handles stops
     * the service.
     */
    static class StopHandler extends Handler {
        private final Context context;

        public StopHandler(Context context) {
            super(Looper.getMainLooper());
            this.context = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            stop(context);
        }
    }
}
