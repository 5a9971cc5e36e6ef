package app.core;

import android.os.Bundle;

/**
 * The running result of one ad visibility test: how many measurements it took and how many stayed
 * within its tolerance. Its state can be saved and restored.
 */
public class AdTest {

    private final AdTestConfig config;
    private int measurements;
    private int passed;

    public AdTest(AdTestConfig config) {
        this.config = config;
    }

    public AdTest(AdTestConfig config, Bundle state) {
        this(config);
        measurements = state.getInt("MEASUREMENTS");
        passed = state.getInt("PASSED");
    }

    public void recordMeasurement(double expectedVisiblePercent, double measuredVisiblePercent) {
        measurements++;
        if (Math.abs(expectedVisiblePercent - measuredVisiblePercent) <= config.getTolerance()) {
            passed++;
        }
    }

    public int getMeasurements() {
        return measurements;
    }

    public int getPassed() {
        return passed;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("MEASUREMENTS", measurements);
        state.putInt("PASSED", passed);
        return state;
    }
}
