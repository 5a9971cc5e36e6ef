package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UpdateUserData extends Payload {

    /**
     * Here status 2 means initials taken, but in CreateUserData that is code 3. Read codes against
     * the class they came from.
     */
    private static final long serialVersionUID = 4764580040234866576L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * Uuid does not exists on the scale
     */
    public static final int STATUS_UUID_DOES_NOT_EXISTS = 1;
    /**
     * Initials already taken
     */
    public static final int STATUS_INITIALS_ALREADY_TAKEN = 2;

    /**
     * Minimum height
     */
    public static final int MIN_HEIGHT = 0;
    /**
     * Maximum height
     */
    public static final int MAX_HEIGHT = 220;

    /**
     * Female gender
     */
    public static final Character GENDER_FEMALE = 'F';
    /**
     * Male gender
     */
    public static final Character GENDER_MALE = 'M';

    /**
     * Minimum activity index
     */
    public static final int MIN_ACTIVITY_INDEX = 1;
    /**
     * Maximum activity index
     */
    public static final int MAX_ACTIVITY_INDEX = 5;

    /**
     * User's unique id
     */
    private long uuid = 0;
    /**
     * User's initials
     */
    private String initials = "";
    /**
     * User's birthday day
     */
    private int birthdayDay = 1;
    /**
     * User's birthday month
     */
    private int birthdayMonth = 1;
    /**
     * User's birthday year
     */
    private int birthdayYear = 1990;
    /**
     * User's height
     */
    private int height = 172;
    /**
     * User's gender
     * 'M' male
     * 'F' female
     */
    private Character gender = GENDER_MALE;
    /**
     * User's activity index
     */
    private int activityIndex = 3;

    /**
     * User update status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * Unlike CreateUserData, initials default to empty and uuid to 0. The profile still defaults
     * to born 1 Jan 1990, height 172, male, activity 3.
     */
    public UpdateUserData() {

    }
}
