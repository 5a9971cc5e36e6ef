/*
 * Lazily creates one FacebookApp, using double-checked locking on a volatile field so only one
 * thread builds it. The application context must implement FacebookConfigurationProvider.
 * Otherwise a RuntimeException is thrown and the field stays null, so each later call retries and
 * throws the same way. Only the context of the first successful call matters.
 */
package app.core;

import com.dradatro.android.common.facebook.FacebookApp;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;


public class FacebookAppHolder {
    private static volatile FacebookApp instance;

    public static FacebookApp getFacebookApp(@NonNull Context context) {
        if (instance == null) {
            synchronized (FacebookAppHolder.class) {
                if (instance == null) {
                    Application application = (Application)context.getApplicationContext();
                    if (application instanceof FacebookConfigurationProvider) {
                        FacebookConfigurationProvider configurationProvider = (FacebookConfigurationProvider)application;
                        instance = new FacebookApp(application, configurationProvider.getFacebookConfiguration());
                    } else {
                        throw new RuntimeException("Application must implement FacebookConfigurationProvider");
                    }
                }
            }
        }
        return instance;
    }
}
