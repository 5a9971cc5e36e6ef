/*
 * Imports Google Fit data on an IntentService worker thread while showing an ongoing foreground
 * notification. Records are read through GoogleFitReadState, which reports back through onProgress
 * and onCalculating. A daily session is then created for the first day with data if none exists,
 * samples are processed, and a disconnected status is posted. The static running flag lets the
 * sync services skip work during an import. On success a dismissable summary replaces the ongoing
 * notification and the import counter grows by one.
 */
package com.dradatro.android.me.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.GoogleFitReadState;
import com.dradatro.android.me.states.data.SampleProcessorState;

import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import core.AppLogger;
import core.CalendarDate;
import core.DailySessionContract.DailySessionData;
import core.DailySessionStore;
import core.MetricsCalculator;
import core.PreferenceChangeHandler;
import core.SyncState.SyncType;
import core.UserSession;
import core.ValueFormatter;

public class GoogleFitImportService extends IntentService implements GoogleFitReadState.ProgressListener {
    /**
     * Persisted counter of completed imports, incremented once per run that ends without an
     * exception.
     */
    public static PreferenceChangeHandler<Integer> importCount = new PreferenceChangeHandler<>(Integer.class, "googleFitImportCount", Integer.valueOf(0));
    /**
     * Volatile because it is written on this service's worker thread and read through isRunning by
     * the sync services on their own threads.
     */
    private static volatile boolean running = false;
    /**
     * Zero until the records are read, so the first notification shows a progress bar with max 0;
     * it is later set to the record count and shown in the completion text.
     */
    private int totalCount;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public GoogleFitImportService() {
        super("GoogleFitImportService");
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        running = true;
        this.notificationManager = (NotificationManager) getSystemService("notification");
        this.notificationBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_notification).setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.settings_import_from_google_fit_notification_headline)).setContentIntent(createContentIntent()).setColor(ContextCompat.getColor(getApplicationContext(), R.color.accent)).setProgress(this.totalCount, 0, false).setOngoing(true);
        // Notification id 7 is reused by showStatus, onProgress and the completion notice, so each
        // one replaces the previous.
        startForeground(7, this.notificationBuilder.build());
        try {
            GoogleFitReadState state = new GoogleFitReadState(this);
            state.read(this);
            CalendarDate sessionStartDay = null;
            // Picks the first day with a positive count in the map's iteration order; if no such
            // day exists, no session is created.
            for (Map.Entry<String, Integer> entry : state.countsByDay.entrySet()) {
                if (entry.getValue().intValue() > 0) {
                    sessionStartDay = CalendarDate.parse(entry.getKey());
                    break;
                }
            }
            // A session is only created when a start day was found and this user has no session on
            // that day, so rerunning the import does not duplicate it.
            if (!(sessionStartDay == null || DailySessionData.findExisting(this, UserSession.getInstance().userId.getValue().longValue(), sessionStartDay.year, sessionStartDay.month, sessionStartDay.day) != null)) {
                TimeZone tz = TimeZone.getDefault();
                // The default zone's offset at the current moment, DST included, is applied to
                // both start and end; at UTC+2, for example, 7200000 ms is subtracted from the
                // day's start and end millis.
                int offset = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
                DailySessionData session = new DailySessionData();
                session.id = UUID.randomUUID().toString();
                session.userId = UserSession.getInstance().userId.getValue().longValue();
                session.startTime = sessionStartDay.getStartMillis() - offset;
                session.startUtcOffset = offset;
                session.endTime = sessionStartDay.getEndMillis() - offset;
                session.endUtcOffset = offset;
                session.day = sessionStartDay.day;
                session.month = sessionStartDay.month;
                session.year = sessionStartDay.year;
                session.source = ValueFormatter.format(0);
                UserSession user = UserSession.getInstance();
                session.weight = user.weight.getValue().floatValue();
                session.height = user.height.getValue().floatValue();
                session.age = user.getAge();
                // Unit system "m", in either case, maps to 1 and anything else to 2.
                session.unitSystem = user.unitSystem.getValue().equalsIgnoreCase("m") ? 1 : 2;
                session.extra = MetricsCalculator.calculate(user);
                session.rowId = DailySessionStore.getInstance(this).insert(session);
            }
            this.totalCount = state.records.size();
            showStatus(getString(R.string.syncing_calculate));
            (new SampleProcessorState(SyncType.FOREGROUND_SYNC)).process(this);
            MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_OK_DISCONNECTED);
        } catch (Exception e) {
            AppLogger.error("GoogleFitImportService", "onHandleIntent", e);
            // On failure the flag is cleared and the ongoing notification removed, but no
            // completion notice is posted and importCount is unchanged.
            running = false;
            stopForeground(true);
            return;
        }
        // Reached after success. The flag is cleared and a dismissable
        // completion notification replaces the ongoing one.
        running = false;
        stopForeground(true);
        this.notificationBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_notification).setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.settings_import_from_google_fit_notification_success_headline)).setContentText(getString(R.string.settings_import_from_google_fit_complete, new Object[]{Integer.valueOf(this.totalCount)})).setContentIntent(createContentIntent()).setColor(ContextCompat.getColor(getApplicationContext(), R.color.accent)).setAutoCancel(true).setOngoing(false);
        this.notificationManager.notify(7, this.notificationBuilder.build());
        // Counts every run that completed without an exception.
        importCount.set(Integer.valueOf(importCount.get().intValue() + 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here so the flag drops even if the service is destroyed outside
        // onHandleIntent.
        running = false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    private void showStatus(String status) {
        // Max 0 with the indeterminate flag shows a spinning bar instead of a count.
        this.notificationBuilder.setProgress(0, 0, true);
        this.notificationBuilder.setContentText(status);
        this.notificationManager.notify(7, this.notificationBuilder.build());
    }

    @Override
    public final void onCalculating() {
        showStatus(getString(R.string.syncing_calculate));
    }

    @Override
    public final void onProgress(int records, int recordsTotal) {
        // For 40 of 200 records, for example, the bar stands at 20 percent and the text is built
        // from the total, 200.
        this.notificationBuilder.setProgress(recordsTotal, records, false);
        this.notificationBuilder.setContentText(getString(R.string.settings_import_from_google_fit_in_progress, new Object[]{Integer.valueOf(recordsTotal)}));
        this.notificationManager.notify(7, this.notificationBuilder.build());
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a non-activity
        // context; 67108864 is FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing MainActivity
        // instead of stacking a new one.
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification here shares one
        // PendingIntent, updated in place.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, 134217728);
    }
}
