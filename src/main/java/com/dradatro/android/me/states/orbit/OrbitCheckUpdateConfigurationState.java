/*
 * Reads the Orbit's configuration and pushes an updated one when its time format or unit system no
 * longer matches the phone and user settings. start sends the request and waits until onGet or
 * onError opens the condition. On every successful read the device flag is copied into
 * OrbitDeviceStore.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.data.DeviceData;
import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.btle.orbit.request.GetConfigurationRequest;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.devices.orbit.OrbitDeviceStore;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitCheckUpdateConfigurationState extends BaseState implements OrbitBluetoothHelper.DataListener {

    private Configuration orbitInfo;

    @Override
    public void onGet(DeviceData dataToGet) {
        setConfigInfo((Configuration) dataToGet);
    }

    public void start(final Context context) throws Exception {
        OrbitBluetoothHelper.request(context, new GetConfigurationRequest(), Configuration.class, this);
        await();

        if (orbitInfo != null) {
            final User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
            // Example: a device set to 12-hour while the phone uses 24-hour compares
            // is12HourFormat true against false, so uiChanged is true; a metric mismatch has the
            // same effect.
            final boolean uiChanged = !(orbitInfo.is12HourFormat() == !DateFormat.is24HourFormat(context) && orbitInfo.isMetric() == userSettings.isMetric());

            // A device flag of 1 stores true; any other value stores false.
            OrbitDeviceStore.getInstance(context).setDeviceFlag(orbitInfo.getDeviceFlag() == 1);

            if (uiChanged) {
                OrbitUpdateConfigurationState ouc = new OrbitUpdateConfigurationState();
                ouc.start(context);
            }
        }
    }

    public void setConfigInfo(Configuration config) {
        orbitInfo = config;
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
