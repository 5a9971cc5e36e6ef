/*
 * Hosts the dialog for a TimePreference: the key stored in the arguments lets the base class find
 * the preference, whose own code then builds the dialog view and handles the button clicks.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.view.View;

import com.dradatro.android.me.modules.settings.TimePreference;

public class TimePreferenceDialogFragment extends PreferenceDialogFragmentCompat
{
	public static TimePreferenceDialogFragment newInstance(Preference preference)
	{
		TimePreferenceDialogFragment fragment = new TimePreferenceDialogFragment();
		Bundle bundle = new Bundle(1);
		// PreferenceDialogFragmentCompat looks the preference up by this argument key, so
		// getPreference works only on instances created through newInstance, and the preference
		// must be a TimePreference for the casts below.
		bundle.putString("key", preference.getKey());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onDialogClosed(boolean positiveResult)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((TimePreference) getPreference()).onDialogClick(dialog, which);
	}

	@Override
	public View onCreateDialogView(Context context)
	{
		return ((TimePreference) getPreference()).createDialogView();
	}
}
