package app.core;

/**
 * Steps counted in one minute, at the minute's timestamp (milliseconds).
 */
public class StepSample implements Comparable<StepSample> {

    public final int steps;
    public final long timestamp;

    public StepSample(int steps, long timestamp) {
        this.steps = steps;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(StepSample other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
