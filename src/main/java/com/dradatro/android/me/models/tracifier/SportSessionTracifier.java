package com.dradatro.android.me.models.tracifier;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.QuantifiedTraceSchema.QuantifiedTrace;
import app.core.QuantifiedTraceSchema.QuantifiedTraceType;
import app.core.RunSessionSchema.RunSessionRecord;

/**
 * Quantifies Sport Sessions into trace rows of up to 4 segments per hour.
 */
public class SportSessionTracifier {
    private static final long SEGMENT_SIZE = 900000; // 1000milliseconds * 60 ( 1 minute) * 15 (15 minutes) = 1 quarter of an hour
    /**
     * Only these sport type ids get a share of the session distance. All other types add no
     * distance.
     */
    private static final List<Integer> DISTANCE_RELEVANT_SPORT_TYPES = Arrays.asList(19, 2, 1, 7, 14);
    private List<RunSessionRecord> sessions;

    public SportSessionTracifier(List<RunSessionRecord> sessions) {
        this.sessions = sessions;
    }

    public List<QuantifiedTrace> generateTraceFromRunSessions() {
        // aggregation maps: segments of sessions with same sport type are aggregated into a single row
        Map<Pair<Long, String>, QuantifiedTrace> aggregationMap = new HashMap<>();
        if (sessions != null) {
            for (int i = 0; i < sessions.size(); i++) {
                RunSessionRecord session = sessions.get(i);
                // Sport sessions keep no quantified state, so calling this again counts the same
                // sessions again.
                if (!isInvalidSession(session)) { // check if session contains valid start/endtimes
                    // prepare time range of current session
                    long sessionStart = session.startTime;
                    long sessionEnd = session.endTime;

                    // Get the correct amount of segments for the sport session
                    int segmentCount = getSegmentCount(session.startTime, session.endTime);

                    long sessionDuration = sessionEnd - sessionStart;

                    long sessionTimeSegment = getTimeSegment(session.startTime);

                    for (int j = 0; j < segmentCount; j++) {
                        // Getting and storing the Time Segment(15 minutes segment)
                        // of the BEGINNING of the current sport session
                        long segmentOfSessionBegin = getTimeStampFromTimeSegment(sessionTimeSegment);

                        String sportType = String.valueOf(session.sportType);
                        // pair(time segment, sport type)
                        Pair<Long, String> aggregationPair = new Pair<>(segmentOfSessionBegin, sportType);
                        if (!aggregationMap.containsKey(aggregationPair)) {
                            QuantifiedTrace row = new QuantifiedTrace(QuantifiedTraceType.AggregatedQuantifiedTrace);
                            row.timeSegment = segmentOfSessionBegin;
                            // The row takes its userId from the first session that created it.
                            row.userId = session.userId;
                            aggregationMap.put(aggregationPair, row);
                        }

                        // 1 segment in SessionDetail can have up to 15 minutes of activity
                        // getActiveMinutes will calculate how many minutes the session has in the current segment.
                        short activeMinutes = getActiveMinutes(segmentCount, j, sessionDuration, sessionTimeSegment, sessionStart, sessionEnd);

                        // How much of the the current session (given my duration)
                        // has been used during this 15 minutes segment
                        double fractionOfSessionDuration = (activeMinutes * 60 * 1000.0 / sessionDuration);
                        // sessionDuration is always positive after isInvalidSession, so the
                        // division above never divides by zero.
                        int sessionCalories = (int) Math.round(session.calories * fractionOfSessionDuration);

                        int sessionDistance = 0;

                        // For some sport types distance is relevant while for others it is not
                        QuantifiedTrace aggregatedRow = aggregationMap.get(aggregationPair);
                        if (isSportTypeRelevantForDistance(session.sportType)) {
                            sessionDistance = (int) Math.round(session.distance * fractionOfSessionDuration);
                            aggregatedRow.distance += sessionDistance;
                        }

                        aggregatedRow.calories += sessionCalories;
                        aggregatedRow.activeMinutes += activeMinutes;

                        // Take the next time segment for calculation.
                        sessionTimeSegment++;
                    }
                }
            }
        }
        // Row order follows HashMap iteration, not time.
        return new ArrayList<>(aggregationMap.values());
    }

    public long getTimeSegment(long timestamp) {
        return (long) Math.floor(getTimeSegmentRaw(timestamp));
    }

    public double getTimeSegmentRaw(long timestamp) {
        return timestamp / (double)SEGMENT_SIZE;
    }

    public long getTimeStampFromTimeSegment(long timeSegment) {
        return timeSegment * SEGMENT_SIZE;
    }

    private boolean isSportTypeRelevantForDistance(int sportTypeId) {
        return DISTANCE_RELEVANT_SPORT_TYPES.contains(sportTypeId);
    }

    /**
     * Rejects unset or non-positive times, zero or negative durations, and sessions longer than
     * one day.
     */
    private boolean isInvalidSession(RunSessionRecord sportSession) {
        // Sport Session start and End time are not yet set up properly.
        return sportSession.startTime <= 0 || sportSession.endTime <= 0
                || sportSession.endTime <= sportSession.startTime
                || sportSession.endTime - sportSession.startTime > TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Example: a session from 10:10 to 10:40 spans windows 10:00, 10:15 and 10:30. Those give 5,
     * 15 and 10 minutes.
     */
    private short getActiveMinutes(int segmentCount, int iteration, long sessionDuration, long sessionTimeSegment, long sessionStart, long sessionEnd) {
        short activeMinutes;

        if (segmentCount == 1) { // if a session falls into one segment only, activity minutes are simply the duration in minutes
            activeMinutes = (short) Math.round(sessionDuration / 60000.0);
        } else if (iteration == 0) { // first segment that is partially filled with steps
            // Minutes from the session start up to the next window boundary.
            long firstMinuteOfNextSegment = getTimeStampFromTimeSegment(getTimeSegment(sessionStart) + 1L);
            activeMinutes = (short) Math.round((firstMinuteOfNextSegment - sessionStart) / 60000.0);
        } else if (iteration == segmentCount - 1) { // last segment that is partially filled with steps
            long firstMinuteOfCurrentSegment = getTimeStampFromTimeSegment(sessionTimeSegment);
            // Minutes from the current window start to the session end.
            activeMinutes = (short) Math.round((sessionEnd - firstMinuteOfCurrentSegment) / 60000.0);
        } else { //Normal quarter segment where it is full with activity, every minute is set
            activeMinutes = 15;
        }

        // we ensure, that there are always at least 1 active minutes (to handle the case where <1min sessions might end as 0)
        if (activeMinutes == 0) {
            activeMinutes = 1;
        }

        return activeMinutes;
    }

    /**
     * Start floors and end ceils, so partial windows at both ends are counted. An end exactly on a
     * boundary adds no extra window.
     */
    private int getSegmentCount(long startTimestamp, long endTimestamp) {
        long startSegmentTimestamp = (long) Math.floor(getTimeSegmentRaw(startTimestamp));
        long endSegmentTimestamp = (long) Math.ceil(getTimeSegmentRaw(endTimestamp));
        return (int)(endSegmentTimestamp - startSegmentTimestamp);
    }
}
