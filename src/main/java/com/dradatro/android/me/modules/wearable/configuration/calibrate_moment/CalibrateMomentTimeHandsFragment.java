/*
 * Sends calibration steps for watch hand 1 from the second pager page. Four buttons send offsets
 * of 180, 90, 15 and 1 through one shared message. The buttons start disabled and dimmed in
 * onViewCreated, and the hosting activity calls setButtonsEnabled(true) once its delay ends.
 * setButtonsEnabled walks the button container recursively so every nested view follows.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.btle.api.BtleService;
import com.dradatro.android.btle.wearable.data.CalibrateWatchHandData;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.SetCalibrateWatchHandMessage;

public class CalibrateMomentTimeHandsFragment extends BaseFragment
{

    /**
     * Set by the binding. It is null before the view is created and after unbind, which
     * setButtonsEnabled checks.
     */
    @BindView(R.id.fragment_calibrate_moment_time_hands_buttons_container) LinearLayout calibrationButtonsContainer;
    /**
     * Built once in onCreate and resent on every press, carrying the latest offset in handData.
     */
    SetCalibrateWatchHandMessage calibrateMessage;
    CalibrateWatchHandData handData;

    public static CalibrateMomentTimeHandsFragment newInstance()
    {
        return new CalibrateMomentTimeHandsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        handData = new CalibrateWatchHandData();
        handData.setWatchHandId(1);

        calibrateMessage = new SetCalibrateWatchHandMessage(handData);
        calibrateMessage.setName("setCalibrateWatchHandCallback");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the container exists and all buttons stay off until the activity
        // enables them.
        setButtonsEnabled(false);
    }

    public void setButtonsEnabled(boolean enabled)
    {
        // A call made before the view exists, or after unbind, does nothing. onViewCreated
        // disables the buttons anyway once the view is created.
        if (calibrationButtonsContainer != null)
        {
            setViewEnabledRecursive(calibrationButtonsContainer, enabled);

            if (enabled)
            {
                calibrationButtonsContainer.setAlpha(1);
            }
            else
            {
                // 40% opacity marks the disabled state.
                calibrationButtonsContainer.setAlpha(0.4f);
            }
        }
    }

    @OnClick(R.id.fragment_calibrate_moment_time_hands_button_1)
    public void onButtonOnePressed()
    {
        // Step sizes shrink from button one to four: 180, 90, 15, 1.
        handData.setOffsetDegree((short) 180);
        sendMessage();
    }

    @OnClick(R.id.fragment_calibrate_moment_time_hands_button_2)
    public void onButtonTwoPressed()
    {
        handData.setOffsetDegree((short) 90);
        sendMessage();
    }

    @OnClick(R.id.fragment_calibrate_moment_time_hands_button_3)
    public void onButtonThreePressed()
    {
        handData.setOffsetDegree((short) 15);
        sendMessage();
    }

    @OnClick(R.id.fragment_calibrate_moment_time_hands_button_4)
    public void onButtonFourPressed()
    {
        handData.setOffsetDegree((short) 1);
        sendMessage();
    }



    private void sendMessage()
    {
        Intent intent = BtleService.createMessageIntent(getActivity(), calibrateMessage);
        // Needs an attached activity for both the intent and startService.
        getActivity().startService(intent);
    }

    private void setViewEnabledRecursive(View view, boolean enabled)
    {
        // Enables or disables the view itself first, then every descendant, depth first.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                setViewEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }
}
