/*
 * Lazily builds one TwitterSession, initialised with the application context and the Twitter
 * consumer key and secret from ProjectConfiguration, then configured as a share target. Only the
 * first call's context is used, so the share text string is resolved once, in that context.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;

public class TwitterAppHolder {

    private static TwitterSession instance;

    public static TwitterSession getTwitterApp(Context context) {
        if (instance == null) {
            instance = new TwitterSession();
            ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
            instance.init(context.getApplicationContext(), projectConfiguration.getTwitterAuthConsumerKey(), projectConfiguration.getTwitterAuthSecret());
            instance.configureShareTarget(AppResources.Drawables.shareTwitter, AppResources.Strings.twitterShareTitle, context.getString(AppResources.Strings.twitterShareText), AppResources.Strings.twitterShareHint);
        }
        return instance;
    }
}
