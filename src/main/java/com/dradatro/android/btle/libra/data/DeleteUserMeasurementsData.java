package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class DeleteUserMeasurementsData extends Payload {

    private static final long serialVersionUID = -3574063529659011682L;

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
     * User measurements deletion status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * status begins at STATUS_UNKNOWN (-1), and uuid at 0. Code 1 means no such user, so there
     * were no measurements to delete.
     */
    public DeleteUserMeasurementsData() {

    }
}
