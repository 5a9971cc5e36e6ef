/*
 * Holds a status and two thresholds, one for weight and one for bodyfat percent, both starting at
 * DEFAULT_THRESHOLD of 2.0. MIN_THRESHOLD and MAX_THRESHOLD give the range 1.0 to 5.0, but nothing
 * in this class enforces it.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ReferDefinitionData extends Payload {

    private static final long serialVersionUID = -5383009636583205302L;

    /**
     * Unknown status.
     */
    public static final int STATUS_UNKNOWN = -1;

    /**
     * OK status.
     */
    public static final int STATUS_OK = 0;

    /**
     * Error status.
     */
    public static final int STATUS_ERROR = 1;

    /**
     * Default threshold.
     */
    public static final float DEFAULT_THRESHOLD = 2.0F;

    /**
     * Minimum threshold.
     */
    public static final float MIN_THRESHOLD = 1.0F;

    /**
     * Maximum threshold.
     */
    public static final float MAX_THRESHOLD = 5.0F;

    /**
     * Refer definition status.
     */
    private int status = STATUS_UNKNOWN;

    /**
     * Weight threshold.
     */
    private float weightThreshold = DEFAULT_THRESHOLD;

    /**
     * Bodyfat threshold [%]
     */
    private float bodyfatThreshold = DEFAULT_THRESHOLD;

    /**
     * A new instance therefore already holds in-range thresholds, with status STATUS_UNKNOWN (-1).
     */
    public ReferDefinitionData() {

    }
}
