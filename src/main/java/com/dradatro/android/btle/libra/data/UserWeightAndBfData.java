package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UserWeightAndBfData extends Payload {

    private static final long serialVersionUID = 4874376358529546981L;

    /**
     * Unknwon status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_SET_OK = 0;
    /**
     * User does not exist
     */
    public static final int STATUS_SET_USER_DOES_NOT_EXIST = 1;
    /**
     * User does not exist
     */
    public static final int STATUS_GET_USER_DOES_NOT_EXIST = 0;
    /**
     * Weight and bodyfat exists for given user
     */
    public static final int STATUS_GET_WEIGHT_FOR_GIVEN_USER_EXISTS = 2;
    /**
     * Weight and bodyfat does not exists for given user
     */
    public static final int STATUS_GET_WEIGHT_FOR_GIVEN_USER_DOES_NOT_EXIST = 1;

    /**
     * User unique id
     */
    private long uuid = 0;
    /**
     * Get user weight and bodyfat status
     */
    private int statusGet = STATUS_UNKNOWN;
    /**
     * Set user weight and bodyfat status
     */
    private int statusSet = STATUS_UNKNOWN;
    /**
     * Body bodyfat
     */
    private float bodyfat;
    /**
     * Body weight
     */
    private float weight;
    /**
     * UNIX timestamp [UTC]
     */
    private long timestamp;

    /**
     * Get and set statuses use separate numbering. 0 means OK in statusSet but user missing in
     * statusGet, and 1 means user missing in statusSet but no stored weight in statusGet. Read
     * each code against its own field.
     */
    public UserWeightAndBfData() {

    }
}
