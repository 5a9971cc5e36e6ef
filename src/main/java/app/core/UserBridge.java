/*
 * Exposes UserSession's current email to page JavaScript through getUserEmail, a
 * JavascriptInterface method callable from a WebView.
 */
package app.core;

import android.webkit.JavascriptInterface;

public final class UserBridge {
    @JavascriptInterface
    public final String getUserEmail() {
        String email = UserSession.get().email.get();
        Preconditions.checkNotNullExpressionValue(email, "User.get().email.get()");
        return email;
    }
}
