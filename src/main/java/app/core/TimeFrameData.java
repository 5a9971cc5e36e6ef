package app.core;

import app.core.RunSessionSchema.RunSessionRecord;
import java.util.List;

public class TimeFrameData extends SummaryResult {
    /**
     * startMillis and endMillis bound the day checked for time zone changes in day mode.
     */
    public long startMillis;
    public long baseMillis;
    public List<TimedValue> entries;
    public List<Long> timestamps;
    public List<RunSessionRecord> markers;
    public long valueCount;
    public long stepMillis;
    public long endMillis;
    public long offsetMillis;
}
