/*
 * Declares a yes-or-no decision on a URL for a given WebView.
 */
package app.core;

import android.webkit.WebView;

public interface UrlOverrideHandler {
    boolean shouldOverrideUrl(WebView webView, String url);
}
