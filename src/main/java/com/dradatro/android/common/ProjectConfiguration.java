/*
 * Defines the per-app configuration that shared code consults: subclasses supply app identity,
 * feature switches, tracking and store settings through the abstract methods, while the concrete
 * methods give overridable defaults. getInstance lazily fetches the subclass instance from the
 * application object, runs its init once, and then hands the same object to every caller.
 * handleUsersMeResponse and onUserLoggedOut bracket a user session, filling and then clearing the
 * shared in-app message queue and gold dialog state. The lifecycle methods build fresh listener
 * lists on each call, and getLifecycleProvider defers to them so subclass overrides take effect
 * whenever the dispatcher asks.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.ActivityLifecycleDispatcher;
import app.core.ActivityLifecycleListener;
import app.core.ActivityLifecycleTracker;
import app.core.ActivityStateHandler;
import app.core.AppResources;
import app.core.AppStateHandler;
import app.core.BillingManager;
import app.core.GoldDialogs;
import app.core.InAppMessageQueue;
import app.core.LabelTransformer;
import app.core.LegacyMarker;
import app.core.ListItem;
import app.core.NoOpActivityCallbacks;
import app.core.PermissionHelper;
import app.core.Placeholder;
import app.core.RegistrationState;
import app.core.DradatroApp;
import app.core.TimingSettings;
import app.core.TrackingReporter;
import app.core.WebViewCookies;

import org.greenrobot.eventbus.EventBus;

public abstract class ProjectConfiguration {
    public static final int NO_CUSTOMIZATION = -1;
    /**
     * Written only inside the synchronized block of getInstance; readers on the fast path rely on
     * the volatile initialized flag, written after this field and after init, to see it fully set
     * up.
     */
    private static ProjectConfiguration instance;
    private static volatile boolean initialized;
    private String customizationToken;
    /**
     * Nothing in this class changes this field, so isValidLicense() returns true unless a subclass
     * overrides the getter.
     */
    private boolean isValidLicense = true;

    protected ProjectConfiguration() {
    }

    public abstract String getAppname(Context context);

    public abstract int getCustomizationId();

    public abstract ArrayList<ListItem> getDrawerItems();

    public abstract String getGamificationAppBranch();

    public abstract List<ListItem> getInitialDrawerItems();

    @Deprecated
    public abstract int getLauncherIconId();

    public abstract String getLeaderBoardApplicationName();

    @Deprecated
    public abstract LegacyMarker getAppStartConfiguration();

    public abstract String getLicensingKey();

    public abstract String getLocalTermsUrl();

    @Deprecated
    public abstract Class<?> getMainActivityClass();

    public abstract int getMaxValidGpsAccuracy();

    public abstract String getNewrelicApplicationToken();

    public abstract LabelTransformer getNotificationManager();

    public abstract String getProAppMarketUrl();

    public abstract DradatroApp.Type getDradatroAppType();

    public abstract float getSpeedFilterForInvalidAcceleration();

    public abstract String getTargetAppBranch();

    public abstract TrackingReporter getTrackingReporter();

    public abstract String getVoiceFeedbackVersion(String language);

    protected abstract void init(Context context);

    public abstract boolean isAppAvailableInStore();

    public abstract boolean isAppRedirectSupported();

    public abstract boolean isAppTrackingSupported();

    @Deprecated
    public abstract boolean isNewRelicAvailable();

    public abstract boolean isPro();

    public abstract boolean isSessionRunning();

    public abstract void notify(Context context, boolean enabled, Class<?> cls);

    public abstract void notifySessionChanged(Context context);

    public abstract void openImportSessionsDialog(Activity activity);

    public abstract void setUserId(long userId);

    public abstract String getAppNotificationType();

    public abstract String getAdMobId();

    public abstract Typeface getAppTypeface();

    public abstract void cancelNotification(Context context);

    public abstract void userDataReceived(Activity activity);

    public abstract void validateAndSetPromoFeatures(RedeemPromoCodeResponse redeemPromoCodeResponse);

    /**
     * Double-checked lazy setup: once initialized is true the fast path skips locking. The
     * instance is stored before init runs, so if init calls getInstance on the same thread, the
     * reentrant lock lets it in and the null check returns the instance before init has finished.
     * The cast to T is unchecked, so asking for the wrong subclass fails with ClassCastException
     * at the caller's assignment, not here.
     */
    @NonNull
    public static <T extends ProjectConfiguration> T getInstance() {
        if (!initialized) {
            synchronized (ProjectConfiguration.class) {
                if (ProjectConfiguration.instance == null) {
                    DradatroBaseApplication instance = DradatroBaseApplication.getInstance();
                    ProjectConfiguration.instance = instance.getProjectConfiguration();
                    ProjectConfiguration.instance.init(instance);
                    initialized = true;
                }
            }
        }
        return (T) ProjectConfiguration.instance;
    }

    public void validateAndSetProductFeatures(ProductSettings productSettings) {
    }

    public boolean isLaterRegistrationAllowed(Context context) {
        return true;
    }

    public boolean isValidLicense() {
        return this.isValidLicense;
    }

    public boolean isAppSessionTrackingEnabled() {
        return false;
    }

    public boolean isGoogleAnalyticsTrackingEnabled() {
        return false;
    }

    public boolean isFirebaseAnalyticsEnabled() {
        return false;
    }

    public boolean isScreenshotMode() {
        return false;
    }

    public boolean isCrossSellingAllowed() {
        return true;
    }

    public String getTwitterAuthSecret() {
        return "YOUR_TWITTER_AUTH_SECRET";
    }

    public String getTwitterAuthConsumerKey() {
        return "YOUR_TWITTER_CONSUMER_KEY";
    }

    public boolean checkAndValidateSpecialPromo(String promoCode) {
        return false;
    }

    @Nullable
    public String getCustomStagingGlassfishEndpoint() {
        return null;
    }

    @Nullable
    public String getCustomStagingHubsEndpoint() {
        return null;
    }

    @Nullable
    public String getCustomStagingWebPortal() {
        return null;
    }

    public boolean isCrmEnabled() {
        return false;
    }

    @Deprecated
    public boolean isPushWooshEnabled() {
        return false;
    }

    /**
     * Returns null by default, so callers must handle a missing set.
     */
    public Set<String> getPushWooshWhiteListedScreenNames() {
        return null;
    }

    public boolean isApptimizeEnabled() {
        return false;
    }

    public final boolean isNewRelicEnabled() {
        // Short-circuits, so the timing setting is only read when the subclass reports New Relic
        // as available.
        return isNewRelicAvailable() && TimingSettings.getInstance().newRelicEnabled.get().booleanValue();
    }

    public boolean isJawboneEnabled() {
        return false;
    }

    public Class<?> getSettingsActivityClass() {
        return null;
    }

    /**
     * Returns a new NoOpActivityCallbacks on each call, so each handler list built below gets its
     * own interceptor.
     */
    public NoOpActivityCallbacks getActivityInterceptor() {
        return new NoOpActivityCallbacks();
    }

    /**
     * Order matters: gold dialog state is updated first, then any promotion is applied before its
     * welcome message is queued, then product features, then one queued message per notification.
     * A response without a promotion or notifications skips those steps; getProducts is passed
     * through unchecked, and the default validateAndSetProductFeatures ignores it.
     */
    public void handleUsersMeResponse(MeResponse meResponse) {
        GoldDialogs.updateFromMeResponse(meResponse, DradatroBaseApplication.getInstance());
        RedeemPromoCodeResponse promotion = meResponse.getPromotion();
        if (promotion != null) {
            validateAndSetPromoFeatures(promotion);
            InAppMessageQueue.getInstance().addMessage(promotion.getWelcomeTitle(), promotion.getWelcomeMessage());
        }
        validateAndSetProductFeatures(meResponse.getProducts());
        List<Notification> notifications = meResponse.getNotifications();
        if (notifications != null) {
            for (Notification notification : notifications) {
                // Notifications typed text/html have their body loaded from the notification URL
                // and queued as a plain message; every other type is queued with title, text,
                // action link and an image loaded from its image URL.
                if ("text/html".equals(notification.getNotificationType())) {
                    String html = RegistrationState.loadHtml(DradatroBaseApplication.getInstance(), notification.getNotificationUrl());
                    InAppMessageQueue.getInstance().addSimpleMessage(notification.getNotificationTitle(), html);
                } else {
                    Drawable image = RegistrationState.loadDrawable(notification.getNotificationImageUrl());
                    InAppMessageQueue.getInstance().addMessageWithImage(DradatroBaseApplication.getInstance(), notification.getNotificationTitle(), notification.getNotificationText(), notification.getActionLinkName(), notification.getActionLink(), image);
                }
            }
        }
    }

    /**
     * Clears what handleUsersMeResponse queued, so messages and gold dialog state from one user do
     * not carry over to the next login.
     */
    public void onUserLoggedOut(Context context) {
        GoldDialogs.reset(context);
        InAppMessageQueue.getInstance().clear();
    }

    public String getGoldSkuYearly() {
        return null;
    }

    public String getGoldSkuMonthly() {
        return null;
    }

    /**
     * Returns an empty array rather than null, unlike the single-SKU getters above, so callers can
     * iterate without a null check.
     */
    public String[] getAllGoldSkus() {
        return new String[0];
    }

    @Deprecated
    public boolean isDocomoSupported(Context context) {
        return false;
    }

    public void updateUi(Context context) {
        // Posted sticky, so a subscriber that registers after this call still receives the latest
        // Placeholder event; the context argument is not used here.
        EventBus.getDefault().postSticky(new Placeholder());
    }

    @Nullable
    public String getAdjustEventToken(@Nullable String eventName) {
        return null;
    }

    public String getAdjustToken() {
        return "";
    }

    public String getAdjustAppPreInstalledToken() {
        return "";
    }

    public boolean isAdjustAcquisitionSourceTrackingEnabled() {
        return true;
    }

    /**
     * Final, so every app reads this id from the same string resource through the passed context.
     */
    public final String getGlobalApplicationId(Context context) {
        return context.getString(AppResources.Strings.global_application_id);
    }

    public void getLinkShareUrl(SharingService.LinkShareUrlListener listener, String imageUrl, boolean includeTracking) {
        // The listener runs synchronously, on the caller's thread, with an empty URL.
        listener.onLinkShareUrl("");
    }

    public PermissionHelper getPermissionHelper() {
        return PermissionHelper.getInstance();
    }

    public boolean allowAppStartCloseEvents() {
        return false;
    }

    /**
     * Null until setCustomizationToken is called; nothing in this class sets it.
     */
    public final String getCustomizationToken() {
        return this.customizationToken;
    }

    public void setCustomizationToken(String customizationToken) {
        this.customizationToken = customizationToken;
    }

    public boolean isLocalNotificationsEnabled() {
        return true;
    }

    public boolean isOnboardingEnabled() {
        return true;
    }

    /**
     * Builds a new list on each call in a fixed order: the activity interceptor, a new
     * ActivityStateHandler, and an ActivityLifecycleTracker only when allowAppStartCloseEvents()
     * is true, which the default makes false.
     */
    public List<ActivityLifecycleListener> getActivityLifecycleHandlers(Activity activity) {
        List<ActivityLifecycleListener> handlers = new ArrayList<>();
        handlers.add(getActivityInterceptor());
        handlers.add(new ActivityStateHandler());
        if (allowAppStartCloseEvents()) {
            handlers.add(new ActivityLifecycleTracker());
        }
        return handlers;
    }

    /**
     * BillingManager is the shared singleton, while AppStateHandler is created anew on each call.
     */
    public List<ActivityLifecycleListener> getAppLifecycleHandlers() {
        List<ActivityLifecycleListener> handlers = new ArrayList<>();
        handlers.add(BillingManager.getInstance());
        handlers.add(new AppStateHandler());
        return handlers;
    }

    public ActivityLifecycleDispatcher.CallbackProvider getLifecycleProvider() {
        // Each callback calls back into this configuration at the moment it is asked, so the
        // handler lists reflect subclass overrides and are rebuilt every time.
        return new ActivityLifecycleDispatcher.CallbackProvider() {
            @Override
            public List<ActivityLifecycleListener> getActivityCallbacks(Activity activity) {
                return ProjectConfiguration.this.getActivityLifecycleHandlers(activity);
            }

            @Override
            public List<ActivityLifecycleListener> getCallbacks() {
                return ProjectConfiguration.this.getAppLifecycleHandlers();
            }
        };
    }

    @Deprecated
    public void clearCookies() {
        // The JVM-wide cookie store is cleared only when the default handler is a CookieManager;
        // with no handler or another type that step is skipped, while WebView cookies are cleared
        // in every case.
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
        WebViewCookies.clearAll();
    }

    public void restoreSyncTimestamps() {
    }

    public void restoreUserIdAndLoginType() {
    }

    public boolean useDefaultPremiumYearlyPrice() {
        return true;
    }

    public boolean useTrialPremiumYearlyPrice() {
        return false;
    }

    public Class getDeepLinkingActivityClass() {
        return null;
    }

    public boolean isApptimizeNeededOnStartup() {
        return false;
    }

    public boolean isTamperDetectionEnabled() {
        return false;
    }

    @Deprecated
    public boolean useNewLogin() {
        return false;
    }

    public int getApptimizeUpdateMetadataTimeoutMs() {
        return 0;
    }

    public String getCrmDefaultPreviousAppVersion() {
        return "1.0";
    }

    public String getClientSecret() {
        return DradatroBaseApplication.getInstance().getString(AppResources.Strings.client_secret);
    }

    public String getLoginClientId() {
        return DradatroBaseApplication.getInstance().getString(AppResources.Strings.login_client_id);
    }
}
