package com.dradatro.android.btle.libra.data;

import app.core.Payload;

/**
 * Represents the CreateUser Data and its payload.
 */
public class CreateUserData extends Payload {

    /**
     * Allowed ranges are height 0 to 220 and activity index 1 to 5; gender is 'M' or 'F'. The
     * constants only state these ranges, and no code here applies them.
     */
    private static final long serialVersionUID = 2835520658738030305L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * No more free user slot on the scale
     */
    public static final int STATUS_NO_MORE_FREE_USER_SLOT_ON_THE_SCALE = 1;
    /**
     * Uuid already exists on the scale
     */
    public static final int STATUS_UUID_ALREADY_EXISTS_ON_THE_SCALE = 2;
    /**
     * Initials already taken
     */
    public static final int STATUS_INITIALS_ALREADY_TAKEN = 3;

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
    private long uuid = 1234;
    /**
     * User's initials
     */
    private String initials = "TST";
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
     * User's creation status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * Starts with sample values rather than zeros: uuid 1234, initials "TST", born 1 Jan 1990,
     * height 172, male, activity 3. status stays STATUS_UNKNOWN (-1) until a result arrives.
     */
    public CreateUserData() {

    }
}
