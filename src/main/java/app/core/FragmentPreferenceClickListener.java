/*
 * Routes a preference click to AppPreferenceFragment.onPlanClicked with both the Activity and the
 * Fragment given at construction, and returns its result as the click-handled flag.
 */
package app.core;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.AppPreferenceFragment;

/**
 * Delegates preference clicks to the AppPreferenceFragment.
 */
public class FragmentPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    private final Fragment fragment;

    public FragmentPreferenceClickListener(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Both references are held in final fields, so the listener keeps the Activity and
        // Fragment reachable as long as it is itself referenced.
        return AppPreferenceFragment.onPlanClicked(activity, fragment, preference);
    }
}
