/*
 * Forwards a dialog click, with its which index, to
 * PreferenceStepTrackingSourcesFragment.onDialogClick together with the fragment held since
 * construction.
 */
package app.core;

import android.content.DialogInterface;

import com.dradatro.android.me.modules.settings.PreferenceStepTrackingSourcesFragment;

public class StepSourcesDialogClickListener implements DialogInterface.OnClickListener
{
	private final PreferenceStepTrackingSourcesFragment fragment;

	public StepSourcesDialogClickListener(PreferenceStepTrackingSourcesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		PreferenceStepTrackingSourcesFragment.onDialogClick(fragment, dialog, which);
	}
}
