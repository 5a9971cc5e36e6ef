/*
 * Routes a preference click to AppPreferenceFragment.onSettingsItemClicked with the Activity and
 * target Class fixed at construction, so one listener type can serve entries that each pass a
 * different class.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.AppPreferenceFragment;

/**
 * Delegates preference clicks to the AppPreferenceFragment.
 */
public class ClassPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    private final Class targetClass;

    public ClassPreferenceClickListener(Activity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The handled flag is whatever onSettingsItemClicked returns.
        return AppPreferenceFragment.onSettingsItemClicked(activity, targetClass, preference);
    }
}
