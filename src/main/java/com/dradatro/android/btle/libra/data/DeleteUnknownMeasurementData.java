package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class DeleteUnknownMeasurementData extends Payload {

    private static final long serialVersionUID = -8502397263903830985L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * MID does not exists on the device
     */
    public static final int STATUS_MID_DOES_NOT_EXISTS = 1;

    /**
     * Delete unknown measurement status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Measurement Id
     */
    private int measurementId = 0;

    /**
     * status begins at STATUS_UNKNOWN (-1); code 1 means the measurement id was not found on the
     * device.
     */
    public DeleteUnknownMeasurementData() {

    }
}
