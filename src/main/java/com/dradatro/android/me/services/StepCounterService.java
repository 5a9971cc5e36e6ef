/*
 * Keeps a step counter running in a long-lived service and persists its counts once a minute.
 * onCreate wires an automatically chosen step counter into a StepCountTracker and registers a
 * receiver for the system minute tick. Unless a sync is running, each tick posts a TickEvent on
 * the default EventBus, and its background handler inserts the tracker's current sample as a
 * movement record. Sync status and progress events refresh the step total in the ongoing
 * notification, which exists only when the service went foreground. onTaskRemoved arms a restart
 * alarm and marks the instance, so onDestroy keeps the alarms and stored values.
 */
package com.dradatro.android.me.services;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.FasterSyncExperienceState;

import java.util.Collections;

import app.core.AlarmScheduler;
import app.core.MeUtils;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MovementTable;
import app.core.NotificationChannelHelper;
import app.core.SyncEngine;
import o.SampleDatabase;
import app.core.SessionColumns;
import app.core.StepCountTracker;
import app.core.StepCounter;
import app.core.StepCounterFactory;
import app.core.VersionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCounterService extends Service {

    private static final String TAG = StepCounterService.class.getName();

    /**
     * The private constructor limits creation to code inside StepCounterService, here the tick
     * receiver.
     */
    class TickEvent {
        private TickEvent() {
        }
    }

    /**
     * Returned from onBind; it declares no methods, so binding clients get no API through it.
     */
    public class LocalBinder extends Binder {
    }

    public class SystemTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // A tick arriving during a sync is dropped, so no sample is written on that tick.
                if (SyncEngine.getInstance().isSyncing()) return;
                EventBus.getDefault().post(new TickEvent());
            }
        }
    }

    private final IBinder binder = new LocalBinder();
    private AlarmScheduler tracker;
    private NotificationManager notificationManager;
    /**
     * Set by onTaskRemoved and read in onDestroy to decide whether to cancel the alarms and clear
     * stored values.
     */
    private boolean taskRemoved = false;
    private SystemTickReceiver tickReceiver;
    private StepCounter stepSensor;
    private StepCountTracker stepRecorder;
    /**
     * Non-null only after showForegroundNotification has run, so updateNotification does nothing
     * when the service never went foreground.
     */
    private NotificationCompat.Builder notificationBuilder;

    public static Intent createIntent(Context context) {
        return new Intent(context, StepCounterService.class);
    }

    @Override
    public void onCreate() {
        // Registering first means sticky sync-status events are delivered as soon as the service
        // exists.
        EventBus.getDefault().register(this);
        // The alarm scheduler targets this service's own intent.
        tracker = new AlarmScheduler(getApplicationContext(), createIntent(getApplicationContext()));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Goes foreground on Android O and later, and on older devices that lack a hardware step
        // counter.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O) || !MeUtils.hasStepCounter(this)) {
            showForegroundNotification();
        }
        stepSensor = new StepCounterFactory().createCounter(StepCounterFactory.CounterType.AUTO, this);
        stepSensor.start();

        stepRecorder = new StepCountTracker(getApplicationContext(), stepSensor);

        // ACTION_TIME_TICK reaches only receivers registered in code, so this registration is what
        // drives the per-minute persistence.
        if (tickReceiver == null) {
            tickReceiver = new SystemTickReceiver();
            registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        Logger.debug(TAG, "onDestroy");

        // Unregistering is guarded because it throws when the receiver is not registered; the
        // error is only logged.
        try {
            unregisterReceiver(tickReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy", e);
        }

        // After a task removal, the alarm armed in onTaskRemoved and the tracker's stored values
        // are kept. Otherwise alarms 2 and 3 are cancelled and the stored values cleared.
        if (!taskRemoved) {
            tracker.cancelAlarm(2);
            tracker.cancelAlarm(3);
            stepRecorder.clearStoredValues();
        }

        tickReceiver = null;
        stepSensor.stop();
        stopForeground(true);
        // Id 123 is the same id used for startForeground and for step-count updates.
        notificationManager.cancel(123);

        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, the latest status arrives at registration. Only the
     * three successful-sync states refresh the count, which is read from the user's last stored
     * daily session.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(MeSyncStatus.CurrentOperation event) {
        switch (event) {
            case FOREGROUND_CONNECTED_OK:
            case FOREGROUND_OK_DISCONNECTED:
            case BACKGROUND_SYNC_OK:
                updateNotification(getTodaySteps());
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(FasterSyncExperienceState.SyncProgressEvent event) {
        if (event != null && event.getSession() != null) {
            updateNotification(event.getSession().steps);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed. All setup lives in
        // onCreate, so nothing is done per start.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // restart our service if necessary
        tracker.scheduleAlarm(2000, 3);

        // Keeps onDestroy from cancelling the alarm just scheduled and from clearing the tracker's
        // stored values.
        taskRemoved = true;

        super.onTaskRemoved(rootIntent);
    }

    private void showForegroundNotification() {
        // The builder is created once and then reused by updateNotification.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(getString(R.string.dradatro_me));
            notificationBuilder.setPriority(-10);
            notificationBuilder.setOngoing(true);

            Intent intent = StartActivity.getStartIntent(this, false);
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));

            if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
                createNotificationChannel();
                notificationBuilder.setChannelId("step_tracking");
            }
        }

        // Foreground start and later updates share id 123, so each update replaces this
        // notification.
        startForeground(123, notificationBuilder.build());
    }

    private int getTodaySteps() {
        SessionColumns.DailySession tmp = MeContentProvMgr.getInstance(this).getLastDailySession(MeUtils.getUserId());
        // Falls back to 0 when the user has no daily session yet.
        return tmp != null ? tmp.steps : 0;
    }

    private void updateNotification(int steps) {
        if (notificationBuilder != null && notificationManager != null) {
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setContentText(getString(R.string.notification_steps, String.valueOf(steps)));
            notificationManager.notify(123, notificationBuilder.build());
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String channelId = "step_tracking";
        String channelTitle = getResources().getString(R.string.notification_channel_step_tracking);

        NotificationChannelHelper helper = new NotificationChannelHelper(this, channelId, String.valueOf(channelTitle),
                NotificationManager.IMPORTANCE_LOW);

        helper
                .setLightsEnabled(false)
                .setVibrationEnabled(false)
                .setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .createChannel();
    }

    /**
     * persist the steps collected up until now
     * as a movement record
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(TickEvent event) {
        persistSteps();
    }

    private void persistSteps() {
        // When the tracker returns no sample, nothing is inserted.
        MovementTable.MovementRecord steps = stepRecorder.buildStepSample();
        if (steps != null) {
            SampleDatabase.getInstance(getApplicationContext()).insertMovements(Collections.singletonList(steps));
        }
    }
}
