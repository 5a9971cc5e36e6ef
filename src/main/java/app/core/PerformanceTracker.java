package app.core;

import java.util.Collections;

/**
 * Reports how long the faster sync of today's steps took, as a performance event.
 */
public final class PerformanceTracker {

    private PerformanceTracker() {
    }

    public static void reportDuration(long durationMillis) {
        CrashReporter.report("performance", Collections.singletonMap("rt_faster_sync_duration", durationMillis));
    }
}
