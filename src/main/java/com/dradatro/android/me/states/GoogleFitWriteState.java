/*
 * Copies locally stored wearable step minutes into Google Fit as a blocking operation. initialize
 * connects with a 10 s timeout and calls writeSteps, which reads sensor id 2 minute records
 * written since lastWriteTimestamp. It drops minutes that sensor id 3 records already match or
 * exceed and inserts the rest as raw step-delta points in batches. The timestamp advances only
 * when every insert in the window succeeded, and writeSteps recurses in two-day windows until it
 * catches up.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.BlockingOperation;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.GoogleFitHelper;
import app.core.MeUtils;
import app.core.MovementTable;
import app.core.Preference2;
import o.SampleDatabase;

public class GoogleFitWriteState extends BlockingOperation {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    /**
     * Upper end of the last window written successfully; the next run starts from here.
     */
    public static Preference2<Long> lastWriteTimestamp = new Preference2<>(Long.class, "lastFitWriteTimestamp", System.currentTimeMillis());

    private GoogleApiClient client;
    private Context context;

    private DeviceTables.DeviceRow wearableInfo;
    private Device device;
    /**
     * Reset only at the start of initialize, so once an insert fails, this and later windows in
     * the same run leave the timestamp unchanged and the recursion stops.
     */
    private boolean insertFailed;

    @Override
    public void initialize(Context context) throws Exception {

        this.context = context;
        insertFailed = false;

        client = GoogleFitHelper.createClient(context);

        ConnectionResult connectionResult = client.blockingConnect(10000, TimeUnit.MILLISECONDS);

        if (connectionResult.isSuccess()) {
            try {
                writeSteps();
            } finally {
                client.disconnect();
            }
        } else {
            // A failed connect writes nothing and leaves lastWriteTimestamp unchanged.
            GoogleFitHelper.isRecoverableError(connectionResult);

        }

    }

    // figure out the steps to sync, then write them to Google Fit
    private void writeSteps() {

        // The first wearable, if any, is attached as the data source's Device; without one the
        // points carry no device.
        wearableInfo = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        if (wearableInfo != null) {
            device = new Device("Stridewell", wearableInfo.name, wearableInfo.udid, Device.TYPE_WATCH);
        }

        long lastWrite = lastWriteTimestamp.get();

        long now = MeUtils.currentMinuteMillis() - 1; // only write up to the end of the previous minute

        // do not sync empty time ranges
        if (now < lastWrite) {
            return;
        }

        long diff = now - lastWrite;

        // do not sync more than 2 days at once
        long twoDays = 2 * 24 * 60 * 60 * 1000;

        // Caps the window at 172,800,000 ms: a run five days behind writes 2 days, recurses for 2
        // more, then writes the last 1.
        if (diff > twoDays) {
            now = lastWrite + twoDays;
        }

        List<MovementTable.MovementRecord> pendingSamples = getStepsToWrite(lastWrite, now);

        // A raw source under this app's package, apart from the derived estimated_steps stream
        // that the read state aggregates.
        DataSource.Builder builder = new DataSource.Builder().setAppPackageName(context.getApplicationContext()).setDataType(DataType.TYPE_STEP_COUNT_DELTA).setName("Stridewell Pace wearable step count").setStreamName("wearable").setType(DataSource.TYPE_RAW);

        if (device != null) {
            builder.setDevice(device);
        }

        DataSource stepSource = builder.build();

        DataSet dataSet = DataSet.create(stepSource);

        List<DataPoint> points = new ArrayList<>();

        for (MovementTable.MovementRecord record : pendingSamples) {

            log("adding data point " + sdf.format(record.timeStamp) + " - " + sdf.format(record.timeStamp + 60000L - 1) + ": " + record.steps + " steps (" + record.steps + " steps/min)");

            // Each record covers one minute, from start to start + 59,999 ms, so consecutive
            // minutes do not overlap.
            DataPoint point = dataSet.createDataPoint().setTimeInterval(record.timeStamp, record.timeStamp + 60000L - 1, TimeUnit.MILLISECONDS);

            point.getValue(Field.FIELD_STEPS).setInt(record.steps);
            points.add(point);

            // Flushes once 501 points are collected; e.g. 1200 records go out as 501, 501 and a
            // final 198.
            if (points.size() > 500) {
                dataSet.addAll(points);
                insertData(dataSet);
                dataSet = DataSet.create(stepSource);
                points.clear();
            }

        }

        if (points.size() > 0) {
            dataSet.addAll(points);
            insertData(dataSet);
        }

        // Advances only if every insert succeeded, so failed minutes are retried on the next run.
        if (insertFailed) {
            return;
        }
        lastWriteTimestamp.set(now);

        // recursively iterate in 2-day-intervals (if necessary)
        if (diff >= twoDays) {
            writeSteps();
        }

    }

    /**
     * Creates a list of wearable steps to sync (filters out minutes already covered by Google Fit steps)
     */
    private List<MovementTable.MovementRecord> getStepsToWrite(long startTime, long endTime) {

        log("fetching wearable steps between " + sdf.format(startTime) + " and " + sdf.format(endTime));

        // Sensor id 2 records are the candidates; sensor id 3 records, which the read state stores
        // from Google Fit, are used only to skip minutes.
        List<MovementTable.MovementRecord> myPackageSteps = SampleDatabase.getInstance(context).getMovementTraces(MeUtils.getUserId(), startTime, endTime, MovementTable.MovementKind.STEP, (short) 2);
        List<MovementTable.MovementRecord> googleFitSteps = SampleDatabase.getInstance(context).getMovementTraces(MeUtils.getUserId(), startTime, endTime, MovementTable.MovementKind.STEP, (short) 3);

        // Indexed by exact start timestamp, so a minute matches only when both records start at
        // the same millisecond; with duplicate starts the last one read wins.
        Map<Long, MovementTable.MovementRecord> googleFitStepsByStart = new HashMap<>();

        for (MovementTable.MovementRecord record : googleFitSteps) {
            googleFitStepsByStart.put(record.timeStamp, record);
        }

        List<MovementTable.MovementRecord> result = new ArrayList<>();

        // include a minute if:
        // a) that minute has no Google Fit steps OR
        // b) the Google Fit minute contains fewer steps than what we have
        // and
        // c) the minute has step > 0
        for (MovementTable.MovementRecord record : myPackageSteps) {
            if (record.steps != 0) {
                MovementTable.MovementRecord otherRecord = googleFitStepsByStart.get(record.timeStamp);
                if (otherRecord == null) {
                    result.add(record);
                } else if (otherRecord.steps < record.steps) {
                    result.add(record);
                }
            }
        }

        // sort the records by start time
        Collections.sort(result, (first, second) -> Long.compare(first.timeStamp, second.timeStamp));

        return result;
    }

    private void insertData(DataSet dataSet) {
        // Blocks up to one minute per batch; any non-success status, a timeout included, marks the
        // run as failed.
        Status insertStatus =
                Fitness.HistoryApi.insertData(client, dataSet)
                        .await(1, TimeUnit.MINUTES);

        if (!insertStatus.isSuccess()) {
            insertFailed = true;
            log("error writing");
        } else {
            log("success writing");
        }
    }

    private void log(String msg) {
    }

}
