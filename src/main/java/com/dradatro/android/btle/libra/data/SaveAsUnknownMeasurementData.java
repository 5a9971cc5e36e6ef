package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class SaveAsUnknownMeasurementData extends Payload {

    private static final long serialVersionUID = 5310253017206835074L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * Error status; it is the only non-OK code here.
     */
    public static final int STATUS_ERROR = 1;

    /**
     * Save as unknown measurement status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * UNIX timestamp [UTC]
     */
    private long timestamp = 0;
    /**
     * Weight [kg]
     */
    private float weight = 0;
    /**
     * Impedance [ohm]
     */
    private int impedance = 0;

    /**
     * status starts at STATUS_UNKNOWN (-1). timestamp, weight and impedance start at 0 until
     * filled.
     */
    public SaveAsUnknownMeasurementData() {

    }
}
