/*
 * Reports a live weight reading in kilograms together with a status saying whether the reading is
 * fixed. Status starts at STATUS_UNKNOWN (-1) and weight at 0.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class LiveWeightData extends Payload {

    private static final long serialVersionUID = 5430914892562038368L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * Weight is fixed
     */
    public static final int STATUS_WEIGHT_IS_FIXED = 0;
    /**
     * Weight is not fixed
     */
    public static final int STATUS_WEIGHT_IS_NOT_FIXED = 1;

    /**
     * LiveWeightData status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Weight [kg]
     */
    private float weightKg = 0;

    public LiveWeightData() {

    }


    /**
     * Any int is accepted; values other than -1, 0 and 1 match none of the declared constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeightKg(float weightKg) {
        this.weightKg = weightKg;
    }
}
