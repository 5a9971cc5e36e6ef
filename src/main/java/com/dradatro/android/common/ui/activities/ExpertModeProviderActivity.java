package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;

/**
 * Switches the app's expert mode, in which developer settings such as custom backend addresses
 * apply. Started with the boolean extra EXTRA_ENABLED, it stores the new state and closes.
 */
public class ExpertModeProviderActivity extends Activity {

    public static final String EXTRA_ENABLED = "expertModeEnabled";

    private static final String PREFERENCES = "expert_mode";
    private static final String KEY_ENABLED = "enabled";

    public static boolean isExpertModeEnabled(Context context) {
        return preferences(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setExpertModeEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * Files of the app's data that an export takes: folders (to look into), databases,
     * preferences and logs.
     */
    public static boolean isAcceptedFile(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        return name.endsWith(".db") || name.endsWith(".sqlite") || name.endsWith(".xml")
                || name.endsWith(".log") || name.endsWith(".txt");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ENABLED)) {
            setExpertModeEnabled(this, getIntent().getBooleanExtra(EXTRA_ENABLED, false));
            setResult(RESULT_OK);
        }
        finish();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
