/*
 * Detail screen whose root fragment is supplied to the base class through createFragment, built
 * from two int intent extras. Each creation also increments the FAQ counter in the general
 * settings.
 */
package com.dradatro.android.me.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.me.fragments.BaseDetailFragment;
import com.dradatro.android.me.fragments.detail.DetailRootFragment;
import com.dradatro.android.me.viewmodel.MeViewModel;

public class DetailActivity extends BaseFragmentActivity
{
	/**
	 * Holds the most recently created root fragment.
	 */
	private DetailRootFragment rootFragment;

	@Override
	protected Fragment createFragment()
	{
		return createRootFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assumes the theme provides an action bar; without one this throws.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Zero elevation removes the action bar shadow.
		getSupportActionBar().setElevation(0);

		MeViewModel viewModel = MeViewModel.getInstance();

		// Read-increment-write: a stored 3 becomes 4. The pre-increment means the new value is
		// what gets stored, and recreation after rotation also counts as an opening.
		int numberFaqOpened = viewModel.getSettingsViewModel().getGeneralSettings().faqCounter.get();
		viewModel.getSettingsViewModel().getGeneralSettings().faqCounter.set(++numberFaqOpened);
	}

    protected BaseDetailFragment createRootFragment()
	{
		// The launch intent must carry extras or getExtras() is null and this throws; a missing
		// key reads as 0.
		rootFragment = DetailRootFragment.newInstance(getIntent().getExtras().getInt("DetailActivity.quantityType"), getIntent().getExtras().getInt("DetailActivity.todayOffset"));
		return rootFragment;
	}
}
