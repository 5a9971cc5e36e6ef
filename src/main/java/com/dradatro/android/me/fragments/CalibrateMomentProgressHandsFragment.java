/*
 * Sends hand calibration commands for watch hand 2 through BtleService. onCreate builds one
 * CalibrateWatchHandData and a WatchHandCommand wrapping it. Each button press overwrites
 * offsetDegree on that shared data, with 15 or 1, and starts the service with the same command.
 * onCreate must run before any press, or handData and command are still null.
 */
package com.dradatro.android.me.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.btle.wearable.data.CalibrateWatchHandData;
import com.dradatro.android.me.lite.R;

public class CalibrateMomentProgressHandsFragment
        extends o.BaseFragment
{
    private CalibrateWatchHandData handData;
    private o.WatchHandCommand command;

    public static CalibrateMomentProgressHandsFragment newInstance()
    {
        return new CalibrateMomentProgressHandsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A single data object is shared by both handlers; only offsetDegree changes between
        // presses.
        handData = new CalibrateWatchHandData();
        handData.watchHandId = 2;
        command = new o.WatchHandCommand(handData);
        command.callbackName = "setCalibrateWatchHandCallback";
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_progress_hands_button_1 })
    public void onButtonOnePressed()
    {
        // The offset is written before createIntent is called, so the command wraps the new value
        // at that point.
        handData.offsetDegree = 15;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_progress_hands_button_2 })
    public void onButtonTwoPressed()
    {
        handData.offsetDegree = 1;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }
}
