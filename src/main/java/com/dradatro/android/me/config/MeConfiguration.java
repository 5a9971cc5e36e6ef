/*
 * Project-wide configuration for this app variant, answering the base class's feature questions
 * mostly with fixed values, nulls or empty bodies. init must run first: it fixes the pro flag,
 * creates the tracker and stores the context that the SKU, version-update and country checks later
 * read. Beyond constants, it does several jobs: it builds the bundled terms page path from the
 * device language, maps event names to tokens, resets stored sync timestamps, restores the user id
 * from local data, clears extra state on logout, and assembles a composite cluster factory from a
 * fixed set of producers.
 */
package com.dradatro.android.me.config;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.base.MeDeepLinkingActivity;
import com.dradatro.android.navigation.matrioska.navigation.NavigationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.AppVersionUpdater;
import app.core.CompactViewTitleMap;
import app.core.CompositeClusterFactory;
import app.core.UserSession;
import app.core.NewsFeedClusterFactory;
import app.core.ActiveMinutesClusterViewProducer;
import app.core.CaloriesClusterViewProducer;
import app.core.DistanceClusterViewProducer;
import app.core.FriendsUtils;
import app.core.GoalClusterViewProducer;
import app.core.LeaderboardClusterViewProducer;
import app.core.GoldSkuProvider;
import app.core.LabelTransformer;
import app.core.ListItem;
import app.core.LegacyMarker;
import app.core.LogoutHelper;
import app.core.MeTracker;
import app.core.Navigator;
import app.core.NavigationItemClusterViewFactory;
import app.core.PermissionDialogConfig;
import app.core.PermissionHelper;
import app.core.PlanClusterProducer;
import app.core.PlanDataRepositoryImpl;
import app.core.PremiumBannerClusterViewProducer;
import app.core.ReactManager;
import app.core.DradatroApp;
import app.core.SleepClusterViewProducer;
import app.core.StackClusterProducer;
import app.core.StatisticsClusterViewProducer;
import app.core.StreakClusterProducer;
import app.core.TodayClusterViewProducer;
import app.core.UserProfileClusterProducer;
import app.core.UserSession;
import app.core.WeekOverviewClusterProducer;

public class MeConfiguration extends ProjectConfiguration {

    /**
     * The terms path is built as base URL, then file prefix, then language code, then ".html".
     */
    private static final String LOCAL_TERMS_BASE_FILE_NAME = "terms_";
    private static final String LOCAL_TERMS_BASE_URL = "file:///android_asset/terms/";

    /**
     * Set once by init from isPurchasedPro, which returns false here, so it stays false unless a
     * subclass overrides isPurchasedPro.
     */
    private boolean isPro;
    /**
     * Stored by init and null until then. Several getters below read this field rather than a
     * context parameter.
     */
    private Context context;

    /**
     * Created in init, so getTrackingReporter returns null before init runs.
     */
    private MeTracker trackingReporter;


    /**
     * The session, notification, customization, GPS and voice hooks that follow are inert here:
     * they return false, zero or null, or do nothing.
     */
    @Override
    public boolean isSessionRunning() {
        return false;
    }

    @Override
    public void notify(Context ctx, boolean ongoing, Class<?> tClass) {

    }

    @Override
    public void cancelNotification(Context context) {

    }

    @Override
    public int getCustomizationId() {
        return 0;
    }

    @Override
    public int getMaxValidGpsAccuracy() {
        return 0;
    }

    @Override
    public float getSpeedFilterForInvalidAcceleration() {
        return 0;
    }

    @Override
    public String getVoiceFeedbackVersion(String language) {
        return null;
    }

    /**
     * userDataReceived, getAppStartConfiguration and getDrawerItems are likewise empty or null,
     * and getInitialDrawerItems delegates to getDrawerItems, so it is null too.
     */
    @Override
    public void userDataReceived(Activity activity) {
    }

    @Override
    public LegacyMarker getAppStartConfiguration() {
        return null;
    }

    @Override
    public ArrayList<ListItem> getDrawerItems() {
        return null;
    }

    @Override
    public List<ListItem> getInitialDrawerItems() {
        return getDrawerItems();
    }

    @Override
    public void init(Context context) {
        // The pro flag is captured only here. isPro returns this stored value and never calls
        // isPurchasedPro again.
        isPro = isPurchasedPro();
        trackingReporter = new MeTracker();
        this.context = context;
    }

    @Override
    public boolean isAppSessionTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isPro() {
        return isPro;
    }

    public boolean isPurchasedPro() {
        return false;
    }

    @Override
    public String getProAppMarketUrl() {
        return null;
    }

    @Override
    public String getAppname(Context context) {
        return context.getString(R.string.dradatro_me);
    }

    @Override
    public boolean isAppAvailableInStore() {
        return true;
    }

