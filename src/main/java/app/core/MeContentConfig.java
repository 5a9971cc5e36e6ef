package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.friends.FriendsConfiguration;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's side of the React Native content (news feed, notification inbox): the backend and user
 * the content talks to, and the app screens it opens. The start handler hands it to
 * ReactManager.init. Screens are opened through the app's own deep links (MeDeepLinkingActivity),
 * so the content lands where a link from outside would.
 */
public class MeContentConfig extends ReactPropsProvider {

    private final ContentTracker contentTracker;

    public MeContentConfig(Application application) {
        super(application);
        contentTracker = new ContentTracker(application) {
            @Override
            protected void dispatchCustomEvent(String name, String type, HashMap<String, String> data) {
                NewRelic.recordCustomEvent(type, name, new HashMap<String, Object>(data));
            }
        };
    }

    /** Developer mode (a development bundle) only in staging builds. */
    @Override
    public boolean getDebug() {
        return ApptimizeConfig.isStaging();
    }

    @Override
    public String getBaseUrl() {
        return ServerEndpoints.getHubsUrl();
    }

    @Override
    public String getWebBaseUrl() {
        return ServerEndpoints.getWebPortalUrl();
    }

    @Override
    public String getAppVersion() {
        return DeviceValueFormatter.getAppVersion(getApplication());
    }

    @Override
    public String getFlavorSecret() {
        return DeviceValueFormatter.getAppSecret(getApplication());
    }

    @Override
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getAuthToken() {
        return UserSession.getInstance().getAccessToken(getApplication());
    }

    @Override
    public ContentTracker getRemoteConfig() {
        return contentTracker;
    }

    @Override
    public FriendsConfiguration getFriendsConfig() {
        return FriendsBundles.createConfiguration(getApplication(), null);
    }

    @Override
    public boolean isUserLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /** The content shows the signed-in user's feed, so it is offered once someone is logged in. */
    @Override
    public boolean isEnabled() {
        return isUserLoggedIn();
    }

    @Override
    public boolean isNotificationInboxEnabled() {
        return UserAbilities.getInstance().hasAbility("canSeeNotificationInbox");
    }

    @Override
    public boolean shouldShowNotificationInbox() {
        return isEnabled() && isNotificationInboxEnabled();
    }

    /** The unread inbox count goes to the launcher badge through the push providers. */
    @Override
    public void setBadgeCount(Activity activity, int count) {
        CrmManager.INSTANCE.setBadgeCount(count);
    }

    @Override
    public void openDeepLink(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, activity, ProjectConfiguration.getInstance().getDeepLinkingActivityClass());
        activity.startActivity(intent);
    }

    /** NavigationModule.showFriendManagement. */
    @Override
    public void openFriends(Activity activity) {
        Intent intent = new Intent(activity, FriendsOverviewActivity.class);
        intent.putExtras(FriendsBundles.createBundle(activity, null));
        activity.startActivity(intent);
    }

    @Override
    public void openHome(Activity activity) {
        openDeepLink(activity, appLink(activity, "apps/open"));
    }

    /**
     * NavigationModule.showChangeAvatar (true) opens the profile editor, showNativeProfile (false)
     * the profile tab.
     */
    @Override
    public void openPremiumScreen(Activity activity, boolean visible) {
        openDeepLink(activity, appLink(activity, visible ? "settings/profile/email" : "apps/profile"));
    }

    /** NavigationModule.showPremiumBenefits: the premium paywall (the plan tab for those who have the plans). */
    @Override
    public void shareContent(Activity activity, String benefitKey, String screenName, String triggerName) {
        openDeepLink(activity, appLink(activity, "premium-membership/purchase"));
    }

    private static Uri appLink(Activity activity, String path) {
        return Uri.parse(activity.getPackageName() + "://" + path);
    }
}
