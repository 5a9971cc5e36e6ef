package app.core;

import android.content.Context;

/**
 * Keeps track of the app version a signed-in user runs. When the version differs from the one
 * stored at the last run, the previous version is sent to the CRM providers as an attribute, and
 * the new version is stored.
 */
public final class AppVersionUpdater {

    private AppVersionUpdater() {
    }

    public static void update(Context context, UserSession user, String versionName) {
        if (user == null || !user.isLoggedIn() || versionName == null) {
            return;
        }
        AppPreferences preferences = InstanceHolder.getInstance();
        String previousVersionName = preferences.previousAppVersionName.get();
        if (!versionName.equals(previousVersionName)) {
            // On the first run nothing was stored yet; the attribute then reports an empty name.
            CrmManager.INSTANCE.sendAttributes(new PreviousVersionAttributes(previousVersionName != null ? previousVersionName : ""));
            preferences.previousAppVersionName.set(versionName);
        }
    }
}
