package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class DeleteUserData extends Payload {

    private static final long serialVersionUID = 2581140549492463803L;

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
     * User deletion status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * status begins at STATUS_UNKNOWN (-1), and uuid 0 until set. Code 1 means the user is not on
     * the scale.
     */
    public DeleteUserData() {

    }
}
