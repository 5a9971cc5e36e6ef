/*
 * Carries one heart-rate value in beats per minute, starting at 0. It is set through the setter
 * and exposed only through toString.
 */
package com.dradatro.android.btle.heartrate.data;

import app.core.Payload;

public class LiveHeartRateData extends Payload {

    private static final long serialVersionUID = 239142937646047222L;

    /**
     * Heartrate [bpm]
     */
    private int heartRate = 0;

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "LiveHeartRateData{" +
                "heartRate=" + heartRate +
                '}';
    }
}
