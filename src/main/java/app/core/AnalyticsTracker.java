/*
 * Sends login, registration, screen, event and attribute tracking to several back ends: Google
 * Analytics and Firebase clients that ensureTracker and ensureFirebase create lazily, Apptimize
 * events, the billing manager's metric and session calls, and CRM. The constructor copies the
 * feature flags from configuration once, and each tracking call checks them before it touches a
 * client. Calling init creates both clients up front and turns debug toasts on; without it, the
 * first tracking call with a non-null context creates them. The shared state is the two clients,
 * the last user status sent to Google Analytics and the last tracked screen, which is used to skip
 * repeated screen hits.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.android.common.ProjectConfiguration;

import gueei.binding.Observable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker implements TrackingReporter {

    private static final String TAG = "DradatroCommonTracker";
    /**
     * Google Analytics client; stays null until ensureTracker runs with the flag on and a tracking
     * id string that resolves.
     */
    protected Tracker tracker;
    /**
     * Firebase client; stays null until ensureFirebase runs with the flag on and a non-null
     * context.
     */
    protected FirebaseAnalytics firebaseAnalytics;
    /**
     * When true, showToast displays each tracked screen and event as a long toast; init sets it.
     */
    protected boolean showToasts = false;
    protected boolean sessionTrackingEnabled = true;
    protected boolean googleAnalyticsEnabled = false;
    protected boolean firebaseEnabled = false;
    protected boolean apptimizeEnabled = false;
    /**
     * Membership status last sent as a custom dimension; ensureTracker compares the current status
     * with it to decide whether to send the dimensions again.
     */
    private String lastUserStatus;
    /**
     * Screen name from the previous trackScreen call, used to drop a screen that repeats
     * immediately.
     */
    private String currentScreen;

    public AnalyticsTracker() {
        // The flags are copied once here, but sendMetric and the Apptimize branches read
        // ProjectConfiguration again instead of using these fields; the Apptimize flag here comes
        // from ApptimizeConfig and only selects the debug tracking id.
        ProjectConfiguration config = ProjectConfiguration.getInstance();
        this.sessionTrackingEnabled = config.isAppSessionTrackingEnabled();
        this.googleAnalyticsEnabled = config.isGoogleAnalyticsTrackingEnabled();
        this.firebaseEnabled = config.isFirebaseAnalyticsEnabled();
        this.apptimizeEnabled = ApptimizeConfig.isEnabled();
    }

    @Override
    public void trackLogin(Context context, int loginType, boolean isFbtUser, String secondSocialNetwork, boolean isJpUser) {
        // Counts the login in the shared holder first, so trackConflictingLogin can later report
        // how many logins came before a conflict.
        InstanceHolder.getInstance().loginCount.set(InstanceHolder.getInstance().loginCount.get() + 1);

        // track login event
        if (ensureTracker(context) && loginType != -1) {
            // Type -1 sends no analytics event but is still counted and still reaches the
            // Apptimize branch; for example, type 2 sends category "login" and action "facebook",
            // with the second network as the label.
            trackEvent(context, "login", getLoginTypeName(loginType), secondSocialNetwork, null);
        }

        // Every Apptimize login sends the two generic events; types 3 and 6 share the google
        // event, and any other type adds nothing.
        if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
            ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
            apptimizeUtil.trackEvent("login_registration_done");
            apptimizeUtil.trackEvent("existing_user_login_done");
            switch (loginType) {
                case 1:
                    apptimizeUtil.trackEvent("existing_user_login_done_email");
                    break;
                case 2:
                    apptimizeUtil.trackEvent("existing_user_login_done_facebook");
                    break;
                case 3:
                case 6:
                    apptimizeUtil.trackEvent("existing_user_login_done_google");
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    public String getLoginTypeName(int loginType) {
        String loginTypeAsString;
        switch (loginType) {
            case 1:
                loginTypeAsString = "dradatro";
                break;
            case 2:
                loginTypeAsString = "facebook";
                break;
            case 3:
                loginTypeAsString = "gplus";
                break;
            case 4:
                loginTypeAsString = "skip";
                break;
            case 5:
                loginTypeAsString = "docomo";
                break;
            case 6:
                loginTypeAsString = "google";
                break;
            default:
                loginTypeAsString = "none";
                break;
        }
        return loginTypeAsString;
    }

    @Override
    public void trackConflictingLogin(Context context, int loginType) {
        // Sent on every call that has a ready tracker, including type -1, with "conflicting_user"
        // as the label.
        if (ensureTracker(context)) {
            trackEvent(context, "login", getLoginTypeName(loginType), "conflicting_user", null);
        }

        if (ensureTracker(context) && loginType != -1) {
            // The holder flag lets the error event fire only while the flag is false: the first
            // conflict sets it and sends the current login count as the event value, for example 3
            // after three logins.
            Observable<Boolean> conflictingLoginShown = InstanceHolder.getInstance().conflictingLoginShown;
            if (!conflictingLoginShown.get()) {
                conflictingLoginShown.set(true);

                long loginCount = InstanceHolder.getInstance().loginCount.get();
                trackEvent(context, "login", getLoginTypeName(loginType), "error.conflicting_user", loginCount);
            }
        }
    }

    @Override
    public void trackRegistration(Context context, int loginType, String deviceUuid) {

        // report a stack trace when the user id is missing after registration
        if (TextUtils.isEmpty(UserSession.getInstance().uidt.getValue())) {
            // A new exception is printed into a string only to capture the current call stack, so
            // the crash log shows which registration path finished without a user id.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            new Exception("StackTrace: (loginType: " + loginType + ")").printStackTrace(printWriter);
            String stackTrace = writer.toString();

            CrashReporter.logEvent("user_register_uidt_missing", new EventParam("rt_stacktrace", stackTrace));
        }

        // Whether the billing manager is flushed depends on the session tracking flag copied in
        // the constructor.
        if (sessionTrackingEnabled) {
            BillingManager.getInstance().flush();
        }

        if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
            ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
            // The registration state selects a cumulative event set: 0 sends the basic pair, 1
            // adds the ex0 pair, and 2 or more also adds the ex1 pair; a negative state sends none
            // of these, though the login type events below are still sent.
            int registrationState = RegistrationState.getState();
            if (registrationState == 0) {
                logBasicRegistrationEvents(apptimizeUtil);
            } else if (registrationState == 1) {
                logExtendedRegistrationEvents(apptimizeUtil);
            } else if (registrationState >= 2) {
                logFullRegistrationEvents(apptimizeUtil);
            }
            switch (loginType) {
                case 1:
                    apptimizeUtil.trackEvent("new_user_registration_done_email");
                    break;
                case 2:
                    apptimizeUtil.trackEvent("new_user_registration_done_facebook");
                    break;
                case 3:
                case 6:
                    apptimizeUtil.trackEvent("new_user_registration_done_google");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns whether session tracking is enabled.
     */
    public boolean isSessionTrackingEnabled() {
        return sessionTrackingEnabled;
    }

    public String getCurrentScreen() {
        // Null until the first trackScreen call.
        return currentScreen;
    }

    /**
     * @param category the category of the metric
     * @param value    the value we want to track for that category
     * @param action   the action of the metric
     * @param label    label for the action
     * @param extra    an extra value passed on with the metric
     */
    public void trackMetricWithExtra(Context context, String category, double value, String action, String label, String extra) {
        sendMetric(context, category, value, action, label, extra);
    }

    /**
     * @param category the category of the metric
     * @param value    the value we want to track for that category
     * @param action   the action of the metric
     * @param label    label for the action
     */
    public void trackMetric(Context context, String category, double value, String action, String label) {
        sendMetric(context, category, value, action, label, null);
    }

    /**
     * Used by both metric methods: it drops the metric when session tracking is off in the current
     * configuration or the action is null. Actions that the gold dialog check recognises go to the
     * gold metric call and all others to the plain one, with extra passed on unchanged (null from
     * trackMetric).
     */
    private void sendMetric(Context context, String category, double value, String action, String label, @Nullable String extra) {
        if (!ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            return;
        }

        if (action == null) {
            // we can not work with a null value
            return;
        }

        if (GoldDialogs.isGoldDialog(action)) {
            BillingManager.getInstance().sendGoldMetric(action, category, value, extra);
        } else {
            BillingManager.getInstance().sendMetric(action, category, value, extra);
        }
    }

    @Override
    public void trackScreen(Context context, String screenName) {
        // The billing manager receives every call, repeats included, because this runs before the
        // duplicate check; only a name that repeats immediately is skipped, so A, B, A sends A
        // twice.
        if (isSessionTrackingEnabled()) {
            BillingManager.getInstance().trackScreen(screenName);
        }

        // prevent duplicate screen tracking
        if (currentScreen != null && currentScreen.equals(screenName)) {
            return;
        }

        // Stored before the flag checks, so a repeat is skipped even when no analytics client sent
        // the first hit.
        currentScreen = screenName;

        if (!TextUtils.isEmpty(screenName)) {
            CrmManager.INSTANCE.setUserId(screenName);
        }

        String message = "screen:" + screenName;

        showToast(context, message);

        // This return also skips the Firebase step, so screen_view reaches Firebase only when
        // Google Analytics is enabled too.
        if (!googleAnalyticsEnabled) {
            return;
        }

        Logger.d(TAG, message);

        if (ensureTracker(context)) {
            // The screen name is set on the tracker before the app view hit is built, so the hit
            // carries it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        if (ensureFirebase(context)) {
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            firebaseAnalytics.logEvent("screen_view", params);
        }
    }

    @Override
    public void trackTrackingEvent(Activity activity, final TrackingEvent event) {
        // Events are wrapped in an anonymous CrmEvent that reads action and parameters from the
        // tracking event each time they are requested; other tracking events send only their
        // parameters, as CRM attributes.
        if (event.isEvent()) {
            CrmManager.INSTANCE.trackEvent(new CrmEvent() {
                @Override
                @NonNull
                public String getAction() {
                    return event.getAction();
                }

                @Override
                @Nullable
                public Map<String, Object> getParameters() {
                    return event.getParameters();
                }
            });
        } else {
            CrmManager.INSTANCE.trackAttributes(event.getParameters());
        }
    }

    @Override
    public void trackEvent(Context context, String category, String action, String label, Long value) {
        // The toast is shown before the flag check, so debug toasts appear even when both back
        // ends are off.
        String message = "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value;
        showToast(context, message);

        if (!googleAnalyticsEnabled && !firebaseEnabled) {
            return;
        }

        Logger.d(TAG, message);

        // Each back end is checked on its own; with only Firebase enabled, ensureTracker returns
        // false and only the Firebase event is sent.
        if (ensureTracker(context)) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            if (value != null) {
                eventBuilder.setValue(value);
            }
            tracker.send(eventBuilder.build());
        }

        // Firebase uses the category as the event name and puts action, label and, when present,
        // value into the parameters; for example, category "login" with action "google" logs event
        // "login" with the parameter action "google".
        if (ensureFirebase(context)) {
            Bundle params = new Bundle();
            if (value != null) {
                params.putLong("value", value);
            }
            params.putString("label", label);
            params.putString("action", action);
            firebaseAnalytics.logEvent(category, params);
        }
    }

    /**
     * An event with a category and an action, without label or value.
     */
    public void trackEvent(Context context, String category, String action) {
        trackEvent(context, category, action, null, null);
    }

    /**
     * An event with named details: Firebase gets each as a parameter, Google Analytics gets them
     * as the label ("name=value", separated by ";").
     */
    public void trackEvent(Context context, String category, String action, Map<String, String> properties) {
        // Properties are joined in the map's iteration order: {screen=home, step=2} gives the
        // label "screen=home;step=2", and null or empty properties give an empty label.
        StringBuilder label = new StringBuilder();
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                if (label.length() > 0) {
                    label.append(';');
                }
                label.append(property.getKey()).append('=').append(property.getValue());
            }
        }
        String message = "event: category:" + category + "   action: " + action + "  properties: " + label;
        showToast(context, message);

        if (!googleAnalyticsEnabled && !firebaseEnabled) {
            return;
        }

        Logger.d(TAG, message);

        if (ensureTracker(context)) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label.toString())
                    .build());
        }

        if (ensureFirebase(context)) {
            Bundle params = new Bundle();
            params.putString("action", action);
            // Each property becomes its own Firebase string parameter next to action; because
            // properties are put later, a property named action replaces that parameter.
            if (properties != null) {
                for (Map.Entry<String, String> property : properties.entrySet()) {
                    params.putString(property.getKey(), property.getValue());
                }
            }
            firebaseAnalytics.logEvent(category, params);
        }
    }

    public void trackEventWithProperties(Context context, String category, String action, Map<String, String> properties) {
        trackEvent(context, category, action, properties);
    }

    @Override
    public void trackTamperDetection(Context context) {
        // Sent only when the Google Analytics tracker is ready, with an empty action and label;
        // trackEvent then also reaches Firebase if it is enabled.
        if (ensureTracker(context)) {
            trackEvent(context, "tamper_detection", "", "", null);
        }
    }

    @Override
    public void trackAttribute(Context context, String name, String value) {
        // The session data is looked up from the context on each call and passed to the billing
        // manager together with the attribute.
        SessionData sessionData = BillingManager.getSessionData(context);
        BillingManager.getInstance().trackAttribute(name, value, sessionData);
    }

    @Override
    public void trackAttributeMap(Context context, String property, String attributionId, Map<String, String> parameter) {
        SessionData sessionData = BillingManager.getSessionData(context);
        BillingManager.getInstance().trackAttributeMap(property, attributionId, parameter, sessionData);
    }

    /**
     * Reports the opening of the app's main screen to CRM.
     */
    public static void trackStart(Context context) {
        // Static, so it needs no tracker instance and does not check the analytics flags.
        CrmManager.INSTANCE.trackEvent(new AppOpenEvent());
    }

    /**
     * Creates the Google Analytics and Firebase clients for the given context now rather than on
     * first use; showToasts shows each tracked event as a toast.
     */
    public void init(Context context, boolean showToasts) {
        // Set before the clients are created so that later calls show toasts; each client is
        // skipped if its flag is off.
        this.showToasts = showToasts;
        ensureTracker(context);
        ensureFirebase(context);
    }

    protected boolean ensureTracker(Context context) {
        // Returns true when the flag is on and the context is non-null, creating the client on
        // first use; on later calls it sends the user dimensions again only when the membership
        // status differs from lastUserStatus. It returns false when the tracking id resolves to
        // null, leaving tracker null so the next call tries again.
        if (googleAnalyticsEnabled && context != null) {
            if (tracker == null) {
                // With Apptimize enabled, the debug tracking id resource is used instead of the
                // regular one.
                String trackingId = context.getString(apptimizeEnabled ? AppResources.Strings.gaTrackingIdDebug : AppResources.Strings.gaTrackingId);
                String appName = getAppName(context);

                if (trackingId == null) {
                    return false;
                }

                tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
                tracker.setAppName(appName);

                // Sends the user dimensions as an app view hit right after the tracker is created
                // and records the status that was sent.
                sendTrackerUserDimensions();
            } else {
                // check, if we have a new user status.. if so, send it to analytics
                if (!UserSession.getInstance().membershipStatus.getValue().equals(lastUserStatus)) {
                    sendTrackerUserDimensions();
                }
            }
            return true;
        }
        return false;
    }

    protected boolean ensureFirebase(Context context) {
        // Unlike ensureTracker, this pushes user properties only when the client is created, not
        // again when the user's status changes.
        if (firebaseEnabled && context != null) {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                updateFirebaseUserProperties();
            }
            return true;
        }
        return false;
    }

    protected String getAppName(Context context) {
        return context.getString(AppResources.Strings.appName);
    }

    protected void showToast(Context context, String message) {
        if (showToasts) {
            // An Activity posts the toast to its UI thread through ToastRunnable; any other
            // context shows it directly on the calling thread, and exceptions are only logged.
            boolean isActivity = context instanceof Activity;
            try {
                if (isActivity) {
                    ((Activity) context).runOnUiThread(new ToastRunnable(context, message));
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Package-private so that ToastRunnable can show the toast once it runs on the UI thread.
     */
    static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Each registration set repeats the smaller ones, so a higher state needs only its own method.
     */
    private void logBasicRegistrationEvents(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.trackEvent("login_registration_done");
        apptimizeUtil.trackEvent("new_user_registration_done");
    }

    private void logExtendedRegistrationEvents(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.trackEvent("login_registration_done");
        apptimizeUtil.trackEvent("new_user_registration_done");
        apptimizeUtil.trackEvent("login_registration_done_ex0");
        apptimizeUtil.trackEvent("new_user_registration_done_ex0");
    }

    private void logFullRegistrationEvents(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.trackEvent("login_registration_done");
        apptimizeUtil.trackEvent("new_user_registration_done");
        apptimizeUtil.trackEvent("login_registration_done_ex0");
        apptimizeUtil.trackEvent("new_user_registration_done_ex0");
        apptimizeUtil.trackEvent("login_registration_done_ex1");
        apptimizeUtil.trackEvent("new_user_registration_done_ex1");
    }

    /**
     * Sets the user id field for logged-in users and null otherwise, records the membership status
     * as lastUserStatus, then sends an app view hit with dimensions 1 first-login date, 2 age, 3
     * gender, 4 status and 7 user id; logged-out users get only dimension 4, set to "logged_out".
     */
    private void sendTrackerUserDimensions() {
        if (!googleAnalyticsEnabled) {
            return;
        }

        UserSession appConfig = UserSession.getInstance();
        String uid = appConfig.isLoggedIn() ? appConfig.uidt.getValue() : null;
        tracker.set("&uid", uid);

        lastUserStatus = appConfig.membershipStatus.getValue();

        if (appConfig.isLoggedIn()) {
            // createdAt is epoch milliseconds, formatted in the default time zone. Locale.US keeps
            // the digits ASCII; for example, 0 in UTC gives "1970-01-01".
            Date firstLoginTime = new Date(appConfig.createdAt.getValue().longValue());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder()
                    .setCustomDimension(1, dateFormatter.format(firstLoginTime))
                    .setCustomDimension(2, String.valueOf(appConfig.getAge()))
                    .setCustomDimension(3, appConfig.gender.getValue())
                    .setCustomDimension(4, appConfig.membershipStatus.getValue());

            if (uid != null) {
                builder.setCustomDimension(7, uid);
            }

            tracker.send(builder.build());
        } else {
            tracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, "logged_out").build());
        }
    }

    /**
     * Mirrors the Google Analytics dimensions as Firebase user properties: user id, first login
     * date, age, gender and status; logged-out users get status "logged_out" and no user id.
     */
    private void updateFirebaseUserProperties() {
        if (!firebaseEnabled) {
            return;
        }

        UserSession appConfig = UserSession.getInstance();

        String uid = null;
        if (appConfig.isLoggedIn()) {
            uid = appConfig.uidt.getValue();
            firebaseAnalytics.setUserId(uid);
        }

        if (appConfig.isLoggedIn()) {
            // Same date format as the Google Analytics dimension: epoch milliseconds in the
            // default time zone, shown as yyyy-MM-dd.
            Date firstLoginTime = new Date(appConfig.createdAt.getValue().longValue());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            firebaseAnalytics.setUserProperty("dradatro_first_login", dateFormatter.format(firstLoginTime));
            firebaseAnalytics.setUserProperty("dradatro_age", String.valueOf(appConfig.getAge()));
            firebaseAnalytics.setUserProperty("dradatro_gender", appConfig.gender.getValue());
            firebaseAnalytics.setUserProperty("dradatro_status", appConfig.membershipStatus.getValue());

            if (uid != null) {
                firebaseAnalytics.setUserProperty("dradatro_user_id", uid);
            }
        } else {
            firebaseAnalytics.setUserProperty("dradatro_status", "logged_out");
        }
    }
}
