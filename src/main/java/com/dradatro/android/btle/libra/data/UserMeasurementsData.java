package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UserMeasurementsData extends Payload {

    private static final long serialVersionUID = 232780225148554563L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * User does not exists on the scale
     */
    public static final int STATUS_USER_DOES_NOT_EXISTS = 1;

    /**
     * User's unique id
     */
    private long uuid = 0;
    /**
     * User get measurements status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Measurements found on the scale
     */
    private MeasurementItem[] measurements;

    /**
     * measurements has no initializer, so it is null until filled. status starts at STATUS_UNKNOWN
     * (-1).
     */
    public UserMeasurementsData() {

    }
}
