package app.core;

import android.support.v4.util.Pair;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

/**
 * Forwards the click, with the fragment and pair captured here, to launchEditPlan, whose result
 * marks it handled.
 */
public class DeveloperClickListener implements Preference.OnPreferenceClickListener
{
	private final DeveloperPreferenceFragment fragment;
	private final Pair pair;

	public DeveloperClickListener(DeveloperPreferenceFragment fragment, Pair pair)
	{
		this.fragment = fragment;
		this.pair = pair;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return fragment.launchEditPlan(pair, preference);
	}
}
