/*
 * Reads the device configuration, aligns its clock format and unit system with the phone and the
 * user settings, and writes it back. The get response arrives in onGet, which stores it through
 * setConfiguration and opens condition. execute then edits that object, records the display mode
 * locally, and sends it with a SetConfigurationCommand, waiting a second time for onSuccess or
 * onError. The two waits must stay in this order, because the set step uses the object the get
 * step filled in.
 */
package com.dradatro.android.me.states;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.orbit.commands.GetConfigurationCommand;
import com.dradatro.android.btle.orbit.commands.SetConfigurationCommand;
import com.dradatro.android.btle.orbit.data.OrbitConfiguration;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.device.orbit.OrbitDeviceSettings;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitUpdateConfigurationState extends BaseOrbitState implements OrbitCommunication.ResponseCallback,
        OrbitCommunication.ResultCallback {

    /**
     * Null until the get response arrives, and execute reads it only after the first wait.
     */
    private OrbitConfiguration orbitConfiguration;

    @Override
    public void onGet(OrbitResponse response) {
        setConfiguration((OrbitConfiguration) response);
    }

    @Override
    public void execute(Context context) throws Exception {
        OrbitCommunication.request(context, new GetConfigurationCommand(), OrbitConfiguration.class, this);

        waitForCallback();

        User appUserConfiguration = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        //set user related data, and all the data which is saved in the apps user configuration
        orbitConfiguration.setTwelveHourFormat(!DateFormat.is24HourFormat(context));
        orbitConfiguration.setMetric(appUserConfiguration.isMetric());
        // Display mode and goal type are written back with the values the device reported, so they
        // stay unchanged.
        orbitConfiguration.setDisplayMode(orbitConfiguration.getDisplayMode());
        orbitConfiguration.setGoalType(orbitConfiguration.getGoalType());
        // Only display mode 1 is saved as active; any other value saves false.
        OrbitDeviceSettings.getInstance(context).setDisplayModeActive(orbitConfiguration.getDisplayMode() == 1);

        OrbitCommunication.send(context, new SetConfigurationCommand(orbitConfiguration), this);

        waitForCallback();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    public void setConfiguration(OrbitConfiguration configuration) {
        this.orbitConfiguration = configuration;
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
