/*
 * Gathers the app's named settings as public fields, each a Preference2 built from a value type, a
 * key string and a starting value of that type. The class has no methods or logic of its own, so
 * code elsewhere reaches a setting only through its field. Keys mix capitalized, camelCase and
 * constant-style spellings, and a field name does not always match its key's case.
 */
package app.core;

public class AppPreferences {

    /**
     * Rating state: the two times and the rated version start at 0, while the enabled flag starts
     * true.
     */
    public Preference2<Long> appRatingTimestamp = new Preference2<>(Long.class, "AppRatingTimestamp", 0L);
    public Preference2<Boolean> appRatingEnabled = new Preference2<>(Boolean.class, "AppRatingEnabled", true);
    public Preference2<Long> appRatingLastDisplayTime = new Preference2<>(Long.class, "AppRatingLastDisplayTime", 0L);
    public Preference2<Integer> appRatingRatedVersion = new Preference2<>(Integer.class, "AppRatingRatedVersion", 0);

    public Preference2<Boolean> loginTracked = new Preference2<>(Boolean.class, "LoginTracked", false);

    public Preference2<Boolean> autoShareFacebook = new Preference2<>(Boolean.class, "AutoShareFacebook", false);
    public Preference2<Boolean> isUpgrade = new Preference2<>(Boolean.class, "IsUpgrade", false);
    public Preference2<Boolean> autoShareTwitter = new Preference2<>(Boolean.class, "AutoShareTwitter", false);

    /**
     * The playlist id starts at -1 rather than 0, unlike the other Long settings here; the
     * playlist name and artwork URI start as empty strings.
     */
    public Preference2<Long> playlistId = new Preference2<>(Long.class, "PlaylistId", -1L);
    public Preference2<String> playlistName = new Preference2<>(String.class, "PlaylistName", "");
    public Preference2<String> playlistArtworkUri = new Preference2<>(String.class, "PlaylistArtworkUri", "");
    public Preference2<Boolean> useDradatroMusic = new Preference2<>(Boolean.class, "useDradatroMusic", false);

    public Preference2<Boolean> isAppInForeground = new Preference2<>(Boolean.class, "isAppInForeground", false);

    /**
     * Only these two fields are final, so every other field here can be reassigned to a different
     * Preference2 object.
     */
    public final Preference2<Boolean> alwaysOpenSharingView = new Preference2<>(Boolean.class, "alwaysOpenSharingView", true);
    public final Preference2<Boolean> showFriendsPermissionRequest = new Preference2<>(Boolean.class, "showFriendsPermissionRequest", true);

    /**
     * Counters such as this one are Integer-typed and start at 0, while loginCount below is Long.
     */
    public Preference2<Integer> appStartCount = new Preference2<>(Integer.class, "appStartCount", 0);

    /** The shown-notifications counter, which the developer settings reset to 0. */
    public Preference2<Integer> notificationsCounter = new Preference2<>(Integer.class, "notificationsCounter", 0);

    public Preference2<Boolean> hasSeenWelcomeTour = new Preference2<>(Boolean.class, "HasSeenWelcomeTour", false);

    public Preference2<Boolean> forceFbLogin = new Preference2<>(Boolean.class, "ForceFbLogin", false);

    public Preference2<Long> firstAppStart = new Preference2<>(Long.class, "firstAppStart", 0L);

    public Preference2<Boolean> voiceFeedbackInitialDownload = new Preference2<>(Boolean.class, "VoiceFeedbackInitialDownload", false);
    public Preference2<Boolean> voiceFeedbackUpdateAvailable = new Preference2<>(Boolean.class, "VoiceFeedbackUpdateAvailable", false);

    public Preference2<Integer> lastInstalledVersion = new Preference2<>(Integer.class, "LastInstalledVersion", 0);

    public Preference2<Boolean> initialOnlineHistorySync = new Preference2<>(Boolean.class, "InitialOnlineHistorySync", false);

    public Preference2<Boolean> showGoldUserDialog = new Preference2<>(Boolean.class, "showGoldUserDialog", true);

    public Preference2<String> promoCode = new Preference2<>(String.class, "promoCode", "");

    public Preference2<String> webserviceUrl = new Preference2<>(String.class, "webserviceUrl", "");

    public Preference2<String> hubsUrl = new Preference2<>(String.class, "hubsUrl", "");

    public Preference2<String> webPortalUrl = new Preference2<>(String.class, "webPortalUrl", "");

    public Preference2<Integer> feelGoodVersionCode = new Preference2<>(Integer.class, "feelGoodVersionCode", 0);

    public Preference2<Long> keyPremiumDiscountSeenOn = new Preference2<>(Long.class, "keyPremiumDiscountSeenOn", 0L);
    public Preference2<Long> keyPremiumTrialSeenOn = new Preference2<>(Long.class, "keyPremiumTrialSeenOn", 0L);

    /**
     * The only key in constant style; the field name is the camelCase form of that key.
     */
    public Preference2<Boolean> keyPwLastUserSwitchFirstTimeReported = new Preference2<>(Boolean.class, "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED", false);

    /**
     * This field and deferredDeepLink start at null, while the other String settings start at an
     * empty string, so code reading these two must allow for null.
     */
    public Preference2<String> previousAppVersionName = new Preference2<>(String.class, "previousAppVersionName", null);

    public Preference2<String> deferredDeepLink = new Preference2<>(String.class, "deferredDeepLink", null);

    /**
     * Logins tracked on this device, and whether a conflicting login was reported once.
     */
    public Preference2<Long> loginCount = new Preference2<>(Long.class, "loginCount", 0L);
    public Preference2<Boolean> conflictingLoginShown = new Preference2<>(Boolean.class, "conflictingLoginShown", false);

    /**
     * When the app first ran a session; 0 until then.
     */
    public Preference2<Long> firstAppSessionTime = new Preference2<>(Long.class, "firstAppSessionTime", 0L);
}
