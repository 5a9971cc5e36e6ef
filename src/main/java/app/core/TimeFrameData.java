package app.core;

import app.core.RunSessionSchema.RunSessionRecord;
import java.util.List;

/**
 * The summary of one day (DaySummaryBuilder): besides the hourly segments, the raw samples, the
 * mood timestamps and the sessions (events) of the day, the day's bounds and its time zone
 * offsets at start and end, and the span of stepping activity.
 */
public class TimeFrameData extends SummaryResult {
    public List<TimedValue> samples;
    public List<Long> moodTimestamps;
    public List<RunSessionRecord> events;
    /**
     * startTimestamp and endTimestamp bound the day checked for time zone changes in day mode.
     */
    public long startTimestamp;
    public long endTimestamp;
    public long startZoneOffset;
    public long endZoneOffset;
    /** First and last timestamp with steps; Long.MAX_VALUE and Long.MIN_VALUE when none. */
    public long minTimestamp;
    public long maxTimestamp;
}
