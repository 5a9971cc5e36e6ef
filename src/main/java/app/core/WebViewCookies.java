package app.core;

import android.os.Build;
import android.webkit.CookieManager;

/**
 * The cookies of the app's web views.
 */
public final class WebViewCookies {

    private WebViewCookies() {
    }

    /** Removes every cookie, e.g. on logout, so no web session outlives the user's. */
    @SuppressWarnings("deprecation")
    public static void clearAll() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
