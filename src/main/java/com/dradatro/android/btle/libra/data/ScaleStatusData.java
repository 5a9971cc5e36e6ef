package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ScaleStatusData extends Payload {

    /**
     * Unit codes 1 to 3 match those in SetUnitData and TakeGuestMeasurementData. uuid is public
     * while the other fields are not.
     */
    private static final long serialVersionUID = -1263272145046095086L;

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
     * User unique id
     */
    public long uuid = 0;
    /**
     * Scale status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Scale battery charge level
     */
    int batteryChargeLevel = 0;
    /**
     * Scale bodyfat threshold
     */
    float bodyfatThreshold = 0;
    /**
     * Scale weight threshold
     */
    float weightThreshold = 0;
    /**
     * Scale unit
     */
    int unit = 0;
    /**
     * The user exists
     */
    boolean userExists = false;
    /**
     * The refer weight exists
     */
    boolean referWeightExists = false;
    /**
     * the measurement exists
     */
    boolean measurementExists = false;
    /**
     * Scale version
     */
    int version = 0;

    /**
     * unit starts at 0, which matches none of UNIT_KG, UNIT_LB or UNIT_ST. An unreported unit is
     * therefore distinguishable from any real one.
     */
    public ScaleStatusData() {

    }
}
