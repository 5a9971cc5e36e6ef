/*
 * Routes a preference click, with the activity captured at construction, to
 * PersonalPreferenceFragment.editProfileClick and returns its boolean as the click-handled result.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.PersonalPreferenceFragment;

public class EditProfileClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity activity;

	public EditProfileClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return PersonalPreferenceFragment.editProfileClick(activity, preference);
	}
}
