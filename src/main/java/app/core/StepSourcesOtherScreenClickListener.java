/*
 * Pairs a fragment with a PreferenceScreen chosen when the listener is built; on each preference
 * click it calls PreferenceStepTrackingSourcesFragment.onOtherScreenClick with both plus the
 * clicked preference, returning its result as the handled flag.
 */
package app.core;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesOtherScreenClickListener implements Preference.OnPreferenceClickListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;
	private final PreferenceScreen screen;

	public StepSourcesOtherScreenClickListener(PreferenceStepTrackingSourcesFragment fragment, PreferenceScreen screen)
	{
		this.fragment = fragment;
		this.screen = screen;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return PreferenceStepTrackingSourcesFragment.onOtherScreenClick(fragment, screen, preference);
	}
}
