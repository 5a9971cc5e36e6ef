package com.dradatro.android.me.models.quantifier;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.Clock;
import app.core.Logger;
import app.core.SleepPhaseDetector;
import app.core.SleepSegment;
import app.core.SleepSessionData.SleepSession;
import app.core.StepData.Movement;
import app.core.StepSample;

/**
 * Creates sleepTraces from steps and sleepSessions. All created sleepTraces are cached in a map, and can be retrieved or refreshed at any time
 * Sessions not related to enough step information will be marked as failed
 */
public class SleepPhaseCalculator {

    private static final String TAG = "SleepPhaseCalculator";

    public static final int MAX_SLEEP_MINUTES = 1440;
    public static final int MINIMUM_SLEEP_INTERVAL_LENGTH_IN_MINUTES = 5;

    private List<Movement> steps;
    private List<SleepSession> sleepSessions;
    private Map<String, List<SleepEventTraceElement>> sleepTraces;

    public SleepPhaseCalculator(List<Movement> steps, List<SleepSession> sleepSessions) {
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

    /**
     * Rebuilds every trace from scratch. As side effects it removes assigned movements from the
     * constructor's step list and writes parseState on the sessions.
     */
    public void process() {
        sleepTraces.clear();

        Map<SleepSession, List<Movement>> sessionToStepsMap = new HashMap<>();
        for (SleepSession sleepSession : sleepSessions) {
            // Only sessions with parseState 0 and an end time other than 0 or Long.MAX_VALUE get
            // steps or a trace.
            if (sleepSession.parseState == 0 && sleepSession.endTime != 0L && sleepSession.endTime != Long.MAX_VALUE) { // not parsed yet, start/end time valid
                if (!sessionToStepsMap.containsKey(sleepSession)) {
                    sessionToStepsMap.put(sleepSession, new ArrayList<Movement>());
                }

                for (Iterator<Movement> iter=steps.iterator(); iter.hasNext(); ) {
                    Movement step = iter.next();
                    if (sleepSession.contains(step.timestamp)) {
                        // Removing the step means each step goes to the first qualifying session
                        // that contains it. The list given to the constructor must therefore be
                        // modifiable.
                        iter.remove();
                        sessionToStepsMap.get(sleepSession).add(step);
                    }
                }
            }
        }

        for (Map.Entry<SleepSession, List<Movement>> entry : sessionToStepsMap.entrySet()) {
            SleepSession sleepSession = entry.getKey();
            List<Movement> stepsForSession = entry.getValue();

            // Five or fewer steps mark the session failed, and no trace entry is created for it.
            if (stepsForSession.size() <= MINIMUM_SLEEP_INTERVAL_LENGTH_IN_MINUTES) {
                sleepSession.parseState = -1; // set parseState as failed
                continue;
            }

            // sort by time
            Collections.sort(stepsForSession);

            // transform
            List<StepSample> steps = new ArrayList<>();
            for (Movement step : stepsForSession) {
                StepSample dt = new StepSample(step.steps, step.timestamp);
                steps.add(dt);
            }

            SleepPhaseDetector dv = new SleepPhaseDetector();
            dv.setThreshold(0.8);
            dv.setFactor(3);
            dv.setTolerance(0.04);

            try {
                if (steps.size() < MAX_SLEEP_MINUTES) {
                    dv.analyze(steps); // never call this with 1440 or more step entries
                } else  {
                    sleepSession.parseState = -1; // mark as failed
                }
            } catch (Exception e) {
                Logger.e(TAG, "process", e);
                sleepSession.parseState = -1; // 'failed' state
            }

            // Traces are keyed by guid, so sessions sharing a guid append to the same list.
            List<SleepEventTraceElement> traceElements = sleepTraces.get(sleepSession.guid);
            if (traceElements == null) {
                traceElements = new LinkedList<>();
                sleepTraces.put(sleepSession.guid, traceElements);
            }

            List<SleepSegment> sleepSegments = dv.getSegments();

            if (sleepSegments != null && sleepSegments.size() > 0) {

                for (int i = 0; i < sleepSegments.size(); i++) {
                    SleepSegment sl = dv.getSegments().get(i);

                    SleepEventTraceElement element = new SleepEventTraceElement();
                    // secondsFromStart is turned into milliseconds after the session start: 90 s
                    // gives startTime + 90000.
                    element.setTimestamp(sleepSession.startTime + sl.secondsFromStart * 1000L);
                    element.setTransition(Clock.toSleepTransition(sl.phase));

                    // update list
                    traceElements.add(element);
                }

                // everything's done, set state
                sleepSession.parseState = dv.getParseState();
            } else {
                // Without segments, the trace is a single awake transition at session start.
                SleepEventTraceElement element = new SleepEventTraceElement();
                element.setTimestamp(sleepSession.startTime);
                element.setTransition(SleepEventTraceElement.SleepTransition.awake);
                traceElements.add(element);

                sleepSession.parseState = 1;
            }
        }
    }
}
