/*
 * Buckets quantified traces from four sources by time segment and reduces each bucket to one
 * aggregated trace. The setters only add to the shared map, tagging each trace with a source rank.
 * aggregate() then sorts every bucket by rank and folds it left to right, keeping the larger value
 * of each field, except calories when a sleep-session box arrives. Nothing is cleared, so later
 * setter calls add to earlier ones and aggregate() can be called again. The result holds one trace
 * per distinct time segment, in the map's iteration order rather than in time order.
 */
package com.dradatro.android.me.models.aggregator;

import android.support.annotation.NonNull;

import com.dradatro.android.me.models.QuantifiedStepsPerMinute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.core.QuantifiedTraceSchema;

public class QuantifiedTraceAggregator {

    /**
     * Source ranks: the sort in aggregate() folds lower ranks first, and a merged box keeps the
     * higher of its two ranks.
     */
    private static final int TRACIFIED_SAMPLE_TRACES = 1;
    private static final int LOCAL_QUANTIFIED_STEP_TRACE = 2;
    private static final int TRACIFIED_SLEEP_SESSION = 3;
    private static final int TRACIFIED_SPORT_SESSION = 4;

    /**
     * One input trace tagged with its source rank; instances are immutable and every merge builds
     * a new box. Ordering compares only the rank, so boxes of equal rank keep their insertion
     * order under the stable list sort.
     */
    class TraceSegmentBox implements Comparable {
        public final int traceType;
        public final long sensorId;
        public final long timeSegment;
        public final int steps;
        public final int calories;
        public final int distance;
        public final int activeMinutes;


        @Override
        public int compareTo(@NonNull Object f) {
            // An argument of any other type fails here with a ClassCastException.
            final TraceSegmentBox traceSegmentBox = (TraceSegmentBox) f;
            return compareTraceType(traceSegmentBox);
        }

        public int compareTraceType(@NonNull TraceSegmentBox box) {
            if (this.traceType == box.traceType) {
                return 0;
            } else if (this.traceType > box.traceType) {
                return 1;
            } else {
                return -1;
            }
        }

        public TraceSegmentBox(int traceType, long sensorId,
                               long timeSegment, int steps,
                               int calories, int distance,
                               int activeMinutes) {
            this.traceType = traceType;
            this.sensorId = sensorId;
            this.timeSegment = timeSegment;
            this.steps = steps;
            this.calories = calories;
            this.distance = distance;
            this.activeMinutes = activeMinutes;
        }

        /**
         * The trace's userId becomes sensorId here and aggregate() writes it back to userId, so
         * the merge rules' identity check compares user ids.
         */
        TraceSegmentBox(int traceType, QuantifiedTraceSchema.QuantifiedTrace trace) {
            this.traceType = traceType;
            this.sensorId = trace.userId;
            this.timeSegment = trace.timeSegment;
            this.steps = trace.steps;
            this.calories = trace.calories;
            this.distance = trace.distance;
            this.activeMinutes = trace.activeMinutes;
        }
    }

    /**
     * Maps each time segment to the boxes seen for it from every source, in arrival order.
     */
    private final HashMap<Long, List<TraceSegmentBox>> timeSegmentBoxes;


    public QuantifiedTraceAggregator() {
        this.timeSegmentBoxes = new HashMap<>();
    }

    public void setSportSessionTrace(@NonNull List<QuantifiedTraceSchema.QuantifiedTrace> sportSessionTrace) {
        addInternally(TRACIFIED_SPORT_SESSION, sportSessionTrace);
    }

    public void setSleepSessionTrace(@NonNull List<QuantifiedTraceSchema.QuantifiedTrace> sleepSessionTrace) {
        addInternally(TRACIFIED_SLEEP_SESSION, sleepSessionTrace);
    }

    public void setLocalTrace(@NonNull List<QuantifiedTraceSchema.QuantifiedTrace> localTrace) {
        addInternally(LOCAL_QUANTIFIED_STEP_TRACE, localTrace);
    }

    /**
     * Every inner list gets the same sample rank, so several linked sources compete only through
     * the field-wise maximum.
     */
    public void setLinkedDssTrace(@NonNull List<List<QuantifiedTraceSchema.QuantifiedTrace>> linkedDssTrace) {
        for (List<QuantifiedTraceSchema.QuantifiedTrace> dssEntry : linkedDssTrace) {
            addInternally(TRACIFIED_SAMPLE_TRACES, dssEntry);
        }
    }

