/*
 * Routes a preference click to AppPreferenceFragment.onFaqTourClicked, together with the Activity
 * given at construction, and returns that method's result.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.AppPreferenceFragment;

/**
 * Delegates preference clicks to the AppPreferenceFragment.
 */
public class ActivityPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;


    public ActivityPreferenceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The returned boolean tells the preference framework whether the click was consumed.
        return AppPreferenceFragment.onFaqTourClicked(activity, preference);
    }
}
