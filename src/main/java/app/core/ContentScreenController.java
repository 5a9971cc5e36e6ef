/*
 * Turns screen requests into calls on the content app host, always on the UI thread of whichever
 * activity the provider returns at call time. When there is no current activity, the request is
 * dropped silently and nothing is queued for later.
 */
package app.core;

import android.app.Activity;

/**
 * Runs content config actions for the current activity on its UI thread.
 */
public final class ContentScreenController {

    private final ContentAppHost contentConfig;
    private final ActivityProvider activityProvider;

    public ContentScreenController(ContentAppHost contentConfig,
                                   ActivityProvider activityProvider) {
        this.contentConfig = contentConfig;
        this.activityProvider = activityProvider;
    }

    public final Activity getActivity() {
        return activityProvider.getCurrentActivity();
    }

    /**
     * The activity is read once and captured by the lambda. The posted action uses that instance
     * even if the current activity changes before it runs.
     */
    public final void showContentScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> contentConfig.openFriends(activity));
        }
    }

    public final void hideContentScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> contentConfig.openHome(activity));
        }
    }

    public final void setContentVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> contentConfig.openPremiumScreen(activity, visible));
        }
    }

    /**
     * All three strings are passed to shareContent unchanged on the UI thread. No null or empty
     * check is done here.
     */
    public final void triggerBenefit(String benefitKey,
                                     String screenName,
                                     String triggerName) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> contentConfig.shareContent(activity, benefitKey, screenName, triggerName));
        }
    }
}
