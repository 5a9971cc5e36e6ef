package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UnknownMeasurementsData extends Payload {

    private static final long serialVersionUID = 3478517717424066178L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * No unknown measurement exists on the scale
     */
    public static final int STATUS_NO_UNKNOWN_MEASUREMENT_EXISTS = 1;

    /**
     * Unknown measurements status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Unknown measurements found on the scale
     */
    private UnknownMeasurementItem unknownMeasurements[];

    /**
     * The array is null until filled, which is not the same as an empty array. Code 1 means the
     * scale holds no unknown measurements.
     */
    public UnknownMeasurementsData() {

    }
}
