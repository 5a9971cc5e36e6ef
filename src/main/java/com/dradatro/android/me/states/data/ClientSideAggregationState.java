/*
 * Recomputes each given daily session's quantified trace and totals on the device. For each
 * session it builds per-segment values from the step sessions linked to that day and sleep traces
 * from overlapping sleep sessions. It also reads the stored local trace and the sport-session
 * trace, then hands all four to a QuantifiedTraceAggregator. The aggregated elements replace the
 * session's step, calorie, active-time and distance totals, and buildSleepTraces sets its sleep
 * minutes as a side effect. Traces and trace versions are written to SampleDatabase in batches,
 * and the DailySession objects, which are the caller's own list elements, are changed in place and
 * saved together at the end.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.me.models.aggregator.QuantifiedTraceAggregator;
import com.dradatro.android.me.models.tracifier.SleepSessionTracifier;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.BlockingOperation;
import app.core.DailyQuantizedTraceElement;
import app.core.DailyStepSessionTables;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.QuantifiedTraceSchema;
import app.core.QuantizedTrace;
import o.SampleDatabase;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.TraceCodec;
import app.core.TraceSchema;
import app.core.TraceVersionTables;

/**
 * Works over the sessions list given at construction; userId scopes both the stored-trace reads
 * and the writes.
 */
public class ClientSideAggregationState extends BlockingOperation {
    private final List<SessionColumns.DailySession> sessions;
    private final long userId;

    public ClientSideAggregationState(long userId, List<SessionColumns.DailySession> sessions) {
        this.userId = userId;
        this.sessions = sessions;
    }

