/*
 * Relays a dialog item click to PreferenceStepTrackingSourcesFragment.onValuesSelected, passing
 * the captured fragment and Float array alongside the dialog and the which index; the array
 * reference is stored exactly as given.
 */
package app.core;

import android.content.DialogInterface;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesMultiClickListener implements DialogInterface.OnClickListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;
	private final Float[] values;

	public StepSourcesMultiClickListener(PreferenceStepTrackingSourcesFragment fragment, Float[] values)
	{
		this.fragment = fragment;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PreferenceStepTrackingSourcesFragment.onValuesSelected(fragment, values, dialog, which);
	}
}
