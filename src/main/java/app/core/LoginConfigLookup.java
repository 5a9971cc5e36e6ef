/*
 * Gets the app start configuration from the Application object, which must implement
 * LoginConfigProvider.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class LoginConfigLookup {

    public static @NonNull
    AppStartConfig getLoginConfig2(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        // Fails with a RuntimeException instead of returning null when the Application lacks the
        // interface.
        if (!(app instanceof LoginConfigProvider)) {
            throw new RuntimeException("Application does not implement LoginConfigProvider interface");
        }

        return ((LoginConfigProvider) app).getLoginConfig();
    }
}