    @Override
    public boolean isGoogleAnalyticsTrackingEnabled() {
        return true;
    }

    @Override
    public boolean allowAppStartCloseEvents() {
        return true;
    }

    @Override
    public int getLauncherIconId() {
        return 0;
    }

    @Override
    public DradatroApp.Type getDradatroAppType() {
        return null;
    }

    @Override
    public boolean isAppRedirectSupported() {
        return true;
    }

    @Override
    public String getGamificationAppBranch() {
        return null;
    }

    @Override
    public String getAppNotificationType() {
        return null;
    }

    @Override
    public Class<?> getMainActivityClass() {
        return Navigator.class;
    }

    @Override
    public void notifySessionChanged(Context context) {

    }

    @Override
    public void validateAndSetPromoFeatures(RedeemPromoCodeResponse response) {
    }

    @Override
    public void openImportSessionsDialog(Activity activity) {
    }

    @Override
    public String getLeaderBoardApplicationName() {
        return "com_dradatro_me";
    }

    @Override
    public void setUserId(long userId) {
    }

    @Override
    public boolean isAppTrackingSupported() {
        return false;
    }

    @Override
    public String getTargetAppBranch() {
        return "me";
    }

    @Override
    public LabelTransformer getNotificationManager() {
        return null;
    }

    @Override
    public Typeface getAppTypeface() {
        return null;
    }

    @Override
    public String getLocalTermsUrl() {
        // Only the language part of the default locale is used, so de_AT and de_DE both map to the
        // de file.
        String languageCode = Locale.getDefault().getLanguage();
        String availableLanguage = "en";
        //while we don't have every translation for the terms and conditions, we must check if a translation file is available
        //if in future we add here the translation, we must add the language code
        if (languageCode != null && (languageCode != "") && (languageCode.equals("en") || languageCode.equals("de"))) {
            availableLanguage = languageCode;
        }else
            availableLanguage = "en";
        // Example: a French locale fails the check and gives terms_en.html in the terms asset
        // folder, while a German locale gives terms_de.html.
        return LOCAL_TERMS_BASE_URL + LOCAL_TERMS_BASE_FILE_NAME + availableLanguage + ".html";
    }

    @Override
    public String getAdMobId() {
        return null;
    }

    @Override
    public Class getDeepLinkingActivityClass() {
        return MeDeepLinkingActivity.class;
    }

    @Override
    public String getLicensingKey() {
        return "YOUR_LICENSING_PUBLIC_KEY";
    }

    @Override
    public MeTracker getTrackingReporter() {
        return trackingReporter;
    }

    @Override
    public void handleUsersMeResponse(MeResponse response) {
        super.handleUsersMeResponse(response);
        // Runs after the base handling of the response and passes the stored context, the current
        // session and a fixed version string to the updater. The context is null if init has not
        // run.
        AppVersionUpdater.update(context, UserSession.get(), "2.8");
    }

    @Override
    public String[] getAllGoldSkus() {
        return GoldSkuProvider.getAllSkus();
    }

    @Override
    public String getGoldSkuYearly() {
        // Both single-SKU getters pass the context stored by init. getAllGoldSkus needs no
        // context.
        return GoldSkuProvider.getYearlySku(context);
    }

    @Override
    public String getGoldSkuMonthly() {
        return GoldSkuProvider.getMonthlySku(context);
    }

    @Override
    public boolean isScreenshotMode() {
        return false;
    }

    @Override
    public String getAdjustEventToken(String nativeName) {
        // Names match regardless of case, so "appsession" and "AppSession" give the same token. An
        // unlisted name falls through to the final return, and a null name throws
        // NullPointerException.
        if (nativeName.equalsIgnoreCase("AppSession")) {
            return "YOUR_ADJUST_EVENT_TOKEN_APP_SESSION";
        }
        if (nativeName.equalsIgnoreCase("CoreActivity")) {
            return "YOUR_ADJUST_EVENT_TOKEN_CORE_ACTIVITY";
        }
        if (nativeName.equalsIgnoreCase("InAppPurchase")) {
            return "YOUR_ADJUST_EVENT_TOKEN_IN_APP_PURCHASE";
        }
        if (nativeName.equalsIgnoreCase("Registration")) {
            return "YOUR_ADJUST_EVENT_TOKEN_REGISTRATION";
        }
        if (nativeName.equalsIgnoreCase("UsageInteraction")) {
            return "YOUR_ADJUST_EVENT_TOKEN_USAGE_INTERACTION";
        }
        if (nativeName.equalsIgnoreCase("PaywallView")) {
            return "YOUR_ADJUST_EVENT_TOKEN_PAYWALL_VIEW";
        }
        if (nativeName.equalsIgnoreCase("PurchaseAttempt")) {
            return "YOUR_ADJUST_EVENT_TOKEN_PURCHASE_ATTEMPT";
        }
        if (nativeName.equalsIgnoreCase("TrialStarted")) {
            return "YOUR_ADJUST_EVENT_TOKEN_TRIAL_STARTED";
        }
        return "";
    }

