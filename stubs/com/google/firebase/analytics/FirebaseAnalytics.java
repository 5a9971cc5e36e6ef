// Stand-in for Firebase' Analytics: no analytics server is reachable from this
// host; events and user properties are kept in memory (readable back for checks) and nothing leaves
// the device.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final int MAX_KEPT_EVENTS = 100;
    private static FirebaseAnalytics instance;

    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Unlike Firebase, which drops events with invalid or reserved names, this logs any name and
     * parameters unchecked.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("_event_name", name);
        events.add(event);
        if (events.size() > MAX_KEPT_EVENTS) {
            events.remove(0);
        }
    }

    public synchronized void setUserId(String id) {
        this.userId = id;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new HashMap<>(userProperties));
    }

    /**
     * Kept only in memory, unlike Firebase, which persists this setting across app sessions.
     */
    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    public synchronized List<Bundle> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
