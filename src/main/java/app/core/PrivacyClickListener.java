/*
 * Passes a preference click and the captured activity to PersonalPreferenceFragment.privacyClick;
 * that method's boolean is returned unchanged, so it alone decides whether the click counts as
 * handled.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.PersonalPreferenceFragment;

public class PrivacyClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity activity;

	public PrivacyClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return PersonalPreferenceFragment.privacyClick(activity, preference);
	}
}
