/*
 * Holds four integer readings from a cadence sensor: crank and wheel revolution counts, each with
 * its last event time. They are filled through setters and read back only through toString, since
 * no getters exist. Each value is stored exactly as passed, with no scaling or range check.
 */
package com.dradatro.android.btle.cadence.data;

import app.core.Payload;

/**
 * Model to handle raw data provided by the Bluetooth Cadence Sensor.
 */
public class LiveBikeDataRaw extends Payload {

    private static final long serialVersionUID = 1991937836065872371L;

    public void setCrankRevolutionCount(int crankRevolutionCount) {
        this.crankRevolutionCount = crankRevolutionCount;
    }

    public void setLastCrankEventTime(int lastCrankEventTime) {
        this.lastCrankEventTime = lastCrankEventTime;
    }

    public void setWheelRevolutionCount(int wheelRevolutionCount) {
        this.wheelRevolutionCount = wheelRevolutionCount;
    }

    public void setLastWheelEventTime(int lastWheelEventTime) {
        this.lastWheelEventTime = lastWheelEventTime;
    }

    private int crankRevolutionCount;
    private int lastCrankEventTime;
    private int wheelRevolutionCount;
    private int lastWheelEventTime;

    @Override
    public String toString() {
        // Builds one line naming each of the four fields with its raw int value, for example
        // crankRevolutionCount=12 followed by lastCrankEventTime=1024.
        return "LiveBikeDataRaw{" +
                "crankRevolutionCount=" + crankRevolutionCount +
                ", lastCrankEventTime=" + lastCrankEventTime +
                ", wheelRevolutionCount=" + wheelRevolutionCount +
                ", lastWheelEventTime=" + lastWheelEventTime +
                '}';
    }
}
