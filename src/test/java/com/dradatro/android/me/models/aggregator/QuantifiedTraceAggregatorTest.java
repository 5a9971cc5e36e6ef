package com.dradatro.android.me.models.aggregator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.core.QuantifiedTraceSchema.QuantifiedTrace;
import app.core.QuantifiedTraceSchema.QuantifiedTraceType;

/**
 * Daily session computation: the minute traces of the phone, the linked sport sessions, the
 * sleep session and the sport sessions are merged minute by minute as ClientSideAggregationState
 * hands them over.
 */
public class QuantifiedTraceAggregatorTest {

    private static QuantifiedTrace trace(long minute, int steps, int calories, int distance, int activeMinutes) {
        QuantifiedTrace trace = new QuantifiedTrace(QuantifiedTraceType.QuantifiedTrace);
        trace.userId = 7;
        trace.timeSegment = minute;
        trace.steps = steps;
        trace.calories = calories;
        trace.distance = distance;
        trace.activeMinutes = activeMinutes;
        return trace;
    }

    private static Map<Long, QuantifiedTrace> byMinute(List<QuantifiedTrace> traces) {
        Map<Long, QuantifiedTrace> map = new HashMap<>();
        for (QuantifiedTrace trace : traces) {
            assertEquals(QuantifiedTraceType.AggregatedQuantifiedTrace, trace.type);
            assertEquals(7, trace.userId);
            map.put(trace.timeSegment, trace);
        }
        return map;
    }

    @Test
    public void mergesTheSourcesOfEachMinute() {
        QuantifiedTraceAggregator aggregator = new QuantifiedTraceAggregator();
        aggregator.setLocalTrace(Arrays.asList(trace(1, 80, 5, 60, 1), trace(2, 0, 40, 0, 0), trace(3, 30, 10, 20, 0)));
        aggregator.setLinkedDssTrace(Collections.singletonList(Arrays.asList(trace(1, 60, 9, 70, 0), trace(4, 100, 12, 90, 1))));
        aggregator.setSleepSessionTrace(Arrays.asList(trace(2, 0, 15, 0, 0), trace(3, 0, 25, 0, 0)));
        aggregator.setSportSessionTrace(Collections.<QuantifiedTrace>emptyList());

        Map<Long, QuantifiedTrace> minutes = byMinute(aggregator.aggregate());
        assertEquals(4, minutes.size());
        // phone and sport session: the larger value of each field
        QuantifiedTrace first = minutes.get(1L);
        assertEquals(Arrays.asList(80, 9, 70, 1), Arrays.asList(first.steps, first.calories, first.distance, first.activeMinutes));
        // asleep without steps: the sleep session's lower calories win
        assertEquals(15, minutes.get(2L).calories);
        // asleep with steps: the higher calories win
        assertEquals(25, minutes.get(3L).calories);
        assertEquals(30, minutes.get(3L).steps);
        // a minute only one source knows is taken as it is
        assertEquals(100, minutes.get(4L).steps);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesToMergeTheMinutesOfTwoUsers() {
        QuantifiedTrace other = trace(1, 10, 1, 1, 0);
        other.userId = 8;
        QuantifiedTraceAggregator aggregator = new QuantifiedTraceAggregator();
        aggregator.setLocalTrace(Collections.singletonList(trace(1, 80, 5, 60, 1)));
        aggregator.setSportSessionTrace(Collections.singletonList(other));
        aggregator.aggregate();
    }
}
