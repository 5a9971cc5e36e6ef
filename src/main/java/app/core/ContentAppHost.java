package app.core;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.AppInfoProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;
import com.dradatro.android.friends.FriendsConfiguration;

/**
 * What the app gives the React Native content (ReactManager): the props it starts with, its
 * settings, and the app's screens it may open. ReactPropsProvider builds the props.
 */
public interface ContentAppHost {

    Application getApplication();

    /** The user has premium. */
    boolean getPremiumStatus();

    /** Content runs in developer mode: development bundle and debug logging. */
    boolean getDebug();

    String getBaseUrl();

    String getWebBaseUrl();

    String getAppVersion();

    String getFlavorSecret();

    String getLanguageCode();

    String getAuthToken();

    HttpConfigProps getHttpConfig();

    /** Null while nobody is logged in. */
    CurrentUserProps getCurrentUser();

    DeviceInfoProps getDeviceInfo();

    AppThemeProps getAppTheme();

    AppInfoProps getAppInfo();

    AppConfigProps getAppConfig();

    /** Where the content bundles come from and what they report. */
    ContentTracker getRemoteConfig();

    FriendsConfiguration getFriendsConfig();

    boolean isUserLoggedIn();

    /** The content (news feed, inbox) is offered at all. */
    boolean isEnabled();

    boolean isNotificationInboxEnabled();

    boolean shouldShowNotificationInbox();

    void setLocale(String locale);

    void setBadgeCount(Activity activity, int count);

    void openWelcome(Activity activity);

    void openSettings(Activity activity);

    void openProfile(Activity activity);

    void openScreenForResult(Activity activity, int requestCode);

    void openDeepLink(Activity activity, Uri uri);

    void openFriends(Activity activity);

    void openHome(Activity activity);

    void openPremiumScreen(Activity activity, boolean visible);

    void shareContent(Activity activity, String benefitKey, String screenName, String triggerName);
}
