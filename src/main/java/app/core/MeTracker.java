/*
 * Adds app-specific analytics events on top of AnalyticsTracker: wearable connection outcomes,
 * login and registration labels, premium banner and progress promo interactions, and step streak
 * counts all go through trackEvent under a fixed category. refreshPlan fetches the plan status off
 * the main thread and hands each emitted map to PlanUpdateHandler. That handler calls
 * trackPlanUpdate, which forwards the map to the billing manager's event tracking.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dradatro.android.me.MeApplication;

import java.util.HashMap;

public class MeTracker extends AnalyticsTracker {

    public final void trackWearableSkip(Context context, int reason) {
        // The numeric argument is folded into the action string, so skip reason 3 is sent as
        // action "skip.3" with an empty label and value 0.
        trackEvent(context, "wearable_connect", "skip." + reason, "", Long.valueOf(0));
    }

    public final void trackWearableError(Context context, String message, int code) {
        trackEvent(context, "wearable_connect", "error." + code, message, Long.valueOf(0));
    }

    public final void trackWearableSuccess(Context context, int deviceType) {
        trackEvent(context, "wearable_connect", "success." + deviceType, "", Long.valueOf(0));
    }

    public final void trackWearableRetry(Context context, int attempt) {
        trackEvent(context, "wearable_connect", "retry." + attempt, "", Long.valueOf(0));
    }

    @Override
    public void trackLogin(Context context, int loginType, boolean isNewUser, String email, boolean isEmailVerified) {
        // The superclass event is sent first; this adds a second, separate event under the
        // "mandatory_login" category with a null value.
        super.trackLogin(context, loginType, isNewUser, email, isEmailVerified);
        trackEvent(context, "mandatory_login", "login", buildLoginLabel(loginType), null);
    }

    @Override
    public void trackRegistration(Context context, int loginType, String email) {
        super.trackRegistration(context, loginType, email);
        trackEvent(context, "mandatory_login", "register", buildLoginLabel(loginType), null);
    }

    /**
     * The premium banner's button opened the plan tab; the label is the banner variant.
     */
    public void trackPlanTab(Context context, String variantTrackingName) {
        trackEvent(context, "premium_banner", "plan_tab", variantTrackingName, Long.valueOf(0));
    }

    /**
     * The premium banner was seen or tapped; the label is the banner variant.
     */
    public void trackBannerClick(Context context, String variantTrackingName) {
        trackEvent(context, "premium_banner", "click", variantTrackingName, Long.valueOf(0));
    }

    public void trackStepStreakCount(Context context, int streakCount) {
        trackEvent(context, "streaks", "step_streak_count", String.valueOf(streakCount), Long.valueOf(0));
    }

    /**
     * Gives the type number, a dot and the session's current login type when getLoginTypeName
     * returns non-null for the type, and an empty label otherwise.
     */
    private String buildLoginLabel(int loginType) {
        if (getLoginTypeName(loginType) != null) {
            return loginType + "." + UserSession.getInstance().loginType.get();
        }
        return "";
    }

    @SuppressLint({"CheckResult"})
    public void refreshPlan(Context context, boolean isRefreshing) {
        // Subscribes on the IO scheduler and observes on the main thread; the returned
        // subscription is not kept, so it cannot be cancelled from here.
        PlanResources.getPlanStatusObservable(context, isRefreshing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlanUpdateHandler.INSTANCE);
    }

    /**
     * Called by PlanUpdateHandler with each emitted map; the entries are logged and then sent as
     * the event parameters, together with the current billing session data.
     */
    static void trackPlanUpdate(HashMap<String, String> updateParams) throws Exception {
        Logger.debug("DradatroMeTracker", "Track 'plan update' event to Adjust");
        Logger.debug("DradatroMeTracker", "parameters: " + updateParams.toString());
        SessionData session = BillingManager.getSessionData(MeApplication.getInstance());
        BillingManager.getInstance().trackEvent("plan.update", "steps.plan", updateParams, session);
    }

    public void trackProgressView(Context context, String message) {
        trackEvent(context, "progress_promo", "view", message, Long.valueOf(0));
    }

    public void trackProgressTap(Context context, String action) {
        trackEvent(context, "progress_promo", "tap", action, Long.valueOf(0));
    }

}
