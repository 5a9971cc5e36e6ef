/*
 * Assigns movement records to sleep sessions that are not yet processed, runs a SleepPhaseDetector
 * over each session's records and stores the resulting transitions by session sampleId. process
 * must run before the getters return anything, and each call clears the cached traces first. The
 * outcome is written back into each session's calculated field: -1 for failed, 1 when no segments
 * were found, otherwise the detector's parse state. Matched records are removed from the steps
 * list passed in, so a record goes to at most one session and a later call sees only the records
 * left.
 */
package com.dradatro.android.me.models.quantifier;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.MeUtils;
import app.core.Logger;
import app.core.SleepPhaseDetector;
import app.core.SleepSegment;
import app.core.SleepSessionTables.SleepSession;
import app.core.MovementTable.MovementRecord;
import app.core.StepSample;

/**
 * Creates sleepTraces from steps and sleepSessions. All created sleepTraces are cached in a map, and can be retrieved or refreshed at any time
 * Sessions not related to enough step information will be marked as failed
 */
public class SleepPhaseCalculator {

    private static final String TAG = "SleepPhaseCalculator";

    public static final int MAX_SLEEP_MINUTES = 1440;
    public static final int MINIMUM_SLEEP_INTERVAL_LENGTH_IN_MINUTES = 5;

    private List<MovementRecord> steps;
    private List<SleepSession> sleepSessions;
    private Map<String, List<SleepEventTraceElement>> sleepTraces;

    public SleepPhaseCalculator(List<MovementRecord> steps, List<SleepSession> sleepSessions) {
        this.steps = steps;
        this.sleepSessions = sleepSessions;
        sleepTraces = new HashMap<>();
    }

    public Map<String, List<SleepEventTraceElement>> getSleepTraces() {
        return sleepTraces;
    }

    public List<SleepEventTraceElement> getSleepTrace(String guid) {
        return sleepTraces.get(guid);
    }

    public void process() {
        sleepTraces.clear();

        Map<SleepSession, List<MovementRecord>> sessionToStepsMap = new HashMap<>();
        for (SleepSession sleepSession : sleepSessions) {
            // calculated == 0 marks an unprocessed session; an end time of 0 or Long.MAX_VALUE
            // means the session is not closed, so it is skipped.
            if (sleepSession.calculated == 0 && sleepSession.endTimestamp != 0L && sleepSession.endTimestamp != Long.MAX_VALUE) { // not parsed yet, start/end time valid
                if (!sessionToStepsMap.containsKey(sleepSession)) {
                    sessionToStepsMap.put(sleepSession, new ArrayList<MovementRecord>());
                }

                // Removing the record here keeps overlapping sessions from sharing it: whichever
                // session comes first in sleepSessions takes it.
                for (Iterator<MovementRecord> iter=steps.iterator(); iter.hasNext(); ) {
                    MovementRecord step = iter.next();
                    if (sleepSession.containsTimestamp(step.timeStamp)) {
                        iter.remove();
                        sessionToStepsMap.get(sleepSession).add(step);
                    }
                }
            }
        }

        // HashMap iteration order is unspecified, so sessions are analysed in no fixed order.
        for (Map.Entry<SleepSession, List<MovementRecord>> entry : sessionToStepsMap.entrySet()) {
            SleepSession sleepSession = entry.getKey();
            List<MovementRecord> stepsForSession = entry.getValue();

            // Six or more records are needed; with five or fewer the session is marked failed and
            // gets no trace, so getSleepTrace returns null for it.
            if (stepsForSession.size() <= MINIMUM_SLEEP_INTERVAL_LENGTH_IN_MINUTES) {
                sleepSession.calculated = -1; // set parseState as failed
                continue;
            }

            // sort by time
            Collections.sort(stepsForSession);

            // transform
            List<StepSample> steps = new ArrayList<>();
            for (MovementRecord step : stepsForSession) {
                StepSample dt = new StepSample(step.steps, step.timeStamp);
                steps.add(dt);
            }

            SleepPhaseDetector dv = new SleepPhaseDetector();
            dv.setThreshold(0.8);
            dv.setFactor(3);
            dv.setTolerance(0.04);

            try {
                // Together with the check above, only sessions with 6 to 1439 records reach the
                // detector.
                if (steps.size() < MAX_SLEEP_MINUTES) {
                    dv.analyze(steps); // never call this with 1440 or more step entries
                } else  {
                    sleepSession.calculated = -1; // mark as failed
                    continue;
                }
            } catch (Exception e) {
                // Only exceptions thrown by analyze are caught here; the session is then marked
                // failed and gets no trace entry.
                Logger.e(TAG, "process", e);
                sleepSession.calculated = -1; // 'failed' state
                continue;
            }

            // Sessions sharing a sampleId append to the same list.
            List<SleepEventTraceElement> traceElements = sleepTraces.get(sleepSession.sampleId);
            if (traceElements == null) {
                traceElements = new LinkedList<>();
                sleepTraces.put(sleepSession.sampleId, traceElements);
            }

            List<SleepSegment> sleepSegments = dv.getSegments();

            if (sleepSegments != null && sleepSegments.size() > 0) {

                for (int i = 0; i < sleepSegments.size(); i++) {
                    SleepSegment sl = dv.getSegments().get(i);

                    SleepEventTraceElement element = new SleepEventTraceElement();
                    // SleepPhaseDetector gives each segment the timestamp (ms) of its first
                    // minute.
                    element.setTimestamp(sl.startTime);
                    element.setTransition(MeUtils.toSleepTransition(sl.stage));

                    // update list
                    traceElements.add(element);
                }

                // everything's done, set state
                sleepSession.calculated = dv.getParseState();
            } else {
                // With no segments, the trace is a single awake transition at the session start,
                // and the session still counts as processed.
                SleepEventTraceElement element = new SleepEventTraceElement();
                element.setTimestamp(sleepSession.startTimestamp);
                element.setTransition(SleepEventTraceElement.SleepTransition.awake);
                traceElements.add(element);

                sleepSession.calculated = 1;
            }
        }
    }
}
