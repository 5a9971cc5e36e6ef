package app.core;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Whether the app reports its use (the opening of the main screen and other events) to the CRM:
 * on when the app's configuration has the CRM.
 */
public class SettingsProvider {

    private static SettingsProvider instance;

    private final Context context;

    public static synchronized SettingsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsProvider(context.getApplicationContext());
        }
        return instance;
    }

    private SettingsProvider(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return ProjectConfiguration.getInstance().isCrmEnabled();
    }
}
