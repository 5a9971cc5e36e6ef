/*
 * Reads the device settings from the Orbit and pushes a new configuration when its clock format or
 * unit system disagrees with the phone. execute issues the read, then blocks in awaitResult until
 * onGet or onError opens the shared condition. onGet stores the settings; onError sets the error
 * field instead. The device's user status is also saved as the wearing flag.
 */
package com.dradatro.android.me.states;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.orbit.data.DeviceSettings;
import com.dradatro.android.btle.orbit.data.OrbitCharacteristic;
import com.dradatro.android.btle.orbit.request.GetSettingsRequest;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitManager;
import com.dradatro.android.me.device.orbit.OrbitPreferences;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitCheckUpdateConfigurationState extends BaseOrbitState implements OrbitManager.ReadCallback {

    private DeviceSettings deviceSettings;

    @Override
    public void execute(Context context) throws Exception {
        // read Orbit Settings
        OrbitManager.readCharacteristic(context, new GetSettingsRequest(), DeviceSettings.class, this);

        // await value notification
        awaitResult();

        // Null when no settings were delivered; in that case the wearing flag and the
        // configuration are left as they are.
        if (deviceSettings == null) {
            return;
        }

        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // A mismatch is either the device's 12-hour flag equalling the phone's 24-hour setting or
        // the metric flags differing. Example: device in 12-hour mode with the phone on 24-hour
        // time gives true, and a reconfiguration follows.
        boolean unitsNotMatching = !(deviceSettings.is12HourFormat() == !DateFormat.is24HourFormat(context) &&
                deviceSettings.isMetric() == user.isMetric());

        // store wear status
        OrbitPreferences.getInstance(context)
                .setWearingOrbit(deviceSettings.getUserStatus() == 1);

        // update settings if change found
        if (unitsNotMatching) {
            new OrbitUpdateConfigurationState().execute(context);
        }
    }

    @Override
    public void onGet(OrbitCharacteristic characteristic) {
        // wake thread
        this.setDeviceSettings((DeviceSettings) characteristic);
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        // The field is set before the condition opens so the woken thread sees the settings.
        this.deviceSettings = deviceSettings;
        condition.open();
    }

    @Override
    public void onError() {
        // The error is stored before waking the waiting thread, named after this class.
        error = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
