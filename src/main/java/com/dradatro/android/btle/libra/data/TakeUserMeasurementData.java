package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class TakeUserMeasurementData extends Payload {

    private static final long serialVersionUID = -3778248046422136847L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * User does not exist
     */
    public static final int STATUS_USER_DOES_NOT_EXISTS = 1;

    /**
     * User's unique id
     */
    private long uuid = 0;
    /**
     * Take user measurement status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * status starts at STATUS_UNKNOWN (-1) and uuid at 0. Code 1 means the user is not on the
     * scale.
     */
    public TakeUserMeasurementData() {

    }
}
