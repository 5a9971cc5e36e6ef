/*
 * Sends calibration steps for watch hand 2 from the third pager page. Each button press sets a
 * fixed offset on one shared hand-data object and hands the same prebuilt message to BtleService.
 * onCreate builds both objects, so it must run before any press.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.dradatro.android.btle.api.BtleService;
import com.dradatro.android.btle.wearable.data.CalibrateWatchHandData;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.SetCalibrateWatchHandMessage;

public class CalibrateMomentProgressHandsFragment extends BaseFragment
{
    public static CalibrateMomentProgressHandsFragment newInstance()
    {
        return new CalibrateMomentProgressHandsFragment();
    }

    private SetCalibrateWatchHandMessage calibrateMessage;
    /**
     * Shared by both buttons. Each press overwrites the offset before the message is sent.
     */
    private CalibrateWatchHandData handData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        handData = new CalibrateWatchHandData();
        handData.setWatchHandId(2);

        calibrateMessage = new SetCalibrateWatchHandMessage(handData);
        calibrateMessage.setName("setCalibrateWatchHandCallback");
    }

    @OnClick(R.id.fragment_calibrate_moment_progress_hands_button_1)
    public void onButtonOnePressed()
    {
        // The larger step is 15; button two sends a step of 1.
        handData.setOffsetDegree((short) 15);
        sendMessage();
    }

    @OnClick(R.id.fragment_calibrate_moment_progress_hands_button_2)
    public void onButtonTwoPressed()
    {
        handData.setOffsetDegree((short) 1);
        sendMessage();
    }


    private void sendMessage()
    {
        // Needs an attached activity, because getActivity() supplies both the intent context and
        // startService.
        Intent intent = BtleService.createMessageIntent(getActivity(), calibrateMessage);
        getActivity().startService(intent);
    }

}
