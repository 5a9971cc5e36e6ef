/*
 * Delegates a preference click to PreferenceStepTrackingSourcesFragment.onOtherSourcesClick with
 * the fragment captured at construction, and returns whatever boolean that method gives as the
 * handled flag.
 */
package app.core;

import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesOtherClickListener implements Preference.OnPreferenceClickListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;

	public StepSourcesOtherClickListener(PreferenceStepTrackingSourcesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return PreferenceStepTrackingSourcesFragment.onOtherSourcesClick(fragment, preference);
	}
}
