/*
 * Click listener that forwards preference clicks, together with the held activity, to
 * MorePreferenceFragment.supportClick; its boolean result tells the preference framework whether
 * the click was handled.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.MorePreferenceFragment;

public class MorePreferenceClickListener implements Preference.OnPreferenceClickListener
{
    private final Activity activity;

    public MorePreferenceClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        return MorePreferenceFragment.supportClick(this.activity, preference);
    }
}
