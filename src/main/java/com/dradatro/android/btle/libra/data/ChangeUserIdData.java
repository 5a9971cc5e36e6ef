package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ChangeUserIdData extends Payload {

    private static final long serialVersionUID = 7059496601832647484L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * User does not exists status
     */
    public static final int STATUS_USER_DOES_NOT_EXISTS = 1;

    /**
     * Change user id status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Old user id
     */
    private long oldUuid = 0;
    /**
     * New user id
     */
    private long newUuid = 0;

    /**
     * status starts at STATUS_UNKNOWN (-1), so an unanswered request differs from STATUS_OK (0).
     * Both uuids start at 0.
     */
    public ChangeUserIdData() {

    }
}
