/*
 * ResultConsumer that casts each value to Boolean and passes it, with the stored Fragment, to
 * AppPreferenceFragment.showPlanSettings.
 */
package app.core;

import android.support.v4.app.Fragment;

import com.dradatro.android.me.modules.settings.AppPreferenceFragment;

public class FragmentBooleanConsumer implements ResultConsumer {
    private final Fragment fragment;

    public FragmentBooleanConsumer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object flag) {
        // A non-Boolean value throws ClassCastException.
        AppPreferenceFragment.showPlanSettings(fragment, (Boolean) flag);
    }
}
