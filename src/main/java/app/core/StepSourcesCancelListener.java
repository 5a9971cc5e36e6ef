/*
 * Reacts to a dialog being cancelled by calling
 * PreferenceStepTrackingSourcesFragment.onCancelDialog with the fragment and the boxed Float value
 * fixed at construction, plus the cancelled dialog itself.
 */
package app.core;

import android.content.DialogInterface;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesCancelListener implements DialogInterface.OnCancelListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;
	private final Float value;

	public StepSourcesCancelListener(PreferenceStepTrackingSourcesFragment fragment, Float value)
	{
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		PreferenceStepTrackingSourcesFragment.onCancelDialog(fragment, value, dialog);
	}
}
