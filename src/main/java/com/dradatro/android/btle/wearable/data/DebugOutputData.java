/*
 * Groups many pedometer and accelerometer values as package-private fields with no accessors,
 * which only code in the same package can reach directly.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class DebugOutputData extends Payload {

    public static final int CORRELATION_STATUS_LENGTH = 5;
    public static final int UNDEFINED_CORRELATION_STATUS = 42;

    private static final long serialVersionUID = 1374323499256766716L;

    /**
     * Boxed Integer slots start as null, not UNDEFINED_CORRELATION_STATUS (42). The array has
     * CORRELATION_STATUS_LENGTH (5) slots unless the field is reassigned.
     */
    Integer[] CorrelationStatus = new Integer[CORRELATION_STATUS_LENGTH];
    int startStep;
    int typ;
    float correlation;
    int status;
    int totalSteps;
    int runPedometerCount;
    int nSamplesSinceLastStep;
    int readyCounter;
    int readyCounterTimeout;
    int nAccComponentElements;
    int nAlreadyProcessedAccElements;
    int accComponentIndex;
    int accComponentCorrelationShift;
    int nConsecutiveSteps;
    int addStepDebounce;
    int accX;
    int accY;
    int accZ;
    float vectorLength;
    int pedometerStatus;
}
