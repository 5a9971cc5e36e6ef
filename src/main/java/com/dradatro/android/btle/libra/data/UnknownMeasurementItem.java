/*
 * Describes one measurement not tied to a user: its measurement id, UTC timestamp, weight in
 * kilograms and impedance in ohms. All are 0 by default and have no accessors.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UnknownMeasurementItem extends Payload {

    private static final long serialVersionUID = -4822767558595194472L;

    /**
     * Measurement id
     */
    private int measurementId = 0;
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

    public UnknownMeasurementItem() {

    }
}
