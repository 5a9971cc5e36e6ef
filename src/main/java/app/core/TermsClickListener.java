/*
 * Hands each preference click, with the activity captured at construction, to
 * MorePreferenceFragment.termsClick and returns that method's boolean as the click-handled result.
 */
package app.core;

import android.app.Activity;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.MorePreferenceFragment;

public class TermsClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity activity;

	public TermsClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return MorePreferenceFragment.termsClick(activity, preference);
	}
}
