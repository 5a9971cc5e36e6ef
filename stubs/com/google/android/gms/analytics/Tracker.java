// Stand-in for Google Play services' Analytics Tracker. No analytics server is reachable
// from this host: hits are built with the tracker's parameters and kept in memory (the last ones
// can be read back with getSentHits), and nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static final int MAX_KEPT_HITS = 100;

    private final String trackingId;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
        params.put("&tid", trackingId);
    }

    public String getTrackingId() {
        return trackingId;
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        set("&av", appVersion);
    }

    public void enableExceptionReporting(boolean enable) {
        set("exceptionReporting", Boolean.toString(enable));
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        sentHits.add(merged);
        if (sentHits.size() > MAX_KEPT_HITS) {
            sentHits.remove(0);
        }
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
