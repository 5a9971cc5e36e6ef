/*
 * Parses the phoneSpecial object of a companion packet when CommunicationBean.from finds one. It
 * keeps the text, the repeat count and a list of VibrationPattern steps built by
 * VibrationPattern.fromJson.
 */
package com.dradatro.android.remoteControl.smartwatch.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One-off requests of the companion app: a text to show on the wearable and a vibration pattern
 * with its repeat count.
 */
public class CommunicationBeanPhoneSpecial {
    private String textMessage;
    private int vibrationPatternRepeatCount;
    private List<VibrationPattern> vibrationPattern;

    public String getTextMessage() {
        return textMessage;
    }

    public int getVibrationPatternRepeatCount() {
        return vibrationPatternRepeatCount;
    }

    public List<VibrationPattern> getVibrationPattern() {
        return vibrationPattern;
    }

    static CommunicationBeanPhoneSpecial fromJson(JSONObject json) {
        CommunicationBeanPhoneSpecial special = new CommunicationBeanPhoneSpecial();
        // A missing key gives null rather than an empty string.
        special.textMessage = json.optString("textMessage", null);
        // A missing or non-numeric count falls back to 0.
        special.vibrationPatternRepeatCount = json.optInt("vibrationPatternRepeatCount", 0);
        // The list stays null when the key is missing or is not an array, so callers must handle
        // null as well as an empty list.
        JSONArray patterns = json.optJSONArray("vibrationPattern");
        if (patterns != null) {
            special.vibrationPattern = new ArrayList<>(patterns.length());
            for (int i = 0; i < patterns.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array: [{"vibrate":200,"pause":100}, 5] yields one step.
                JSONObject pattern = patterns.optJSONObject(i);
                if (pattern != null) {
                    special.vibrationPattern.add(VibrationPattern.fromJson(pattern));
                }
            }
        }
        return special;
    }
}
