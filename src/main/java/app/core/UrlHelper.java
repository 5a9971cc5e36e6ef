/*
 * Appends fixed utm_source and utm_medium values and the caller's campaign and content to a link.
 */
package app.core;

import android.net.Uri;

/**
 * Adds the app's tracking (utm) parameters to links it opens.
 */
public final class UrlHelper {

    static final String UTM_SOURCE = "me.lite";
    static final String UTM_MEDIUM = "android";

    private UrlHelper() {
    }

    /**
     * E.g. ("https://help.example/hc", "support", "settings_about") gives
     * "https://help.example/hc?utm_source=me.lite&utm_medium=android&utm_campaign=support&utm_content=settings_about".
     */
    public static String appendTracking(String url, String campaign, String content) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", UTM_SOURCE)
                .appendQueryParameter("utm_medium", UTM_MEDIUM)
                .appendQueryParameter("utm_campaign", campaign)
                .appendQueryParameter("utm_content", content)
                .build()
                .toString();
    }
}
