package com.dradatro.android.remoteControl.smartwatch.beans;

import org.json.JSONObject;

/**
 * The running session values the companion app shows, as display texts: speeds and distance as
 * numbers, paces as "m:ss", the duration as "h:mm:ss".
 */
public class CommunicationBeanPhoneData {
    private String avgSpeed;
    private String calories;
    private String distance;
    private String heartrate;
    private String avgPace;
    private String pace;
    private String duration;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getCalories() {
        return calories;
    }

    public String getDistance() {
        return distance;
    }

    public String getHeartrate() {
        return heartrate;
    }

    /**
     * True when the app sent a heart rate.
     */
    public boolean isHeartrateAvailable() {
        return heartrate != null && heartrate.length() > 0;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public String getPace() {
        return pace;
    }

    public String getDuration() {
        return duration;
    }

    static CommunicationBeanPhoneData fromJson(JSONObject json) {
        CommunicationBeanPhoneData data = new CommunicationBeanPhoneData();
        data.avgSpeed = json.optString("avgSpeed", null);
        data.calories = json.optString("calories", null);
        data.distance = json.optString("distance", null);
        data.heartrate = json.optString("heartrate", null);
        data.avgPace = json.optString("avgPace", null);
        data.pace = json.optString("pace", null);
        data.duration = json.optString("duration", null);
        return data;
    }
}
