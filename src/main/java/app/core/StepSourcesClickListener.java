/*
 * Sends a preference click, along with the fragment captured at construction, to the static
 * PreferenceStepTrackingSourcesFragment.onStepSourcesClick, and returns that method's result as
 * the click-handled flag.
 */
package app.core;

import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesClickListener implements Preference.OnPreferenceClickListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;

	public StepSourcesClickListener(PreferenceStepTrackingSourcesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return PreferenceStepTrackingSourcesFragment.onStepSourcesClick(fragment, preference);
	}
}
