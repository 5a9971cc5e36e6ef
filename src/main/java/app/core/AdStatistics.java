/*
 * Keeps a running count and a sum of absolute differences from the expected visible percent,
 * separately for measurements and for estimates. Each mean is that sum divided by its count, and
 * reset() clears both kinds.
 */
package app.core;

import java.io.Serializable;

/**
 * The errors of the ad visibility measurements and estimates against the expected visible part:
 * their count and mean absolute error, in percent points.
 */
public class AdStatistics implements Serializable {

    private int measurementCount;
    private double measurementErrorSum;
    private int estimateCount;
    private double estimateErrorSum;

    public void addMeasurement(double expectedVisiblePercent, double actualVisiblePercent) {
        measurementCount++;
        // The sign is dropped, so expected 50 with actual 47 or 53 adds 3 either way.
        measurementErrorSum += Math.abs(expectedVisiblePercent - actualVisiblePercent);
    }

    public void addEstimate(double expectedVisiblePercent, double estimatedVisiblePercent) {
        estimateCount++;
        estimateErrorSum += Math.abs(expectedVisiblePercent - estimatedVisiblePercent);
    }

    public int getMeasurementCount() {
        return measurementCount;
    }

    public double getMeanMeasurementError() {
        // With no measurements the mean is 0 instead of a NaN from dividing by zero; errors 2 and
        // 6 give 8 / 2 = 4.
        return measurementCount == 0 ? 0 : measurementErrorSum / measurementCount;
    }

    public int getEstimateCount() {
        return estimateCount;
    }

    public double getMeanEstimateError() {
        return estimateCount == 0 ? 0 : estimateErrorSum / estimateCount;
    }

    public void reset() {
        measurementCount = 0;
        measurementErrorSum = 0;
        estimateCount = 0;
        estimateErrorSum = 0;
    }
}
