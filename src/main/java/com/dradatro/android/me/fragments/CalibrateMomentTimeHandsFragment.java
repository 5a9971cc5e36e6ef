/*
 * Sends calibration commands for watch hand 1 with a step size chosen per button, and the buttons
 * start disabled. onCreate creates the shared handData and a WatchHandCommand over it. Each of the
 * four handlers writes 180, 90, 15 or 1 into handData.offsetDegree and starts BtleService with the
 * same command. onViewCreated greys out and disables the whole container through
 * setButtonsEnabled(false); only a call to setButtonsEnabled(true) enables the buttons again.
 */
package com.dradatro.android.me.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradatro.android.btle.wearable.data.CalibrateWatchHandData;
import com.dradatro.android.me.lite.R;

public class CalibrateMomentTimeHandsFragment
        extends o.BaseFragment
{
    @butterknife.InjectView(R.id.fragment_calibrate_moment_time_hands_buttons_container)
    LinearLayout calibrationButtonsContainer;
    /**
     * Created in onCreate and mutated by every handler; command wraps this same object.
     */
    CalibrateWatchHandData handData;
    o.WatchHandCommand command;

    public static CalibrateMomentTimeHandsFragment newInstance()
    {
        return new CalibrateMomentTimeHandsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handData = new CalibrateWatchHandData();
        handData.watchHandId = 1;
        command = new o.WatchHandCommand(handData);
        command.callbackName = "setCalibrateWatchHandCallback";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The buttons stay disabled and at 40% opacity until setButtonsEnabled(true) is called.
        setButtonsEnabled(false);
    }

    /**
     * Does nothing while the container is null, before injection or after reset. With false, every
     * descendant is disabled and alpha becomes 0.4; with true, each one is enabled and alpha
     * returns to 1.0.
     */
    public final void setButtonsEnabled(boolean enabled)
    {
        if (calibrationButtonsContainer != null) {
            setEnabledRecursive(calibrationButtonsContainer, enabled);
            if (enabled) {
                calibrationButtonsContainer.setAlpha(1.0F);
            } else {
                calibrationButtonsContainer.setAlpha(0.4F);
            }
        }
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_time_hands_button_1 })
    public void onButtonOnePressed()
    {
        // The largest step; buttons 2 to 4 use 90, 15 and 1. The value is written before
        // createIntent is called.
        handData.offsetDegree = 180;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_time_hands_button_2 })
    public void onButtonTwoPressed()
    {
        handData.offsetDegree = 90;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_time_hands_button_3 })
    public void onButtonThreePressed()
    {
        handData.offsetDegree = 15;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }

    @butterknife.OnClick({ R.id.fragment_calibrate_moment_time_hands_button_4 })
    public void onButtonFourPressed()
    {
        handData.offsetDegree = 1;
        Intent intent = com.dradatro.android.btle.api.BtleService.createIntent(getActivity(), command);
        getActivity().startService(intent);
    }

    /**
     * Walks depth first, setting each view before its children, so buttons nested in inner layouts
     * are reached too; non-group views end the recursion.
     */
    private void setEnabledRecursive(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        if ((view instanceof ViewGroup))
        {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }
}
