package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class AssignMeasurementToUserData extends Payload {

    /**
     * Status codes 0 and 1 overlap numerically with the MEASUREMENT_SOURCE codes 0 and 1, so
     * status and measurementSource must never be swapped.
     */
    private static final long serialVersionUID = -4086228510331728742L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * Measurement id does not exist status
     */
    public static final int STATUS_MEASUREMENT_ID_DOES_NOT_EXIST = 1;

    /**
     * Measurement source: unknown measurement item
     */
    public static final int MEASUREMENT_SOURCE_UNKNOWN_MEASUREMENT = 0;
    /**
     * Measurement source: known measurement item
     */
    public static final int MEASUREMENT_SOURCE_KNOWN_MEASUREMENT = 1;

    /**
     * User unique id
     */
    private long uuid = 0;
    /**
     * Weight [kg]
     */
    private float weight = 0;
    /**
     * Impedance [ohm]
     */
    private int impedance = 0;
    /**
     * UNIX timestamp [UTC]
     */
    private long timestamp = 0;
    /**
     * Measurement Id
     */
    private int measurementId = 0;
    /**
     * Measurement source
     * 0: unknown measurement item
     * 1: known measurement item
     */
    private int measurementSource = 0;
    /**
     * Assign unknown measurement to user status
     */
    private int status = STATUS_UNKNOWN;

    /**
     * Result body weight [kg]
     */
    private float resultWeight = 0;
    /**
     * Result Impedance [ohm]
     */
    private int resultImpedance = 0;
    /**
     * Result UNIX timestamp of measurement [UTC]
     */
    private long resultTimestamp = 0;
    /**
     * Result of body mass index.
     */
    private float resultBmi = 0;
    /**
     * Result of bodyfat. [%]
     */
    private float resultBodyfat = 0;
    /**
     * Result of body water. [%]
     */
    private float resultWater = 0;
    /**
     * Result of muscle. [%]
     */
    private float resultMuscle = 0;
    /**
     * Result of bone. [%]
     */
    private float resultBone = 0;
    /**
     * Result of BMR. [kcal/day]
     */
    private int resultBmr = 0;
    /**
     * Result of AMR. [kcal/day]
     */
    private int resultAmr = 0;

    /**
     * Request fields (uuid, weight, impedance, timestamp, measurementId) and result fields all
     * start at 0. status starts at STATUS_UNKNOWN (-1), and measurementSource starts at 0, which
     * is an unknown measurement item.
     */
    public AssignMeasurementToUserData() {

    }
}
