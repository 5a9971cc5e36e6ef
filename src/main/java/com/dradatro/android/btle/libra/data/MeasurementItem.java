package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class MeasurementItem extends Payload {

    private static final long serialVersionUID = -4457387262875210849L;

    /**
     * UNIX timestamp [UTC]
     */
    private long timestamp = 0;
    /**
     * Weight [kg]
     */
    private float weight = 0;
    /**
     * Impedance [ohm]
     */
    private int impedance = 0;
    /**
     * body mass index.
     */
    private float bmi = 0;
    /**
     * bodyfat. [%]
     */
    private float bodyfat = 0;
    /**
     * body water. [%]
     */
    private float water = 0;
    /**
     * muscle. [%]
     */
    private float muscle = 0;
    /**
     * bone. [%]
     */
    private float bone = 0;
    /**
     * BMR. [kcal/day]
     */
    private int bmr = 0;
    /**
     * AMR. [kcal/day]
     */
    private int amr = 0;

    /**
     * All values start at 0. It has the same metrics as FinishMeasurementData, without status or
     * uuid.
     */
    public MeasurementItem() {

    }
}
