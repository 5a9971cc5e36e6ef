package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Where the app reports logins, screens, events and attributes (AnalyticsTracker); the project
 * configuration holds the one in use.
 */
public interface TrackingReporter {

    void trackLogin(Context context, int loginType, boolean isFbtUser, String secondSocialNetwork, boolean isJpUser);

    void trackConflictingLogin(Context context, int loginType);

    void trackRegistration(Context context, int loginType, String deviceUuid);

    void trackScreen(Context context, String screenName);

    void trackTrackingEvent(Activity activity, TrackingEvent event);

    void trackEvent(Context context, String category, String action, String label, Long value);

    /**
     * An event known by its name alone: the name is sent as the category (the Firebase event
     * name) and as the action, with no label or value.
     */
    default void trackEvent(Context context, String event) {
        trackEvent(context, event, event, null, null);
    }

    void trackTamperDetection(Context context);

    void trackAttribute(Context context, String name, String value);

    void trackAttributeMap(Context context, String property, String attributionId, Map<String, String> parameter);
}
