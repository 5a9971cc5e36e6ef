package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class TakeGuestMeasurementData extends Payload {

    private static final long serialVersionUID = -1669190816875727272L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * Error status
     */
    public static final int STATUS_ERROR = 1;

    /**
     * Unit is kilograms
     */
    public static final int UNIT_KG = 1;
    /**
     * Unit is pounds
     */
    public static final int UNIT_LB = 2;
    /**
     * Unit is stones
     */
    public static final int UNIT_ST = 3;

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
     * Take guest measurement status
     */
    private int status;
    /**
     * Weight unit
     */
    private int unit;
    /**
     * Guest's initials
     */
    private String initials;
    /**
     * Guest's birthday day
     */
    private int birthdayDay;
    /**
     * Guest's birthday month
     */
    private int birthdayMonth;
    /**
     * Guest's birthday year
     */
    private int birthdayYear;
    /**
     * Guest's height
     */
    private int height;
    /**
     * Guest's gender
     * 'M' male
     * 'F' female
     */
    private Character gender;
    /**
     * Guest's activity index
     */
    private int activityIndex;

    /**
     * No field has an initializer, so a new instance reads status 0 (STATUS_OK, not
     * STATUS_UNKNOWN), and unit 0, which matches none of the UNIT codes. initials and gender are
     * null. Height should stay within 0 to 220 and activity within 1 to 5.
     */
    public TakeGuestMeasurementData() {

    }
}
