/*
 * Imports step data from Google Fit on the IntentService worker thread while showing an ongoing
 * progress notification. onHandleIntent reads days through GoogleFitReadState, which reports back
 * through onStarted and onProgress to update the notification. It then makes sure a daily session
 * row exists for the first day with steps, and runs SampleProcessorState as a foreground-type
 * processing pass. The static running flag lets background sync skip its work during an import,
 * and importCount keeps a persisted count of attempts. The notification manager and builder are
 * set at the start of onHandleIntent, and the progress callbacks depend on them already existing.
 */
package com.dradatro.android.me.services.sync;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.GoogleFitReadState;
import com.dradatro.android.me.states.data.SampleProcessorState;

import app.core.CalendarDate;
import app.core.MetricDefaults;
import app.core.MeUtils;
import app.core.NotificationChannelHelper;
import app.core.Navigator;
import app.core.EnergyCalculator;
import app.core.Logger;
import app.core.Preference2;
import app.core.SessionColumns;
import app.core.SyncEngine;
import app.core.UserSession;
import app.core.VersionUtils;

/**
 * An intent service that imports stepcount data from google fit.
 */
public class GoogleFitImportService extends IntentService implements GoogleFitReadState.ProgressListener {
    /**
     * Increased after every handled intent, whether or not the import succeeded.
     */
    public static Preference2<Integer> importCount = new Preference2<>(Integer.class, "googleFitImportCount", 0);

    private static final int NOTIFICATION_ID = 77;
    /**
     * Volatile because isRunning reads it from other threads while the worker thread writes it.
     */
    private static volatile boolean running = false;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Number of days to sync. It is 0 until the reader reports, so on a new instance the first
     * progress bar has a maximum of 0.
     */
    private int totalCount;

    public GoogleFitImportService() {
        super("GoogleFitImportService");
    }

    /**
     * @return true if the Google Fit import is currently running, false otherwise.
     */
    public static boolean isRunning() {
        return running;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        String name = context.getString(R.string.notification_channel_google_fit_import);
        new NotificationChannelHelper(context, "google_fit_import_channel", String.valueOf(name), NotificationManager.IMPORTANCE_LOW)
                .setLightsEnabled(false)
                .setVibrationEnabled(false)
                .setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .createChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here as well as at the end of onHandleIntent.
        running = false;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        // intentionally empty
    }

    @Override
    public void onStarted() {
        this.updateStatus(getString(R.string.syncing_calculate));
    }

    @Override
    public void onProgress(int index, int count) {
        this.updateProgress(index, count);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before any work, so a background sync that checks isRunning skips while the import
        // runs.
        running = true;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The foreground notification must be up before the callbacks call notify on
        // notificationBuilder.
        showForegroundNotification();

        boolean imported = false;
        try {
            GoogleFitReadState readState = new GoogleFitReadState(0, this);
            readState.initialize(this);

            // Only the first day with steps gets a session row, and only if no row exists for it
            // yet.
            storeSession(readState.findFirstDayWithSteps());

            this.totalCount = readState.getDaysToSync().size();

            updateStatus(getString(R.string.syncing_calculate));

            SampleProcessorState processorState = new SampleProcessorState(SyncEngine.SyncType.FOREGROUND_SYNC);

            processorState.initialize(this);
            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_OK_DISCONNECTED);
            // Reached only if every step above succeeded. Any exception just gets logged and
            // leaves this false, so no result notification is shown.
            imported = true;
        } catch (Exception e) {
            Logger.log("GoogleFitImportService", "onHandleIntent", e);
        }

        // Runs on success and on failure: it clears the flag and removes the ongoing notification,
        // because passing true takes the notification away with the foreground state.
        running = false;
        stopForeground(true);
        if (imported)
            showResultNotification();
        importCount.set(importCount.get() + 1);
    }

    private void storeSession(CalendarDate date) {
        // Null means no day with steps was found, so nothing is stored.
        if (date == null)
            return;

        SessionColumns.DailySession row = SessionColumns.DailySession.findByDate(this,
                MeUtils.getUserId(), date.year, date.month, date.day);

        // An existing row for that date is kept unchanged.
        if (row != null)
            return;

        buildSessionRecord(date).save(this);
    }

    private void showForegroundNotification() {
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.settings_import_from_google_fit_notification_headline))
                .setContentIntent(createContentIntent())
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.accent))
                .setProgress(totalCount, 0, false)
                .setOngoing(true);

        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
            createNotificationChannel(getBaseContext());
            notificationBuilder.setChannelId("google_fit_import_channel");
        }

        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void updateProgress(int progress, int count) {
        // Arguments are maximum first, then progress: onProgress(3, 10) shows 3 of 10, and the
        // text names the total count.
        notificationBuilder.setProgress(count, progress, false);
        notificationBuilder.setContentText(getString(R.string.settings_import_from_google_fit_in_progress, count));
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void updateStatus(String text) {
        // Switches to an indeterminate bar while the text describes the current phase.
        notificationBuilder.setProgress(0, 0, true);
        notificationBuilder.setContentText(text);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void showResultNotification() {
        // A new builder replaces the ongoing one. The result can be dismissed, clears itself on
        // tap, and reports totalCount.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.settings_import_from_google_fit_notification_success_headline))
                .setContentText(getString(R.string.settings_import_from_google_fit_complete, totalCount))
                .setContentIntent(createContentIntent())
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.accent))
                .setAutoCancel(true)
                .setOngoing(false);

        // Only sets the channel id; the channel itself was created in showForegroundNotification.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
            notificationBuilder.setChannelId("google_fit_import_channel");
        }

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private SessionColumns.DailySession buildSessionRecord(CalendarDate date) {
        final int timezoneOffset = MeUtils.getTimezoneOffset();

        SessionColumns.DailySession session = new SessionColumns.DailySession();
        session.sampleId = MeUtils.getAppIdentifier();
        session.userId = MeUtils.getUserId();

        // The local day boundaries are shifted by the offset, and the offset is stored next to
        // each timestamp.
        session.startTimestamp = date.startOfDayMillis() - timezoneOffset;
        session.startTimestampZoneOffset = timezoneOffset;
        session.endTimestamp = date.endOfDayMillis() - timezoneOffset;
        session.endTimestampZoneOffset = timezoneOffset;

        session.calendarDay = date.day;
        session.calendarMonth = date.month;
        session.calendarYear = date.year;

        session.stepsGoalThreshold = MetricDefaults.getMetricGoal(0);

        UserSession userSession = UserSession.getInstance();

        session.height = userSession.height.getDefaultValue();
        session.weight = userSession.weight.getDefaultValue();
        session.age = userSession.getAge();
        // A gender of "m" in any letter case maps to 1; every other value maps to 2.
        session.gender = userSession.gender.getDefaultValue().equalsIgnoreCase("m") ? 1 : 2;
        session.bmr = EnergyCalculator.calculateBmr(userSession);

        return session;
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(getApplicationContext(), Navigator.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT, so the progress and result notifications reuse
        // one pending intent to Navigator.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
