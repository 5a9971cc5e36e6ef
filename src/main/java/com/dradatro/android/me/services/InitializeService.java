/*
 * Performs app start work in a started service on its own handler thread. onStartCommand admits
 * one run at a time through a static flag, optionally goes foreground with a busy notification,
 * and posts a single message whose bundle says whether this is an initial sync. On an initial sync
 * the handler starts a foreground sync and waits for the first sync change. Otherwise it holds a
 * partial wake lock while it prepares the timezone cache, schedules the tick and background sync
 * jobs, starts the step counter, and loads streaks and plans, then stops. onDestroy quits the
 * thread and clears the flag, so a later start runs again.
 */
package com.dradatro.android.me.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.initialization.MigrationActivity;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.MeUtils;
import app.core.NotificationChannelHelper;
import app.core.PlanContentProviderManager;
import app.core.SyncEngine;
import app.core.ServiceHolder;
import app.core.StreakManager;
import app.core.SyncStarter;
import app.core.TimeZoneCache;
import app.core.UserSession;
import app.core.VersionUtils;

public class InitializeService extends Service {

    /**
     * Static, so it spans service instances. It is set on the first start and cleared only in
     * onDestroy, so starts arriving in between post no further message.
     */
    private static final AtomicBoolean initializing = new AtomicBoolean(false);
    private HandlerThread handlerThread;
    private InitHandler handler;

    /**
     * Runs on handlerThread's looper, so all initialization happens off the main thread, one
     * message at a time.
     */
    final class InitHandler extends Handler {

        private PowerManager.WakeLock wakeLock;

        public InitHandler(Looper looper) {
            super(looper);
        }

        /**
         * Removes itself on its first callback so it acts only once, then stops the service.
         */
        private final SyncEngine.SyncListener syncListener = new SyncEngine.SyncListener() {

            @Override
            public void onSyncChanged() {
                SyncEngine.getInstance().removeListener(this);
                releaseAndStop();
            }
        };

        @Override
        public void handleMessage(Message msg) {

            Context appContext = getApplicationContext();

            // An initial-sync message only starts a foreground sync. The service keeps running
            // until onSyncChanged stops it, and no wake lock is taken on this path.
            if (msg.getData() != null && msg.getData().getBoolean("InitialSync", false)) {
                SyncEngine.getInstance().addListener(syncListener, false);
                SyncStarter.getInstance().startSync(appContext, SyncEngine.SyncType.FOREGROUND_SYNC);
                return;
            }
            //acquire wakelock until initialization is finished
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "InitializerService");
            wakeLock.acquire();

            // The returned instance is unused. The call exists for its creation side effect before
            // SystemTickService.schedule reads the same cache.
            TimeZoneCache.getInstance(appContext);

            // system tick job
            SystemTickService.schedule(appContext);

            // hardware step counter
            if (ServiceHolder.getService().usePhoneAsStepSource.get() && UserSession.getInstance().isLoggedIn())
                MeUtils.startStepCounterService(appContext);

            // sync service
            BackgroundSyncIntentService.schedule(appContext);

            StreakManager.getInstance().loadStreaks(appContext);

            PlanContentProviderManager.getInstance(appContext).initPlansFromJson(getBaseContext());

            // Stops the service once the synchronous work above returns; onDestroy then resets the
            // initializing flag.
            releaseAndStop();
        }

        private void releaseAndStop() {
            // Checking isHeld means only a lock actually taken is released, as on the initial-sync
            // path, which takes none.
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();

            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("InitializerServiceThread");
        handlerThread.start();
        handler = new InitHandler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerThread.quit();
        initializing.set(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String NOTIFICATION_TITLE_KEY = "Intent.Extra.InitializerService.Notification.Title";
        final String SHOW_NOTIFICATION_KEY = "Intent.Extra.InitializerService.Notification";
        final String SHOW_INITIAL_SYNC_KEY = "Intent.Extra.InitializerService.InitialSync";

        // While a run is in progress, further starts do nothing here beyond returning the restart
        // mode below.
        if (!initializing.get()) {
            initializing.set(true);

            // show a busy notification unless it was turned off
            if (intent != null && intent.getBooleanExtra(SHOW_NOTIFICATION_KEY, true)) {
                String title = intent.getStringExtra(NOTIFICATION_TITLE_KEY);

                if (title == null) {
                    title = getString(R.string.migrate_updating);
                }
                startForeground(8008135, buildNotification(title));
            }

            // hand the work to the handler thread
            Message msg = handler.obtainMessage();

            Bundle bundle = new Bundle();
            // A null intent counts as not an initial sync.
            bundle.putBoolean("InitialSync", (intent != null && intent.getBooleanExtra(SHOW_INITIAL_SYNC_KEY, false)));
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        // Asks the system to restart the service with the last intent if it is killed before
        // stopping itself.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification(String title) {
        // Tapping the notification opens MigrationActivity; the request code and flags are both 0.
        PendingIntent launchContentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MigrationActivity.class), 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(launchContentIntent)
                .setContentTitle(title);

        // Notification channels exist only from API 26, so older versions leave the channel unset.
        // On newer versions this notification posts to the weekly_summary channel id.
        if (VersionUtils.isAtLeast(26)) {
            String NOTIFICATION_CHANNEL_ID = "weekly_summary";
            createNotificationChannel(NOTIFICATION_CHANNEL_ID);

            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        return notificationBuilder.build();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId) {
        String channelTitle = getResources().getString(R.string.notification_channel_weekly_summary);

        NotificationChannelHelper helper = new NotificationChannelHelper(this, channelId, String.valueOf(channelTitle),
                NotificationManager.IMPORTANCE_LOW);

        helper
                .setLightsEnabled(false)
                .setVibrationEnabled(false)
                .setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .createChannel();
    }
}