    @Override
    public void initialize(Context context) throws Exception {

        MeContentProvMgr contentProviderManager = MeContentProvMgr.getInstance(context);

        SampleDatabase store = SampleDatabase.getInstance(context);

        // Sleep sessions are loaded once for the whole list, so each daily session filters the
        // same list in buildSleepTraces rather than querying again.
        List<SleepSessionTables.SleepSession> sleepSessions = contentProviderManager.getSleepSessions(sessions);
        // Both buffers collect results across sessions until a batch flush and are cleared after
        // each flush, so nothing is written twice.
        List<QuantifiedTraceSchema.QuantifiedTrace> allTraces = new LinkedList<>();
        List<TraceVersionTables.TraceVersion> allTraceVersions = new LinkedList<>();

        int processed = 0;
        for (SessionColumns.DailySession currentSession : sessions) {
            // Each step session yields its own list here, already cut to this day's start and end.
            List<List<QuantifiedTraceSchema.QuantifiedTrace>> tracesFromDetailedSportSessions = buildQuantifiedTraces(currentSession, context);
            // Besides returning elements, this resets and fills currentSession.sleepTime, which
            // saveAll writes at the end.
            List<QuantifiedTraceSchema.QuantifiedTrace> sleepTrace = buildSleepTraces(currentSession, sleepSessions);
            List<QuantifiedTraceSchema.QuantifiedTrace> localTrace = store.getQuantifiedTraces(userId, currentSession.startTimestamp, currentSession.endTimestamp, QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
            List<QuantifiedTraceSchema.QuantifiedTrace> sportSessionTrace = contentProviderManager.getSportSessionTraces(currentSession);
            // Sport-session elements whose time segment lies after the current time are dropped,
            // so a future timestamp cannot enter the aggregate or the totals; with now at 12:00,
            // an element at 12:05 is removed and one at 12:00 is kept.
            long currentTime = MeUtils.getCurrentTimeMillis();
            Iterator<QuantifiedTraceSchema.QuantifiedTrace> it = sportSessionTrace.iterator();
            while (it.hasNext()) {
                if (it.next().timeSegment > currentTime) {
                    it.remove();
                }
            }

            // How the four sources are combined is left to the aggregator; this state only
            // supplies them and keeps its result.
            QuantifiedTraceAggregator aggregator = new QuantifiedTraceAggregator();
            aggregator.setLocalTrace(localTrace);
            aggregator.setLinkedDssTrace(tracesFromDetailedSportSessions);
            aggregator.setSleepSessionTrace(sleepTrace);
            aggregator.setSportSessionTrace(sportSessionTrace);
            List<QuantifiedTraceSchema.QuantifiedTrace> aggregated = aggregator.aggregate();
            allTraces.addAll(aggregated);

            // Totals are reset before summing, so a session recalculated again holds only the
            // fresh aggregate instead of adding it on top of older values.
            currentSession.steps = 0;
            currentSession.calories = 0;
            currentSession.activeTime = 0;
            currentSession.distance = 0;

            // Each total is the plain sum over the aggregated elements; two elements with 300 and
            // 450 steps give 750 steps.
            for (QuantifiedTraceSchema.QuantifiedTrace value : aggregated) {
                currentSession.steps += value.steps;
                currentSession.calories += value.calories;
                currentSession.activeTime += value.activeMinutes;
                currentSession.distance += value.distance;
            }


            // only the daily session of today keeps its recalculate flag
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1 against calendarMonth; in March, MONTH is
            // 2 and the session must hold 3.
            boolean isToday = currentSession.calendarDay == today.get(Calendar.DAY_OF_MONTH) && currentSession.calendarMonth == today.get(Calendar.MONTH) + 1 && currentSession.calendarYear == today.get(Calendar.YEAR);
            if (!isToday) {
                // The cleared flag is stored when saveAll runs after the loop.
                currentSession.recalculate = 0;
            }

            // The session's existing trace-version rows are loaded and passed to recordVersion
            // once for each of the four daily trace types, keyed by the session's sampleId, before
            // being queued for the batch write.
            List<TraceVersionTables.TraceVersion> traceVersion = currentSession.getRecords(context);

            TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.DAILY_ACTIVE_TIME_TRACE, currentSession.sampleId);
            TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.DAILY_CALORIES_TRACE, currentSession.sampleId);
            TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.DAILY_DISTANCE_TRACE, currentSession.sampleId);
            TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.DAILY_STEP_TRACE, currentSession.sampleId);
            allTraceVersions.addAll(traceVersion);
            processed++;

            // store in batches of 28 daily sessions
            if (processed % 28 == 0) {
                // Every 28th processed session flushes both buffers; with 60 sessions this writes
                // after 28 and after 56, and the remaining 4 go out in the writes after the loop.
                store.storeQuantifiedTraces(userId, allTraces);
                allTraces.clear();
                store.updateOrInsertTraceVersions(allTraceVersions);
                allTraceVersions.clear();
            }
        }
        // These calls run even when the count is an exact multiple of 28 or the list is empty, and
        // then receive empty lists.
        store.storeQuantifiedTraces(userId, allTraces);
        store.updateOrInsertTraceVersions(allTraceVersions);
        // Sessions are saved only after all traces and versions are stored, as one call for the
        // whole list rather than per batch.
        SessionColumns.DailySession.saveAll(context, sessions);
    }

    /**
     * Returns this day's sleep trace elements and sets currentSession.sleepTime. Trace elements
     * come from every valid sleep session overlapping the day and are then cut to the day's range,
     * while the minutes count only sessions whose end timestamp passes the daily session's
     * containsTimestamp check.
     */
    private List<QuantifiedTraceSchema.QuantifiedTrace> buildSleepTraces(SessionColumns.DailySession currentSession, List<SleepSessionTables.SleepSession> allSleepSessions) {
        List<QuantifiedTraceSchema.QuantifiedTrace> sleepTrace = new LinkedList<>();
        // we need a bmr for the sleep tracifier
        SleepSessionTracifier sleepTracifier = new SleepSessionTracifier(currentSession.bmr);
        // check which sleep sessions are valid

        currentSession.sleepTime = 0;

        List<SleepSessionTables.SleepSession> allValidSessions = new LinkedList<>();
        for (SleepSessionTables.SleepSession currentSleepSession : allSleepSessions) {
            // A sleep session counts if it was entered manually or has a positive sleep
            // efficiency; a recorded session with efficiency 0 is skipped entirely.
            boolean validSleepSession = currentSleepSession.isManual || (currentSleepSession.sleepEfficiency > 0);
            if (validSleepSession) {
                // An end of 0 or Long.MAX_VALUE is treated as having no usable end, so such
                // sessions give neither trace elements nor sleep time.
                if (currentSleepSession.endTimestamp != 0 && currentSleepSession.endTimestamp != Long.MAX_VALUE) {
                    if (isOverlapping(currentSession, currentSleepSession)) {
                        // Elements are added for every overlapping session, including ones that
                        // end on another day; those outside the day are removed after the loop.
                        sleepTrace.addAll(sleepTracifier.generateTraceFromSleepSession(currentSleepSession));
                        if (currentSession.containsTimestamp(currentSleepSession.endTimestamp)) {
                            allValidSessions.add(currentSleepSession);
                        }
                    }
                }
            }
        }
        // Sleep sessions that overlap are counted once, over the span from the earliest start to
        // the latest end. For 22:00–06:00 and 05:00–07:00 this gives 9 hours, not 10. Sessions
        // linked through a chain of overlaps are pulled into one span. mergedSessions
        // marks the sessions already counted, through SleepSession.contains/equals.
        List<SleepSessionTables.SleepSession> mergedSessions = new ArrayList<>(allValidSessions.size());
        for (SleepSessionTables.SleepSession currentSession1 : allValidSessions) {
            if (mergedSessions.contains(currentSession1)) {
                continue;
            }
            mergedSessions.add(currentSession1);

            List<SleepSessionTables.SleepSession> candidates = new LinkedList<>();
            // Index -1 stands for currentSession1 itself; candidates grows inside the loop and
            // size() is read again each pass, so every added session also becomes a base. A
            // 22:00–02:00, B 01:00–05:00 and C 04:00–07:00 are thus joined into one 22:00–07:00
            // span of 9 hours, although A and C do not touch.
            for (int i = -1; i < candidates.size(); i++) {
                SleepSessionTables.SleepSession base = i < 0 ? currentSession1 : candidates.get(i);
                for (SleepSessionTables.SleepSession other : allValidSessions) {
                    // Skipping sessions already in candidates stops each one being added twice and
                    // lets the loop end once no base adds anything new.
                    if (candidates.contains(other)) {
                        continue;
                    }
                    // a starts in b
                    if (base.containsTimestamp(other.startTimestamp)) {
                        candidates.add(other);
                    }
                    // a ends in b
                    else if (base.containsTimestamp(other.endTimestamp)) {
                        candidates.add(other);
                    }// b is contained in a
                    else if (base.startTimestamp <= other.startTimestamp && base.endTimestamp >= other.endTimestamp) {
                        candidates.add(other);
                    }
                }
            }
            if (candidates.isEmpty()) {
                currentSession.sleepTime += currentSession1.getDuration();
            } else {
                // the earliest sleep session start and the latest sleep session end will be included
                long earliestStart = currentSession1.startTimestamp;
                long latestEnd = currentSession1.endTimestamp;
                for (SleepSessionTables.SleepSession candidate : candidates) {
                    if (candidate.startTimestamp < earliestStart) {
                        earliestStart = candidate.startTimestamp;
                    }
                    if (candidate.endTimestamp > latestEnd) {
                        latestEnd = candidate.endTimestamp;
                    }
                }
                // The span is in milliseconds like the timestamps; the division after the loop
                // converts the whole total at once.
                currentSession.sleepTime += (latestEnd - earliestStart);
                // Marking the candidates makes the outer loop skip them later, so a joined span is
                // added only once.
                mergedSessions.addAll(candidates);
            }
        }
        // divide by 1000 to turn ms to seconds, by 60 to turn seconds to minutes
        currentSession.sleepTime /= (1000 * 60L);
        // Elements outside the day's inclusive start and end are removed, since overlapping sleep
        // sessions can reach into the previous or next day.
        Iterator<QuantifiedTraceSchema.QuantifiedTrace> it = sleepTrace.iterator();
        while (it.hasNext()) {
            QuantifiedTraceSchema.QuantifiedTrace el = it.next();
            if (el.timeSegment < currentSession.startTimestamp || el.timeSegment > currentSession.endTimestamp) {
                it.remove();
            }
        }
        return sleepTrace;
    }

    /**
     * Loads the step sessions linked to the day. For each one it decodes the quantized step,
     * active-time, calorie and distance traces into one QuantifiedTrace per time segment and keeps
     * only the segments within the day. The result holds one list per step session rather than a
     * merged list, so the aggregator receives each step session's values separately.
     */
    private List<List<QuantifiedTraceSchema.QuantifiedTrace>> buildQuantifiedTraces(SessionColumns.DailySession currentSession, Context context) {
        List<DailyStepSessionTables.DailyStepSessionEntity> stepSessions = MeContentProvMgr.getInstance(context).getDailyStepSessionsFor(currentSession);
        // Keyed by sampleId, so two step sessions with the same sampleId keep only the traces
        // loaded last; iteration over values() has no fixed order.
        Map<String, List<TraceSchema.TraceRecord>> tracesByStepSession = new HashMap<>();
        for (DailyStepSessionTables.DailyStepSessionEntity stepSession : stepSessions) {
            tracesByStepSession.put(stepSession.sampleId, MeContentProvMgr.getInstance(context).getTracesOfType(stepSession.sampleId, SampleType.DAILY_STEP_SESSION, null));
        }

        List<List<QuantifiedTraceSchema.QuantifiedTrace>> allTracesFromStepSessions = new LinkedList<>();
        for (List<TraceSchema.TraceRecord> traces : tracesByStepSession.values()) {
            // combine the quantized traces of one step session into one value per time segment
            LongSparseArray<QuantifiedTraceSchema.QuantifiedTrace> valuesBySegment = new LongSparseArray<>();
            for (TraceSchema.TraceRecord trace : traces) {
                switch (trace.type) {
                    case QUANTIZED_STEP_TRACE: {
                        QuantizedTrace decoded = TraceCodec.decodeTrace(trace.trace, trace.type);
                        for (DailyQuantizedTraceElement element : decoded.getTrace()) {
                            // A segment is the trace's base timestamp plus the element's offset;
                            // base 1,000,000 with offset 60,000 gives segment 1,060,000, and a
                            // calorie element at the same base and offset fills the same object.
                            long timeSegment = decoded.getTimestamp() + element.getOffset().intValue();
                            QuantifiedTraceSchema.QuantifiedTrace value = valuesBySegment.get(timeSegment);
                            if (value == null) {
                                value = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                                value.timeSegment = timeSegment;
                                value.userId = currentSession.userId;
                                valuesBySegment.put(value.timeSegment, value);
                            }
                            // This is an assignment, not an addition: if two step traces of one
                            // session carry the same segment, the later one replaces the earlier
                            // value.
                            value.steps = element.getValue();
                        }
                        break;
                    }
                    case QUANTIZED_ACTIVE_TIME_TRACE: {
                        QuantizedTrace decoded = TraceCodec.decodeTrace(trace.trace, trace.type);
                        for (DailyQuantizedTraceElement element : decoded.getTrace()) {
                            long timeSegment = decoded.getTimestamp() + element.getOffset().intValue();
                            QuantifiedTraceSchema.QuantifiedTrace value = valuesBySegment.get(timeSegment);
                            if (value == null) {
                                value = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                                value.timeSegment = timeSegment;
                                value.userId = currentSession.userId;
                                valuesBySegment.put(value.timeSegment, value);
                            }
                            value.activeMinutes = element.getValue();
                        }
                        break;
                    }
                    case QUANTIZED_CALORIES_TRACE: {
                        QuantizedTrace decoded = TraceCodec.decodeTrace(trace.trace, trace.type);
                        for (DailyQuantizedTraceElement element : decoded.getTrace()) {
                            long timeSegment = decoded.getTimestamp() + element.getOffset().intValue();
                            QuantifiedTraceSchema.QuantifiedTrace value = valuesBySegment.get(timeSegment);
                            if (value == null) {
                                value = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                                value.timeSegment = timeSegment;
                                value.userId = currentSession.userId;
                                valuesBySegment.put(value.timeSegment, value);
                            }
                            value.calories = element.getValue();
                        }
                        break;
                    }
                    case QUANTIZED_DISTANCE_TRACE: {
                        QuantizedTrace decoded = TraceCodec.decodeTrace(trace.trace, trace.type);
                        for (DailyQuantizedTraceElement element : decoded.getTrace()) {
                            long timeSegment = decoded.getTimestamp() + element.getOffset().intValue();
                            QuantifiedTraceSchema.QuantifiedTrace value = valuesBySegment.get(timeSegment);
                            if (value == null) {
                                value = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                                value.timeSegment = timeSegment;
                                value.userId = currentSession.userId;
                                valuesBySegment.put(value.timeSegment, value);
                            }
                            value.distance = element.getValue();
                        }
                        break;
                    }
                    // Any other record type in the step session is ignored.
                    default:
                        break;
                }
            }
            int size = valuesBySegment.size();
            List<QuantifiedTraceSchema.QuantifiedTrace> valuesInSession = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                long timeSegment = valuesBySegment.keyAt(i);
                // Both bounds are inclusive, matching the cut applied to sleep trace elements in
                // buildSleepTraces.
                if (timeSegment >= currentSession.startTimestamp && timeSegment <= currentSession.endTimestamp) {
                    valuesInSession.add(valuesBySegment.valueAt(i));
                }
            }
            // A step session with no segment in range still adds an empty list.
            allTracesFromStepSessions.add(valuesInSession);
        }
        return allTracesFromStepSessions;
    }

    /**
     * Both ends are inclusive, so a sleep session ending exactly at the day's start timestamp
     * still overlaps. The three tests cover a start inside the day, an end inside the day, and a
     * sleep session that covers the whole day from before its start to after its end.
     */
    private boolean isOverlapping(SessionColumns.DailySession dailySession, SleepSessionTables.SleepSession sleepSession) {
        // a starts in b
        if (sleepSession.startTimestamp >= dailySession.startTimestamp && sleepSession.startTimestamp <= dailySession.endTimestamp) {
            return true;
        }
        // a ends in b
        if (sleepSession.endTimestamp >= dailySession.startTimestamp && sleepSession.endTimestamp <= dailySession.endTimestamp) {
            return true;
        }
        // b is contained in a
        if (sleepSession.startTimestamp <= dailySession.startTimestamp && sleepSession.endTimestamp >= dailySession.endTimestamp) {
            return true;
        }
        return false;
    }


}
