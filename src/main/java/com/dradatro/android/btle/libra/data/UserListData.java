package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UserListData extends Payload {

    private static final long serialVersionUID = 276943765770286331L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * No user on the scale
     */
    public static final int STATUS_NO_USER_EXIST = 1;

    /**
     * Default max user per scale
     */
    public static final int DEFAULT_MAX_USER = 8;

    /**
     * User list status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Number of user exists on the scale
     */
    private int numberOfUserExist = 0;
    /**
     * Maximum number of user on the scale
     */
    private int maxUser = DEFAULT_MAX_USER;
    /**
     * List of user available on the scale
     */
    private UserListItem[] userList = null;

    /**
     * userList is null until filled, and its length is separate from numberOfUserExist. maxUser
     * defaults to 8 and status to STATUS_UNKNOWN (-1).
     */
    public UserListData() {

    }
}
