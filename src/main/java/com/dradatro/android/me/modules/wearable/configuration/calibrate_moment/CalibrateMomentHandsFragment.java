package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;

/**
 * First page of the hands calibration: tells what the calibration does. The activity's bottom
 * button starts it and moves on to the time hands page.
 */
public class CalibrateMomentHandsFragment extends BaseFragment
{
    public static CalibrateMomentHandsFragment newInstance()
    {
        return new CalibrateMomentHandsFragment();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.meparts_fragment_calibrate_moment_hands;
    }
}
