/*
 * Splits a sleep session into 15-minute segments and emits one QuantifiedTrace per segment,
 * starting at the session start rounded down to a segment boundary. Each row carries the session's
 * userId and the same calorie amount, fixed from the BMR at construction.
 */
package com.dradatro.android.me.models.tracifier;

import java.util.ArrayList;
import java.util.List;

import app.core.QuantifiedTraceSchema.QuantifiedTrace;
import app.core.QuantifiedTraceSchema.QuantifiedTraceType;
import app.core.SleepSessionTables.SleepSession;

public class SleepSessionTracifier {
    private static final long SEGMENT_SIZE = 900000L; // 15 minutes in ms
    private final int calories;

    /**
     * @param bmr Total BMR
     */
    public SleepSessionTracifier(double bmr) {
        // Computed once per instance, and 60 * 0.25f is 15. Example: bmr 1440 gives about 0.95 *
        // 1440 * 0.0006944 * 15 = 14.25, rounded to 14.
        calories = (int) Math.round(0.949999988079071f * bmr * 0.000694399990607053f * (60 * 0.25f));
    }

    public List<QuantifiedTrace> generateTraceFromSleepSession(SleepSession session) {
        List<QuantifiedTrace> newTrace = new ArrayList<>();

        int segmentCount = getSegmentCount(session.startTimestamp, session.endTimestamp);
        long sessionTimeSegment = getTimeSegment(session.startTimestamp);

        for (int i = 0; i < segmentCount; i++) {
            QuantifiedTrace segmentRow = new QuantifiedTrace(QuantifiedTraceType.QuantifiedTrace);
            segmentRow.timeSegment = getTimeStampFromTimeSegment(sessionTimeSegment);
            segmentRow.calories = calories;
            segmentRow.userId = session.userId;

            newTrace.add(segmentRow);

            sessionTimeSegment++;
        }

        return newTrace;
    }

    public long getTimeSegment(long timestamp) {
        return (long) Math.floor(getTimeSegmentRaw(timestamp));
    }
    public double getTimeSegmentRaw(long timestamp) {
        return timestamp / (double) SEGMENT_SIZE;
    }

    public long getTimeStampFromTimeSegment(long timeSegment) {
        return timeSegment * SEGMENT_SIZE;
    }

    /**
     * The start is floored and the end ceiled, so partial segments count whole: 1,000,000 ms
     * (1.11) to 2,800,000 ms (3.11) gives 4 - 1 = 3. An end equal to a boundary start gives 0, an
     * earlier end gives a negative count, and both yield an empty list.
     */
    private int getSegmentCount (long startTimestamp, long endTimestamp) {
        long startSegmentTimestamp = (long) Math.floor(getTimeSegmentRaw(startTimestamp));
        long endSegmentTimestamp = (long) Math.ceil(getTimeSegmentRaw(endTimestamp));

        return (int) (endSegmentTimestamp - startSegmentTimestamp);
    }
}
