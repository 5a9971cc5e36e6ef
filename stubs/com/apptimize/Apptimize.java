// Stand-in for the Apptimize SDK's Apptimize (A/B testing is a host not rebuilt here and no registry serves the SDK):
// no experiment server is reachable, so the user is enrolled in no test. Set-up tells the listeners that the
// (empty) experiments are processed; user attributes and tracked events are kept here.
package com.apptimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Apptimize {
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private static final List<OnExperimentsProcessedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final List<String> trackedEvents = new ArrayList<>();
    private static String appKey;

    private Apptimize() {
    }

    public static void setup(Context context, String appKey, ApptimizeOptions options) {
        Apptimize.appKey = appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnExperimentsProcessedListener listener : listeners) {
                    listener.onExperimentsProcessed();
                }
            }
        });
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.add(listener);
    }

    public static void removeOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.remove(listener);
    }

    /** The tests the user is enrolled in, by test name: none here. */
    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }

    public static synchronized void track(String eventName) {
        trackedEvents.add(eventName);
    }

    public static synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, int value) {
        userAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, boolean value) {
        userAttributes.put(name, value);
    }

    public static synchronized Object getUserAttribute(String name) {
        return userAttributes.get(name);
    }
}
