/*
 * Copies Google Fit step history into the local sample database as one-minute records with sensor
 * id 3, running as a blocking operation. initialize connects a GoogleApiClient, subscribes to
 * cumulative step recording and calls runSync. runSync fills two day-keyed maps, one with Google
 * Fit daily aggregates and one with local daily sums. It then picks the days where Google Fit
 * reports more steps and re-reads each of those days per minute in syncDay. countPointSteps
 * spreads each aggregated point over one-minute records in pendingSamples and uses lastSampleEnd
 * to keep the records apart; syncDay resets both for each day.
 */
package com.dradatro.android.me.states;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.ApmUtils;
import app.core.GoogleFitHelper;
import app.core.Logger;
import app.core.MainActivity;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.MovementTable;
import app.core.NotificationChannelHelper;
import app.core.Preference2;
import o.SampleDatabase;
import app.core.VersionUtils;

public class GoogleFitReadState extends BlockingOperation {

    /**
     * Receives onStarted once when runSync begins, then onProgress(0, total), then one call per
     * synced day with the number of days finished so far.
     */
    public interface ProgressListener {
        void onStarted();

        void onProgress(int day, int totalDays);
    }

    /**
     * First day read when daysBack is 0; in that case runSync walks forward from here to today
     * instead of looking back a fixed number of days.
     */
    private static final CalendarDate originDay = new CalendarDate(10, 10, 2014);

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    /**
     * Set when a recoverable connection failure posts the reconnect notification and cleared on
     * the next successful connect, so the notification appears at most once per run of failures.
     */
    public static Preference2<Boolean> hasShownConnectionLostNotification = new Preference2<>(Boolean.class, "hasShownConnectionLostNotification", false);

    private int daysBack;

    private ProgressListener listener;

    /**
     * Both maps are keyed by the day's toIsoString value; runSync pre-fills them with 0 for each
     * day in range, so every day gets compared even when no data exists.
     */
    private TreeMap<String, Integer> localSteps = new TreeMap<>();
    private TreeMap<String, Integer> remoteSteps = new TreeMap<>();
    /**
     * Filled by runSync; callers read it through getDaysToSync after initialize returns.
     */
    private List<CalendarDate> daysToSync = new ArrayList<>();
    /**
     * Per-day state shared by syncDay and countPointSteps: pendingSamples collects the minute
     * records to insert, and lastSampleEnd holds the timestamp of the last one queued.
     */
    private List<MovementTable.MovementRecord> pendingSamples = new LinkedList<>();
    private long lastSampleEnd = 0;

    private GoogleApiClient client;

    private Context context;

    public GoogleFitReadState(int daysBack) {
        this(daysBack, null);
    }

    public GoogleFitReadState(int daysBack, ProgressListener listener) {
        this.daysBack = daysBack;
        this.listener = listener;
    }

    @Override
    public void initialize(Context context) throws Exception {

        long startTime = System.currentTimeMillis();

        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.SYNCING_GOOGLE_FIT);

        this.context = context;

        client = GoogleFitHelper.createClient(context);

        // Blocks until the connection succeeds or fails; the result decides between syncing and
        // the reconnect notification.
        ConnectionResult connectionResult = client.blockingConnect();

        if (connectionResult.isSuccess()) {
            hasShownConnectionLostNotification.set(false);

            // await blocks until the subscription call returns, so recording is requested before
            // any history is read.
            Fitness.RecordingApi.subscribe(client, DataType.TYPE_STEP_COUNT_CUMULATIVE).await();

            try {
                runSync();
            } finally {
                // Disconnecting in finally releases the client even when runSync throws.
                client.disconnect();
            }
        } else if (GoogleFitHelper.isRecoverableError(connectionResult)) {
            if (!hasShownConnectionLostNotification.get()) {
                hasShownConnectionLostNotification.set(true);
                showReconnectNotification(context);
            }
        }

