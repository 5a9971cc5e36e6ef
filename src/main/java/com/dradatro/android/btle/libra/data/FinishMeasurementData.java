/*
 * Collects the outcome of a finished measurement: a status, the user id, a UTC timestamp, weight,
 * impedance and derived body values, each filled by its own setter. No field has an explicit
 * initial value, so any value that is not set stays at Java's default of 0. No setter checks range
 * or units.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class FinishMeasurementData extends Payload {

    private static final long serialVersionUID = -2658038094211864435L;

    /**
     * User status
     */
    private int status;
    /**
     * User unique id
     */
    private long uuid;
    /**
     * UNIX timestamp [UTC]
     */
    private long timestamp;
    /**
     * Weight [kg]
     */
    private float weight;
    /**
     * Impedance [ohm]
     */
    private int impedance;
    /**
     * body mass index.
     */
    private float bmi;
    /**
     * bodyfat. [%]
     */
    private float bodyfat;
    /**
     * body water. [%]
     */
    private float water;
    /**
     * muscle. [%]
     */
    private float muscle;
    /**
     * bone. [%]
     */
    private float bone;
    /**
     * BMR. [kcal/day]
     */
    private int bmr;
    /**
     * AMR. [kcal/day]
     */
    private int amr;


    /**
     * The constructor sets nothing, so a fresh instance reports status 0 and every measurement as
     * 0 until the setters run.
     */
    public FinishMeasurementData() {

    }


    /**
     * Status is stored as given. This class defines no constants for it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setImpedance(int impedance) {
        this.impedance = impedance;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBodyfat(float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public void setMuscle(float muscle) {
        this.muscle = muscle;
    }

    public void setBone(float bone) {
        this.bone = bone;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public void setAmr(int amr) {
        this.amr = amr;
    }
}
