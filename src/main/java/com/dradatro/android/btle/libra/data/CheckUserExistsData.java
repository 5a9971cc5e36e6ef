package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class CheckUserExistsData extends Payload {

    private static final long serialVersionUID = 4822069960579591086L;

    /**
     * Unknwon status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * User does not exists
     */
    public static final int STATUS_USER_DOES_NOT_EXISTS = 1;

    /**
     * User unique id
     */
    private long uuid = 0;
    /**
     * Check user exists status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * uuid starts at 0 and status at STATUS_UNKNOWN (-1), apart from both STATUS_OK and the
     * user-missing code 1.
     */
    public CheckUserExistsData() {

    }
}
