/*
 * Sends the band two settings writes in order, a display configuration and then a zeroed parameter
 * offset block, and waits for each acknowledgement before going on. Both writes use this state as
 * their SetCallback, so onSuccess and onError serve both waits.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.btle.orbit.data.ParameterOffset;
import com.dradatro.android.btle.orbit.command.SetConfigurationCommand;
import com.dradatro.android.btle.orbit.command.SetParameterOffsetCommand;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitInitializeState extends BaseState implements OrbitBluetoothHelper.SetCallback {

    /**
     * Passed to setMetric, and the no-argument constructor uses true. It is separate from
     * setMetricUnits, which follows the user's setting.
     */
    private final boolean metric;

    public OrbitInitializeState() {
        this(true);
    }

    public OrbitInitializeState(boolean metric){
        this.metric = metric;
    }
    
    public void start(Context context) throws Exception {
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        Configuration configuration = new Configuration();
        // Inverts the phone's 24-hour setting, so a phone in 24-hour format gives false.
        configuration.setUse12HourFormat(!DateFormat.is24HourFormat(context));
        configuration.setMetricUnits(user.isMetric());
        configuration.setDisplayMode(0);
        configuration.setMetric(metric);

        OrbitBluetoothHelper.send(context, new SetConfigurationCommand(configuration), this);
        waitForResult();

        ParameterOffset parameterOffset = new ParameterOffset();
        // The sleep, wake and goal offsets and the checksum are all written as zero.
        parameterOffset.setSleepOffset(0);
        parameterOffset.setWakeOffset(0);
        parameterOffset.setGoalOffset(0);
        parameterOffset.setChecksum((short) 0);

        // Sent only after the configuration write has been answered, since start blocks in
        // waitForResult above until a callback opens the condition.
        OrbitBluetoothHelper.send(context, new SetParameterOffsetCommand(parameterOffset), this);
        waitForResult();
    }

    @Override
    public void onSuccess() {
        mCondition.open();
    }

    @Override
    public void onError() {
        mError = new OrbitConnectionException(this.getClass().getSimpleName());
        mCondition.open();
    }
}
