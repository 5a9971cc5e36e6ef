package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits a night into sleep phases from the steps counted per minute (actigraphy). Each minute's
 * activity is the mean of the steps in a window of factor minutes on either side, relative to the
 * night's highest such mean. A minute at or above threshold counts as awake, one above tolerance
 * as light sleep, the rest as deep sleep; minutes in a row with the same phase make one segment.
 */
public class SleepPhaseDetector {

    /** getParseState() before analyze() and after a failed one. */
    public static final int STATE_NOT_CALCULATED = 0;
    public static final int STATE_CALCULATED = 1;
    public static final int STATE_FAILED = -1;

    static final int MAX_SAMPLES = 1440;
    static final long MINUTE_MILLIS = 60000L;

    private double threshold = 0.8;
    private int factor = 3;
    private double tolerance = 0.04;
    private List<SleepSegment> segments = new ArrayList<>();
    private int parseState = STATE_NOT_CALCULATED;

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * @param steps one sample per minute, in time order; fewer than MAX_SAMPLES (one day)
     * @throws IllegalArgumentException for no samples or a day or more of them
     */
    public void analyze(List<StepSample> steps) {
        segments = new ArrayList<>();
        parseState = STATE_FAILED;
        if (steps == null || steps.isEmpty() || steps.size() >= MAX_SAMPLES) {
            throw new IllegalArgumentException("need 1 to " + (MAX_SAMPLES - 1) + " minutes, got " + (steps == null ? 0 : steps.size()));
        }
        List<StepSample> samples = new ArrayList<>(steps);
        Collections.sort(samples);

        int count = samples.size();
        double[] activity = new double[count];
        double max = 0;
        for (int i = 0; i < count; i++) {
            int from = Math.max(0, i - factor);
            int to = Math.min(count - 1, i + factor);
            double sum = 0;
            for (int j = from; j <= to; j++) {
                sum += samples.get(j).steps;
            }
            activity[i] = sum / (to - from + 1);
            max = Math.max(max, activity[i]);
        }

        SleepSegment current = null;
        for (int i = 0; i < count; i++) {
            double relative = max > 0 ? activity[i] / max : 0;
            SleepStage stage;
            if (relative >= threshold) {
                stage = SleepStage.RTSleepStageAwake;
            } else if (relative > tolerance) {
                stage = SleepStage.RTSleepStageLightSleep;
            } else {
                stage = SleepStage.RTSleepStageDeepSleep;
            }
            long minuteStart = samples.get(i).timestamp;
            if (current == null || current.stage != stage) {
                if (current != null) {
                    current.endTime = minuteStart;
                }
                current = new SleepSegment();
                current.stage = stage;
                current.startTime = minuteStart;
                current.sampleCount = 0;
                current.intensity = 0;
                segments.add(current);
            }
            current.sampleCount++;
            current.intensity += (float) relative;
            current.endTime = minuteStart + MINUTE_MILLIS;
        }
        for (SleepSegment segment : segments) {
            segment.intensity = segment.sampleCount > 0 ? segment.intensity / segment.sampleCount : 0;
        }
        parseState = STATE_CALCULATED;
    }

    /** The phases found, each with its start and end time (milliseconds) and stage. */
    public List<SleepSegment> getSegments() {
        return segments;
    }

    /** STATE_CALCULATED after a successful analyze(), else STATE_FAILED or STATE_NOT_CALCULATED. */
    public int getParseState() {
        return parseState;
    }
}