        // Duration and success are reported on every path, including a failed connect.
        ApmUtils.reportGoogleFitReadDuration(System.currentTimeMillis() - startTime);
        ApmUtils.reportGoogleFitReadSuccess(connectionResult.isSuccess());

    }

    public List<CalendarDate> getDaysToSync() {
        return daysToSync;
    }

    /**
     * Scans remoteSteps in ascending key order and returns the first day with a positive Google
     * Fit total, or null if there is none.
     */
    public CalendarDate findFirstDayWithSteps() {
        for (Map.Entry<String, Integer> entry : remoteSteps.entrySet()) {
            if (entry.getValue() > 0) {
                return CalendarDate.parse(entry.getKey());
            }
        }
        return null;
    }

    // determine which days need syncing, then sync each day
    private void runSync() {

        if (listener != null) {
            listener.onStarted();
        }

        // daysBack 0 selects a full walk from originDay with server queries enabled; any other
        // value looks back that many days from today without server queries.
        boolean shallWalkForward = daysBack == 0;

        // Create days-map to remember which days need syncing
        CalendarDate endDay = CalendarDate.today();
        CalendarDate startDay = CalendarDate.today().minusDays(daysBack);

        if (shallWalkForward) {
            startDay = originDay.copy();
        }

        // Both ends are shifted by the same timezone offset that fillRemoteMap uses when it turns
        // bucket start times back into days.
        long startMillis = startDay.startOfDayMillis() - MeUtils.getTimezoneOffset();
        long endMillis = endDay.endOfDayMillis() - MeUtils.getTimezoneOffset();

        // time range of the last n days (or everything since the origin day when walking forward)
        long queryStartTime = startMillis;

        long queryEndTime = endMillis;

        logIf("Range: " + sdf.format(queryStartTime) + " - " + sdf.format(queryEndTime), true);

        // the day distance is taken once, before startDay advances
        int dayCount = CalendarDate.daysBetween(startDay, endDay);
        // startDay is advanced in place by tomorrow(), so after the loop it no longer holds the
        // range start; queryStartTime keeps that value.
        for (int i = 0; i < dayCount; i++) {
            localSteps.put(startDay.toIsoString(), 0);
            remoteSteps.put(startDay.toIsoString(), 0);
            startDay.tomorrow();
        }

        // next: fill remote & local map with corresponding step counts
        fillRemoteMap(queryStartTime, queryEndTime, shallWalkForward);
        // Both maps must be complete before the comparison below.
        fillLocalMap(queryStartTime, queryEndTime);

        logIf("done filling maps", true);

        // now determine which days need to be synced by comparing remoteSteps to localSteps
        for (Map.Entry<String, Integer> entry : remoteSteps.entrySet()) {
            String day = entry.getKey();
            int remote = entry.getValue();

            // A day missing from localSteps counts as 0 steps.
            int local = localSteps.get(day) == null ? 0 : localSteps.get(day);

            // Selects a day only when Google Fit has more steps: local 500 and remote 800 selects
            // it, while local 800 and remote 500 skips it.
            if (needsSync(local, remote)) {
                logIf("needs sync: " + day + ", local: " + local + ", remote: " + remote, true);
                // add day to sync-list
                daysToSync.add(CalendarDate.parse(day));
            } else {
                logIf("no need to sync: " + day + ", local: " + local + ", remote: " + remote, true);
            }
        }

        // lastEntry is the highest key in each map; the marker is inserted only when that entry
        // shows no steps on either side.
        if (remoteSteps.lastEntry().getValue() == 0 && localSteps.lastEntry().getValue() == 0) {
            // if there will be no days to sync, mark the day as sync'ed with an entry that has steps = 0
            // this is important so that all days have a marker for the filling algorithm
            // insert marker
            MovementTable.MovementRecord syncMarker = new MovementTable.MovementRecord(MeUtils.getUserId(), 0, MeUtils.currentMinuteMillis(), (short) 3, MovementTable.MovementKind.STEP);
            // The marker is stored with sensor id 3 like the synced records, so it belongs to the
            // same source that fillLocalMap sums.
            SampleDatabase.getInstance(context).insertMovements(Collections.singletonList(syncMarker));
            logIf("no days to sync - adding 0 step marker for filling algorithm", true);
        }

        if (daysToSync.size() > 0) {
            logIf("days to sync: " + TextUtils.join(", ", daysToSync), true);
        }

        // Reports 0 of total before the first day is synced, even when total is 0.
        notifyProgress(0, daysToSync.size());

        // after all days-to-sync have been determined, actually sync them
        for (int i = 0; i < daysToSync.size(); i++) {
            // Days are synced in remoteSteps key order, because daysToSync was built from that
            // iteration.
            syncDay(daysToSync.get(i), shallWalkForward);
            notifyProgress(i + 1, daysToSync.size());
        }

        // Marks every day collected in daysToSync as dirty in one call after the loop, including
        // days whose read returned early.
        MeContentProvMgr.getInstance(context).setDailySessionsDirty(MeUtils.getUserId(), daysToSync);

    }

    // Get all data in the time range aggregated by day and fill remoteSteps-map
    private void fillRemoteMap(long queryStartTime, long queryEndTime, boolean enableServerQueries) {

        log("fill remote map");

        DataSource stepSource = createDataSource();

        // Daily buckets here, against per-minute buckets in syncDay, over the same derived step
        // stream.
        DataReadRequest readRequest = buildReadRequest(stepSource, queryStartTime, queryEndTime, TimeUnit.DAYS, enableServerQueries);

        DataReadResult dataReadResult = Fitness.HistoryApi.readData(client, readRequest)
                .await(60, TimeUnit.SECONDS);

        if (dataReadResult.getBuckets().size() > 0) {

            for (Bucket bucket : dataReadResult.getBuckets()) {
                DataSet dataSet = bucket.getDataSet(DataType.AGGREGATE_STEP_COUNT_DELTA);

                // Each bucket's start is turned into a day with the same timezone offset used for
                // the query range.
                CalendarDate thisDay = new CalendarDate(bucket.getStartTime(TimeUnit.MILLISECONDS), MeUtils.getTimezoneOffset());

                int sum = 0;

                for (DataPoint dp : dataSet.getDataPoints()) {
                    // The first field of each aggregated point is taken as its step count; points
                    // whose type has no fields add nothing.
                    if (dp.getDataType().getFields().size() > 0) {
                        sum += dp.getValue(dp.getDataType().getFields().get(0)).asInt();
                    }
                    logDataPoint(dp);
                }

                // Adds to an existing entry instead of replacing it, so two buckets that map to
                // the same day are summed; days outside the pre-filled range get new entries.
                Integer remoteSum = remoteSteps.get(thisDay.toIsoString());

                if (remoteSum != null) {
                    sum += remoteSum;
                    remoteSteps.put(thisDay.toIsoString(), sum);
                } else {
                    remoteSteps.put(thisDay.toIsoString(), sum);
                }

            }

        }

    }

    // Get the local Google Fit step counts in the time range by day and fill localSteps-map
    private void fillLocalMap(long queryStartTime, long queryEndTime) {

        log("fill local map");

        // Sums only sensor id 3 records, the id syncDay writes, so Google Fit is compared with
        // what was earlier copied from it.
        Map<String, Integer> daySums = MeContentProvMgr.getInstance(context).getStepCountsByDay(MeUtils.getUserId(), queryStartTime, queryEndTime, (short) 3);

        for (Map.Entry<String, Integer> entry : daySums.entrySet()) {
            // A null sum is skipped, which leaves the pre-filled 0 for that day.
            if (entry.getValue() != null) {
                localSteps.put(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * Read step data for one day at a time for correct step-per-minute values
     */
    private void syncDay(CalendarDate day, boolean useServerQueries) {

        logIf("syncing day " + day.toString(), true);

        // Same offset shift as in runSync, so the per-minute read covers the day that was
        // compared.
        long dayStartMillis = day.startOfDayMillis() - MeUtils.getTimezoneOffset();
        long dayEndMillis = day.endOfDayMillis() - MeUtils.getTimezoneOffset();

        log("querying Google Fit steps between " + sdf.format(dayStartMillis) + " and " + sdf.format(dayEndMillis));

        DataSource stepSource = createDataSource();

        DataReadRequest readRequest = buildReadRequest(stepSource, dayStartMillis, dayEndMillis, TimeUnit.MINUTES, useServerQueries);

        DataReadResult dataReadResult = Fitness.HistoryApi.readData(client, readRequest)
                .await(60, TimeUnit.SECONDS);

        // A failed read skips the day, but runSync still counts it in the progress reports.
        if (!dataReadResult.getStatus().isSuccess()) {
            logIf("reading day " + day.toString() + " failed: " + dataReadResult.getStatus(), true);
            return;
        }

        log("delete local Google Fit steps");
        // Deleting before inserting makes a re-synced day replace its sensor-3 records instead of
        // duplicating them. The deletion happens only after a successful read.
        deleteLocalSteps(dayStartMillis, dayEndMillis);

        // Reset per day so that no end time from an earlier day pushes this day's first record
        // forward.
        pendingSamples.clear();
        lastSampleEnd = 0;

        int syncedSteps = 0;

        if (dataReadResult.getBuckets().size() > 0) {

            for (Bucket bucket : dataReadResult.getBuckets()) {
                DataSet dataSet = bucket.getDataSet(DataType.AGGREGATE_STEP_COUNT_DELTA);

                for (DataPoint dp : dataSet.getDataPoints()) {
                    syncedSteps += countPointSteps(dp);
                }

            }

        }

        // The day is always present in remoteSteps because daysToSync is built from its keys;
        // diffSteps is the part of the daily aggregate that the minute points did not cover, e.g.
        // remote 1000 minus 940 from the minutes gives 60.
        int diffSteps = remoteSteps.get(day.toIsoString()) - syncedSteps;

        // The difference goes into one extra record a minute after the last queued one; nothing is
        // added when no minute steps were read or when the minutes already meet the daily total.
        if (diffSteps > 0 && syncedSteps > 0) {
            log("difference in steps: " + diffSteps);
            log("inserting diff steps at the end (last minute)");

            long newStart = lastSampleEnd + 60000;

            MovementTable.MovementRecord diffMovementRecord = new MovementTable.MovementRecord();
            diffMovementRecord.timeStamp = newStart;
            diffMovementRecord.userId = MeUtils.getUserId();
            diffMovementRecord.steps = diffSteps;
            diffMovementRecord.sensorId = 3;
            diffMovementRecord.movementType = MovementTable.MovementKind.STEP;

            pendingSamples.add(diffMovementRecord);
        }

        // All of the day's records go to the database in one insert.
        if (pendingSamples.size() > 0) {
            SampleDatabase.getInstance(context).insertMovements(pendingSamples);
        }

    }

    @NonNull
    private DataSource createDataSource() {
        // Shared by the daily and the per-minute reads, so both aggregate the same stream and
        // their totals can be compared.
        return new DataSource.Builder()
                .setAppPackageName("com.google.android.gms")
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED).setStreamName("estimated_steps").build();
    }

    /**
     * Splits one aggregated point into one-minute records and returns the steps it queued. The
     * total is the sum of the fields named steps, and the duration is rounded up to whole minutes,
     * at least 1. E.g. 125 steps over 150 s gives 3 minutes at 41 steps each: records of 41 and
     * 41, then a last record of 41 + 125 % 3 = 43, and a return of 125.
     */
    private int countPointSteps(DataPoint dp) {
        int sumInBatch = 0;

        for (Field field : dp.getDataType().getFields()) {
            if (field.getName().equalsIgnoreCase("steps")) {
                sumInBatch += dp.getValue(field).asInt();
            }
        }

        long durationInMillis = dp.getEndTime(TimeUnit.MILLISECONDS) - dp.getStartTime(TimeUnit.MILLISECONDS);

        int durationInMinutes = (int) Math.ceil((double) durationInMillis / 60000d);

        int roundedDurationMinutes = Math.max(1, durationInMinutes);

        long startTime = MeUtils.floorToMinute(dp.getStartTime(TimeUnit.MILLISECONDS));

        // Moves the start past the previous point's last record so two points never share a
        // minute, even though this shifts the records later than the point's real time.
        if (startTime <= lastSampleEnd) {
            startTime = lastSampleEnd + 60000;
        }

        logDataPoint(dp);

        log("DataPoint duration in mills: " + durationInMillis);
        log("Number of 1 min segments: " + roundedDurationMinutes);
        log("Calculated start time: " + sdf.format(startTime));

        // The integer division already floors; the result is capped at Short.MAX_VALUE before the
        // narrowing cast.
        short sumOfRounding = (short) Math.min(Math.floor(sumInBatch / roundedDurationMinutes), Short.MAX_VALUE);

        int stepsInSegments = 0;

        long endTime = 0;

        // Starting at 1 writes all but the last minute; the last record is written below after the
        // remainder is added.
        for (int i = 1; i < roundedDurationMinutes; i++) {

            MovementTable.MovementRecord record = new MovementTable.MovementRecord();
            record.timeStamp = startTime;
            record.userId = MeUtils.getUserId();
            record.steps = sumOfRounding;
            record.sensorId = 3;
            record.movementType = MovementTable.MovementKind.STEP;

            pendingSamples.add(record);

            stepsInSegments += sumOfRounding;

            endTime = startTime + 60000L;

            startTime = endTime;
        }

        log("Number of total steps: " + sumInBatch);
        log("Steps in each segment: " + sumOfRounding);

        // newSum only feeds the log; the return value comes from stepsInSegments plus the last
        // record.
        int newSum = sumOfRounding * roundedDurationMinutes;

        if (sumInBatch % roundedDurationMinutes != 0) {
            sumOfRounding += sumInBatch % roundedDurationMinutes;
            newSum += sumInBatch % roundedDurationMinutes;
            log("Steps in last segment: " + sumOfRounding);
        }

        if (sumInBatch != newSum) {
            log("Sum of steps in segments: " + newSum + " != " + sumInBatch);
        }

        MovementTable.MovementRecord record = new MovementTable.MovementRecord();
        record.timeStamp = startTime;
        record.userId = MeUtils.getUserId();
        record.steps = sumOfRounding;
        record.sensorId = 3;
        record.movementType = MovementTable.MovementKind.STEP;

        pendingSamples.add(record);

        // Holds the start of the last queued minute, so the next point's records begin at least
        // 60000 ms later.
        lastSampleEnd = startTime;

        return stepsInSegments + sumOfRounding;
    }

    private DataReadRequest buildReadRequest(DataSource stepSource, long queryStartTime, long queryEndTime, TimeUnit bucketSize, boolean useServerQueries) {
        DataReadRequest.Builder builder = new DataReadRequest.Builder()
                .aggregate(stepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, bucketSize)
                .setTimeRange(queryStartTime, queryEndTime, TimeUnit.MILLISECONDS);
        // Server queries are enabled only for the full walk from originDay, in both the daily and
        // the per-minute reads.
        if (useServerQueries) {
            builder.enableServerQueries();
        }
        return builder.build();
    }

    private boolean needsSync(int local, int remote) {
        return remote > local;
    }

    /**
     * Removes all local Google Fit steps between two given timestamps
     */
    private void deleteLocalSteps(long startTime, long endTime) {
        SampleDatabase.getInstance(context).removeMovements(MeUtils.getUserId(), startTime, endTime, MovementTable.MovementKind.STEP, (short) 3);
    }

    private void showReconnectNotification(Context context) {
        Context appContext = context.getApplicationContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(appContext, MainActivity.class);
        intent.putExtra("showFragment", PreferenceStepTrackingSourcesFragment.class.getName());

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent that has request
        // code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.dradatro_me))
                .setContentText(context.getString(R.string.google_fit_reconnect_notification_content_collapsed))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.google_fit_reconnect_notification_content_expanded)))
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.accent))
                .setAutoCancel(true)
                .setOngoing(false);

        // From API 26 a notification needs a channel, so the channel is created before the builder
        // refers to it.
        if (VersionUtils.isAtLeast(26)) {
            String channelId = "weekly_summary";
            createNotificationChannel(channelId);
            builder.setChannelId(channelId);
        }

        // A fixed id means that posting again replaces the earlier notification instead of adding
        // another.
        nm.notify(12345, builder.build());
    }

    @TargetApi(26)
    private void createNotificationChannel(String channelId) {
        String channelName = context.getString(R.string.notification_channel_weekly_summary);

        new NotificationChannelHelper(context, channelId, channelName, NotificationManager.IMPORTANCE_LOW)
                .setLightsEnabled(true)
                .setVibrationEnabled(true)
                .setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                .createChannel();
    }

    private void notifyProgress(int progress, int total) {
        if (listener != null) {
            listener.onProgress(progress, total);
        }
    }

    private void logDataPoint(DataPoint dp) {
        log("Data point:");
        log("\tType: " + dp.getDataType().getName());
        log("\tStart: " + sdf.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
        log("\tEnd: " + sdf.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
        for (Field field : dp.getDataType().getFields()) {
            log("\tField: " + field.getName() +
                    " Value: " + dp.getValue(field));
        }
    }

    /**
     * Messages sent here pass false to logIf and are dropped; only calls that pass true reach
     * Logger.
     */
    private void log(String msg) {
        logIf(msg, false);
    }

    private void logIf(String msg, boolean enabled) {
        if (enabled) {
            Logger.log("GoogleFitReadState", msg);
        }
    }

}
