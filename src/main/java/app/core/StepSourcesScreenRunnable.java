/*
 * Wraps the binding of a step source item to a PreferenceScreen as a Runnable: run calls
 * PreferenceStepTrackingSourcesFragment.bindSourceItem with the screen and item captured at
 * construction, whenever the caller runs it.
 */
package app.core;

import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesScreenRunnable implements Runnable
{
	private final PreferenceScreen screen;
	private final PreferenceStepTrackingSourcesFragment.StepSourceItem callback;

	public StepSourcesScreenRunnable(PreferenceScreen screen, PreferenceStepTrackingSourcesFragment.StepSourceItem callback)
	{
		this.screen = screen;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		PreferenceStepTrackingSourcesFragment.bindSourceItem(screen, callback);
	}
}
