/*
 * Hands a preference click, together with the activity given at construction, to
 * MorePreferenceFragment.logoutClick, whose boolean tells the framework whether the click was
 * handled.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.MorePreferenceFragment;

public class LogoutClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity activity;

	public LogoutClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return MorePreferenceFragment.logoutClick(activity, preference);
	}
}
