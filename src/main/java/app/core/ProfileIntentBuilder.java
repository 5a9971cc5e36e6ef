/*
 * Builds a view intent for a profile URL through a fluent Builder, whose setters each store one
 * value and return the builder for chaining, and whose build reads them all once. The name, in-app
 * and close-button extras are always written. The session token becomes an Authorization header
 * only when an activity of the app's own package can take the intent. Otherwise the intent goes
 * out with no package and no header. The app config props are added under their own key when set.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

import com.dradatro.android.content.react.props.AppConfigProps;

/**
 * Builds the intent that opens a user's profile page (its URL) for viewing, with the name to show,
 * whether it opens inside the app with a close button, the app configuration props handed to the
 * page's host, and the signed-in user's session, sent to the page as the Authorization header the
 * app's own requests carry.
 */
public final class ProfileIntentBuilder {

    /**
     * Keys under which the receiving screen finds the name and the two display flags.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_IN_APP = "in_app";
    public static final String EXTRA_SHOW_CLOSE_BUTTON = "show_close_button";

    private ProfileIntentBuilder() {
    }

    public static final class Builder {

        private String name;
        private String url;
        private AppConfigProps appConfig;
        private String accessToken;
        private boolean inApp;
        private boolean showCloseButton;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Writes the same field as setName, so whichever of the two is called last wins.
         */
        public Builder setFullName(String fullName) {
            this.name = fullName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setAppConfig(AppConfigProps appConfig) {
            this.appConfig = appConfig;
            return this;
        }

        public Builder setSession(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setInApp(boolean inApp) {
            this.inApp = inApp;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(EXTRA_NAME, name);
            intent.putExtra(EXTRA_IN_APP, inApp);
            intent.putExtra(EXTRA_SHOW_CLOSE_BUTTON, showCloseButton);
            // A null or empty token skips the whole header step and leaves the intent without a
            // package, so the system may offer any app that views the URL.
            if (!TextUtils.isEmpty(accessToken)) {
                // Limiting the intent to this package first lets resolveActivity check whether the
                // app itself has a screen for the URL; the header is only added in that case.
                intent.setPackage(context.getPackageName());
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    Bundle headers = new Bundle();
                    headers.putString("Authorization", "Bearer " + accessToken);
                    intent.putExtra(Browser.EXTRA_HEADERS, headers);
                } else {
                    // No screen of its own: the package limit is removed again so another app can
                    // open the URL, and the token is not attached.
                    intent.setPackage(null);
                }
            }
            // Both the extra's key and its value come from the props object itself.
            if (appConfig != null) {
                intent.putExtra(appConfig.getKey(), appConfig.get());
            }
            return intent;
        }
    }
}
