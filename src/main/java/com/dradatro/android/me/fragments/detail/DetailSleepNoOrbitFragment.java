/*
 * Detail fragment whose only behaviour is a more-info button that launches the Orbit upselling
 * fragment through SingleFragmentActivity, passing the label "details_sleep" with the launch.
 */
package com.dradatro.android.me.fragments.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.dradatro.android.me.activities.SingleFragmentActivity;
import com.dradatro.android.me.fragments.BaseDetailFragment;
import com.dradatro.android.me.fragments.OrbitUpsellingFragment;
import com.dradatro.android.me.lite.R;

public class DetailSleepNoOrbitFragment extends BaseDetailFragment
{
	@InjectView(R.id.fragment_detail_sleep_no_orbit_more_info)
	Button moreInfoButton;

	/**
	 * Sets no argument bundle, so the returned fragment carries no arguments.
	 */
	public static DetailSleepNoOrbitFragment newInstance()
	{
		DetailSleepNoOrbitFragment detailSleepFragment = new DetailSleepNoOrbitFragment();
		return detailSleepFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// moreInfoButton must already be bound when this runs after super.onViewCreated, or this
		// call throws a NullPointerException.
		moreInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent upsellingFragment = SingleFragmentActivity.createIntentWithUtm(getActivity(), OrbitUpsellingFragment.class, "details_sleep");
				startActivity(upsellingFragment);
			}
		});
	}
}