    @Override
    public String getAdjustToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return PermissionDialogConfig.getInstance();
    }

    @Override
    public boolean isDocomoSupported(Context context) {
        // Requires init to have run, because the telephony service comes from the stored context,
        // not from the parameter.
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String netCountry = telephonyManager.getSimCountryIso();
        // Only a non-empty SIM country is lowercased. An empty or null value simply fails the
        // equals check below.
        if (!TextUtils.isEmpty(netCountry)) {
            netCountry = netCountry.toLowerCase(Locale.US);
        }
        String locCountry = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        String startScreenCountry = Locale.JAPAN.getCountry().toLowerCase(Locale.US);
        // Returns true when either the default locale's country or the SIM country is Japan.
        // Example: a locale with country JP and no SIM gives "jp" equals "jp", so the result is
        // true.
        return startScreenCountry.equals(locCountry) || startScreenCountry.equals(netCountry);
    }

    public boolean isFriendsManagementAvailable() {
        return true;
    }

    @Override
    public void restoreSyncTimestamps() {
        // The time is read once, so every matching key gets the same value.
        long currentTime = System.currentTimeMillis();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DradatroBaseApplication.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            // Matching by substring resets every key that contains the marker. All other
            // preferences keep their values.
            if (key.contains("lastSampleSyncCompletedAtLocal")) {
                editor.putLong(key, currentTime);
            }
        }
        // commit writes synchronously and returns only after the change is saved.
        editor.commit();
    }

    @Override
    public void restoreUserIdAndLoginType() {
        // first check if we are actually logged in. otherwise, there is nothing to do here
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        String userToken = UserSession.getInstance().getAccessToken(application);
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        ContentResolver resolver = application.getContentResolver();

        // try to find a sample in the db that has a user id set
        Cursor sessionCursor = resolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION,
                new String[] {"userId"},
                "userId IS NOT NULL",
                null,
                "updatedAtLocal DESC, startTimestamp DESC");
        // The sort order puts the most recently updated daily session first, breaking ties by
        // newest start, so moveToFirst takes that row's userId. A null cursor or no matching row
        // leaves the session unchanged.
        if (sessionCursor != null && sessionCursor.moveToFirst()) {
            long userId = sessionCursor.getLong(0);
            UserSession session = UserSession.getInstance();

            // a user id was found while logged in, so restore it together with the login type
            session.loginType.set(Integer.valueOf(1));
            session.userId.set(Long.valueOf(userId));
        }
        // Reached on every path after the query, including when no row matched or the cursor is
        // null.
        CursorHelper.closeCursor(sessionCursor);
    }

    @Override
    public boolean useNewLogin() {
        return true;
    }

    @Override
    public boolean isFirebaseAnalyticsEnabled() {
        return true;
    }

    @Override
    public boolean isNewRelicAvailable() {
        return true;
    }

    @Override
    public void onUserLoggedOut(Context context){
        super.onUserLoggedOut(context);

        // Runs after the base logout handling, then clears logout, friends and React state, in
        // that order.
        LogoutHelper.clearState();
        FriendsUtils.resetFriendsState(context);
        ReactManager.getInstance().reset(context);
    }

    @Override
    public String getNewrelicApplicationToken() {
        return "YOUR_NEW_RELIC_APPLICATION_TOKEN";
    }

    public CompositeClusterFactory createMainFactory() {
        // Each register call returns the composite, so the chain ends with the fully populated
        // factory. Every call builds a new composite with new producer instances.
        return new CompositeClusterFactory()
                .register(new StackClusterProducer())
                .register(new NavigationFactory())
                .register(new CompactViewTitleMap())
                .register(new NavigationItemClusterViewFactory())
                .register(new NewsFeedClusterFactory())
                .register(new DistanceClusterViewProducer())
                .register(new ActiveMinutesClusterViewProducer())
                .register(new CaloriesClusterViewProducer())
                .register(new PremiumBannerClusterViewProducer())
                .register(new StatisticsClusterViewProducer())
                .register(new LeaderboardClusterViewProducer())
                .register(new GoalClusterViewProducer())
                .register(new UserProfileClusterProducer(new PlanDataRepositoryImpl()))
                .register(new WeekOverviewClusterProducer())
                .register(new StreakClusterProducer())
                .register(new SleepClusterViewProducer())
                .register(new PlanClusterProducer())
                .register(new TodayClusterViewProducer());
    }

    @Override
    public String getCrmDefaultPreviousAppVersion() {
        return "2.0";
    }

    @Override
    public boolean isCrmEnabled() {
        return true;
    }
}
