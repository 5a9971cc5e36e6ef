/*
 * Builds the app configuration props bundle that getKey files under the appConfig key. The
 * constructor always sets both notification inbox flags, one from the user's abilities and one
 * from the host config. testAdsEnabled adds one more flag and returns this so calls can be
 * chained.
 */
package com.dradatro.android.content.react.props;

import app.core.ReactManager;
import app.core.UserAbilities;

public class AppConfigProps extends LaunchProps {

    public AppConfigProps(){
        boolean canSeeNotificationInbox = UserAbilities.getInstance().hasAbility("canSeeNotificationInbox");
        bundle.putBoolean(AppConfig.CAN_SEE_NOTIFICATION_INBOX, canSeeNotificationInbox);
        boolean showNotificationInbox = ReactManager.getInstance().getHostConfig().isNotificationInboxEnabled();
        bundle.putBoolean(AppConfig.SHOW_NOTIFICATION_INBOX, showNotificationInbox);
    }

    public AppConfigProps testAdsEnabled(boolean testAdsEnabled) {
        bundle.putBoolean(AppConfig.TEST_ADS_ENABLED, testAdsEnabled);
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.APP_CONFIG;
    }
}