    public List<QuantifiedTraceSchema.QuantifiedTrace> aggregate() {
        // Copies only the list references, so the sort below reorders the lists held in the map
        // itself.
        final List<List<TraceSegmentBox>> collection = new LinkedList<>(this.timeSegmentBoxes.values());
        final List<QuantifiedTraceSchema.QuantifiedTrace> result = new ArrayList<>(collection.size());

        for (List<TraceSegmentBox> segment : collection) {
            TraceSegmentBox minSegement = null;
            // Ascending rank, e.g. sport(4), sample(1), sleep(3) becomes sample, sleep, sport, so
            // a sleep box is merged before any sport box.
            Collections.sort(segment);
            for (TraceSegmentBox box : segment) {
                if (minSegement == null) {
                    minSegement = box;
                } else {
                    // Only the rank of the incoming box picks the rule; a sleep box that starts
                    // the fold is taken as is.
                    switch (box.traceType) {
                        case TRACIFIED_SLEEP_SESSION: {
                            minSegement = useSpecialRule(minSegement, box);
                            break;
                        }

                        default: {
                            minSegement = useBiggerValue(minSegement, box);
                            break;
                        }
                    }
                }
            }
            if (minSegement != null) {
                // Field values pass through a QuantifiedStepsPerMinute, and its getters' results
                // are narrowed back to int below.
                final QuantifiedStepsPerMinute qm = new QuantifiedStepsPerMinute(minSegement.timeSegment);
                qm.addSteps(minSegement.steps);
                qm.addActiveMinutes(minSegement.activeMinutes);
                qm.addCalories(minSegement.calories);
                qm.addDistance(minSegement.distance);
                final QuantifiedTraceSchema.QuantifiedTrace trace =
                        new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace);
                trace.userId = minSegement.sensorId;
                trace.timeSegment = qm.getTimeSegment();
                trace.steps = (int) qm.getSteps();
                trace.calories = (int) qm.getCalories();
                trace.distance = (int) qm.getDistance();
                trace.activeMinutes = (int) qm.getActiveMinutes();
                result.add(trace);
            }
        }

        return result;
    }

    private void addInternally(int type, @NonNull List<QuantifiedTraceSchema.QuantifiedTrace> trace) {
        for (QuantifiedTraceSchema.QuantifiedTrace qt : trace) {
            final List<TraceSegmentBox> collection = timeSegmentBoxes.get(qt.timeSegment);
            if (collection == null) {
                final List<TraceSegmentBox> newCollection = new LinkedList<>();
                newCollection.add(new TraceSegmentBox(type, qt));
                timeSegmentBoxes.put(qt.timeSegment, newCollection);
            } else {
                collection.add(new TraceSegmentBox(type, qt));
            }
        }
    }

    /**
     * Field-wise maximum, except calories: when the merged steps are zero the smaller calorie
     * value wins. E.g. first steps 0, calories 30 and second steps 0, calories 10 give calories
     * 10; with first steps 50 the result has steps 50 and calories 30. A sensorId or time segment
     * mismatch throws IllegalArgumentException, which aborts aggregate().
     */
    private TraceSegmentBox useSpecialRule(TraceSegmentBox first, TraceSegmentBox second) {
        if (first.sensorId != second.sensorId || first.timeSegment != second.timeSegment) {
            throw new IllegalArgumentException("Can not aggregate segments that don't match");
        }

        final int traceType = second.traceType > first.traceType ? second.traceType : first.traceType;

        final int steps = second.steps > first.steps ? second.steps : first.steps;
        final int calories = steps > 0 ?
                second.calories > first.calories ? second.calories : first.calories :
                second.calories < first.calories ? second.calories : first.calories;

        final int distance = second.distance > first.distance ? second.distance : first.distance;
        final int activeMinutes = second.activeMinutes > first.activeMinutes ? second.activeMinutes : first.activeMinutes;
        return new TraceSegmentBox(traceType, second.sensorId, second.timeSegment, steps, calories, distance, activeMinutes);
    }

    /**
     * Takes each field's maximum independently, so the result can mix sources: steps 100, calories
     * 5 and steps 80, calories 9 give steps 100, calories 9. A sensorId or time segment mismatch
     * throws IllegalArgumentException.
     */
    private TraceSegmentBox useBiggerValue(TraceSegmentBox first, TraceSegmentBox second) {
        if (first.sensorId != second.sensorId || first.timeSegment != second.timeSegment) {
            throw new IllegalArgumentException("Can not aggregate segments that don't match");
        }

        final int traceType = second.traceType > first.traceType ? second.traceType : first.traceType;

        final int steps = second.steps > first.steps ? second.steps : first.steps;
        final int calories = second.calories > first.calories ? second.calories : first.calories;
        final int distance = second.distance > first.distance ? second.distance : first.distance;
        final int activeMinutes = second.activeMinutes > first.activeMinutes ? second.activeMinutes : first.activeMinutes;
        return new TraceSegmentBox(traceType, second.sensorId, second.timeSegment, steps, calories, distance, activeMinutes);
    }


}
