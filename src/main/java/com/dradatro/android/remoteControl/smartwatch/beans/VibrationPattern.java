package com.dradatro.android.remoteControl.smartwatch.beans;

import org.json.JSONObject;

/**
 * One step of a vibration pattern sent by the companion app: vibrate for a time, then pause, both
 * in milliseconds.
 */
public class VibrationPattern {
    private int vibrate;
    private int pause;

    public VibrationPattern() {
    }

    public VibrationPattern(int vibrate, int pause) {
        this.vibrate = vibrate;
        this.pause = pause;
    }

    public int getVibrate() {
        return vibrate;
    }

    public int getPause() {
        return pause;
    }

    static VibrationPattern fromJson(JSONObject json) {
        return new VibrationPattern(json.optInt("vibrate", 0), json.optInt("pause", 0));
    }
}
