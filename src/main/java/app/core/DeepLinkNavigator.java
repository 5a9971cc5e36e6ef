/*
 * Declares app-side hooks: login and readiness checks, matching a Uri to a DeepLinkMethod, and
 * routing by Uri, method or route string.
 */
package app.core;

import android.net.Uri;

/**
 * Navigator used by the deep link engine.
 */
public interface DeepLinkNavigator {
    boolean isLoggedIn();

    void handleUri(Uri uri);

    void navigateTo(String routeAsString);

    boolean isReady();

    boolean canHandle(Uri uri, DeepLinkMethod path);

    void route(Uri uri, DeepLinkMethod deepLinkToExecute, boolean callLoginAfter);
}
