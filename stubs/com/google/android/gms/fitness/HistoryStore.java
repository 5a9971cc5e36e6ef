// Stand-in for Google Fit's history (kept by Play services, not rebuilt): the data points that apps
// insert, kept in a database on this host, and history reads answered from them: for each data
// type the request aggregates, the points in each of its time buckets are summed (a point that
// spans several buckets shared out by its time in each) into one point spanning the bucket (every
// bucket of the range is returned, one without data with an empty data set). Points of every app
// count, as Fit's merged estimate does.
package com.google.android.gms.fitness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HistoryStore {
    private static final String DATABASE = "com.google.android.gms.fitness.history.db";

    private HistoryStore() {
    }

    private static synchronized SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS points (app TEXT, stream TEXT, data_type TEXT, start_nanos INTEGER, end_nanos INTEGER, value REAL)");
        return db;
    }

    /** Keeps the points of the data set (the first field of each), as the app of its source recorded them. */
    public static synchronized void insert(Context context, DataSet dataSet) {
        SQLiteDatabase db = open(context);
        try {
            DataSource source = dataSet.getDataSource();
            Field field = source.getDataType().getFields().get(0);
            for (DataPoint point : dataSet.getDataPoints()) {
                Value value = point.getValue(field);
                ContentValues row = new ContentValues();
                row.put("app", source.getAppPackageName());
                row.put("stream", source.getStreamIdentifier());
                row.put("data_type", source.getDataType().getName());
                row.put("start_nanos", point.getStartTime(TimeUnit.NANOSECONDS));
                row.put("end_nanos", point.getEndTime(TimeUnit.NANOSECONDS));
                row.put("value", value.getFormat() == Field.FORMAT_INT32 ? value.asInt() : value.asFloat());
                db.insert("points", null, row);
            }
        } finally {
            db.close();
        }
    }

    static synchronized DataReadResult read(Context context, Status status, DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long length = request.getBucketDuration(TimeUnit.MILLISECONDS) > 0 ? request.getBucketDuration(TimeUnit.MILLISECONDS) : end - start + 1;
        int count = (int) ((end - start + length) / length);
        double[][] sums = new double[request.getAggregatedDataTypes().size()][count];
        boolean[][] held = new boolean[sums.length][count];
        SQLiteDatabase db = open(context);
        try {
            for (int i = 0; i < sums.length; i++) {
                Cursor cursor = db.rawQuery("SELECT start_nanos, end_nanos, value FROM points WHERE data_type = ? AND end_nanos >= ? AND start_nanos <= ?",
                        new String[]{request.getAggregatedDataSources().get(i).getDataType().getName(),
                                Long.toString(TimeUnit.MILLISECONDS.toNanos(start)), Long.toString(TimeUnit.MILLISECONDS.toNanos(end))});
                try {
                    while (cursor.moveToNext()) {
                        long pointStart = TimeUnit.NANOSECONDS.toMillis(cursor.getLong(0));
                        long pointEnd = TimeUnit.NANOSECONDS.toMillis(cursor.getLong(1));
                        int first = (int) Math.max(0, (pointStart - start) / length);
                        int last = (int) Math.min(count - 1, (Math.max(pointStart, pointEnd) - start) / length);
                        for (int b = first; b <= last; b++) {
                            long overlap = Math.min(pointEnd, start + (b + 1) * length) - Math.max(pointStart, start + b * length);
                            // a point is shared out over the buckets by the time it spends in each
                            double share = pointEnd > pointStart ? (double) Math.max(0, overlap) / (pointEnd - pointStart) : 1;
                            if (share > 0) {
                                sums[i][b] += cursor.getDouble(2) * share;
                                held[i][b] = true;
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            db.close();
        }
        List<Bucket> buckets = new ArrayList<>();
        double[] before = new double[sums.length];
        for (int b = 0; b < count; b++) {
            long bucketStart = start + b * length;
            long bucketEnd = Math.min(end, bucketStart + length);
            List<DataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < sums.length; i++) {
                DataType type = request.getAggregatedDataTypes().get(i);
                DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_DERIVED)
                        .setAppPackageName("com.google.android.gms").setStreamName("aggregated").build());
                if (held[i][b]) {
                    DataPoint point = dataSet.createDataPoint().setTimeInterval(bucketStart, bucketEnd, TimeUnit.MILLISECONDS);
                    Field field = type.getFields().get(0);
                    if (field.getFormat() == Field.FORMAT_INT32) {
                        // rounded as a running total, so that the buckets add up to the points they share out
                        point.getValue(field).setInt((int) (Math.round(before[i] + sums[i][b]) - Math.round(before[i])));
                    } else {
                        point.getValue(field).setFloat((float) sums[i][b]);
                    }
                    dataSet.add(point);
                }
                before[i] += sums[i][b];
                dataSets.add(dataSet);
            }
            buckets.add(new Bucket(bucketStart, bucketEnd, dataSets));
        }
        return new DataReadResult(status, buckets, Collections.<DataSet>emptyList());
    }
}
