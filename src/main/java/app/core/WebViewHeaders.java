/*
 * Builds request headers from an app key, branch and feature set that initialize stores, plus a
 * locale that is read fresh on each call. initialize must run before getHeaders, which throws
 * otherwise.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewHeaders {
    private static String appKey;
    private static String branch;
    private static String featureSet;

    private static String locale;
 
    public static void initialize(String appKey, String branch, boolean isPro) {
        WebViewHeaders.appKey = appKey;
        WebViewHeaders.branch = branch;
        featureSet = isPro ? "pro" : "lite";

        updateLocale();
    }

    public static Map<String, String> getHeaders(@Nullable String token) {
        Map<String, String> headers = new HashMap();
        // The check fails only when all three are null. initialize always sets featureSet, so
        // after it runs this never throws.
        if(appKey == null && branch == null && featureSet == null) {
            throw new RuntimeException("WebViewHeaders not initialized.");
        }

        // A null or empty token adds no Authorization header.
        if(!StringUtils.isNullOrEmpty(token)){
            headers.put("Authorization", "Bearer " + token);
        }
        headers.put("x-app-key", appKey);
        headers.put("x-app-branch", branch);
        headers.put("x-app-platform", "android");
        headers.put("x-app-featureset", featureSet);

        // Read again on each call, so a change of the device language shows up without another
        // initialize.
        updateLocale();
        headers.put("x-app-locale", locale);
        
        return headers;
    }

    private static void updateLocale() {
        locale = Locale.getDefault().getLanguage().toLowerCase();
        // Chinese locales are extended with their script
        if (VersionUtils.hasScriptSupport() && locale.equals(new Locale("zh").getLanguage().toLowerCase())
                && !Locale.getDefault().getScript().isEmpty()) {
            // For example, a Chinese default locale with script Hans gives zh-Hans, while other
            // languages keep just the lowercase language code, such as en.
            locale += "-" + Locale.getDefault().getScript();
        }
    }
}
