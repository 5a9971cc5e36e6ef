/*
 * Holds the string keys shared by the React Native launch props classes and their nested bundles.
 * The top-level constants name entries in the launch bundle; for example AppConfigProps and
 * CurrentUserProps return APP_CONFIG and CURRENT_USER from getKey. Each nested interface lists the
 * keys used inside one nested bundle. The interface only holds constants: writing values under
 * these keys is left to the props classes.
 */
package com.dradatro.android.content.react.props;

/**
 * This is a utility interface that contains a list of all standard React Native UI props
 */

public interface PropsKeys {

    /**
     * These keys name entries of the top-level bundle. The keys of a nested bundle only need to be
     * distinct inside that bundle.
     */
    String APP_CONFIG = "appConfig";
    String APP_NAME = "appName";
    String SCREEN_NAME = "screenName";
    String NEEDS_TOOLBAR = "needsToolbar";
    String APP_THEME = "appTheme";
    String APP_INFO = "appInfo";
    String DEVICE_INFO = "deviceInfo";
    String CURRENT_USER = "currentUser";
    String NAVIGATION_ARGUMENTS = "navigationArgs";
    String DEEP_LINK = "deepLink";
    String HTTP_CONFIG = "httpConfig";

    interface AppTheme {
        String COLOR_APP_BAR = "colorAppBar";
        String TEXT_COLOR_APP_BAR = "textColorAppBar";
        String COLOR_STATUS_BAR = "colorStatusBar";
    }

    interface AppInfo {
        String APP_KEY = "appKey";
        String APP_SECRET = "appSecret";
        String APP_VERSION = "appVersion";
    }

    /**
     * Some names here, such as id, repeat names in CurrentUser. This does not clash, because each
     * set of keys lives in its own nested bundle.
     */
    interface DeviceInfo {
        String DEVICE_VENDOR = "vendor";
        String DEVICE_NAME = "name";
        String DEVICE_FIRMWARE = "firmware";
        String LOCALE = "locale";
        String DEVICE_TOKEN = "token";
        String DEVICE_ID = "id";
        String CUSTOMIZATION_TOKEN = "customizationToken";
        String SCREEN_PIXELS = "screenPixels";
        String CARRIER = "carrier";
        String HOST_INFO = "hostInfo";
    }

    /**
     * CurrentUserProps writes these keys through its chained setters and skips the string and
     * Integer ones when the argument is null.
     */
    interface CurrentUser {
        String ID = "id";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String AVATAR_URL = "avatarUrl";
        String UNIT_SYSTEM_DISTANCE = "unitSystemDistance";
        String UNIT_SYSTEM_TEMPERATURE = "unitSystemTemperature";
        String UNIT_SYSTEM_WEIGHT = "unitSystemWeight";
        String ACCESS_TOKEN = "accessToken";
        String IS_PREMIUM = "isPremium";
        String SUBSCRIPTION = "subscription";

        /**
         * These keys live inside the nested bundle stored under CurrentUser.SUBSCRIPTION, not in
         * the current user bundle itself.
         */
        interface Subscription {
            String PAID_CONTRACT_SINCE = "paidContractSince";
            String STATUS = "status";
            String VALID_FROM = "validFrom";
            String VALID_TO = "validTo";
        }
    }

    interface HttpConfig {

        String BASE_URL = "baseUrl";
        String WEB_BASE_URL = "webBaseUrl";
        String AUTH_TOKEN_TEMPLATE = "authTokenTemplate";
    }

    /**
     * CURRENT_USER_IS_CHINESE is declared here, but CurrentUserProps writes it into the current
     * user bundle rather than the app config bundle.
     */
    interface AppConfig {
        String TEST_ADS_ENABLED = "testAdsEnabled";
        String CAN_SEE_NOTIFICATION_INBOX = "canSeeNotificationInbox";
        String SHOW_NOTIFICATION_INBOX = "showNotificationInbox";
        String CURRENT_USER_IS_CHINESE = "isChinese";
        String NEWS_FEED_VISITS = "newsFeedVisits";
    }

}
