/*
 * Sends display and device configuration to the wearable. The constructor keeps the given
 * ConfigurationData and, for Moment devices, sets its AdvInterval to 2.0. initialize builds a
 * fresh ConfigurationData: the time format comes from the phone's 24-hour setting and the metric
 * flag from UserSession. The remaining values are copied from the kept object before sending and
 * waiting.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.ConfigurationCallback;
import app.core.DeviceTables;
import app.core.UserSession;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetConfigurationState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private final ConfigurationData configuration;

    public WearableSetConfigurationState(DeviceTables.DeviceRow device, ConfigurationData configuration) {
        this.configuration = configuration;
        // The caller's object is changed in place. A null device skips this step.
        if (device != null && device.isMoment()) {
            this.configuration.setAdvInterval(2.0f);
        }
    }

    @Override
    public void initialize(Context ctx) throws Exception {

        UserSession userSession = UserSession.getInstance();

        ConfigurationData data = new ConfigurationData();

        // A phone set to 24-hour format gives TimeFormat12 false, and any other setting gives
        // true.
        data.setTimeFormat12(!DateFormat.is24HourFormat(ctx));
        data.setMetric(userSession.isMetric());
        data.setStepsSubViewEnable(configuration.isStepsSubViewEnable());
        data.setDistanceSubViewEnable(configuration.isDistanceSubViewEnable());
        data.setCaloriesSubViewEnable(configuration.isCaloriesSubViewEnable());
        data.setActiveMinutesSubViewEnable(configuration.isActiveMinutesSubViewEnable());
        // The heart rate sub view is always disabled.
        data.setHeartRateSubViewEnable(false);
        data.setMode(configuration.getMode());
        data.setDeviceAssigned(configuration.isDeviceAssigned());
        // Carries the 2.0 set in the constructor for Moment devices, otherwise the caller's value.
        data.setAdvInterval(configuration.getAdvInterval());
        WearableConnectionFacade.fetchWithCallback(ctx, new ConfigurationCallback(data), this);

        awaitDefault();
    }

    @Override
    public void onSuccess() {
        // Unlike most states here, success and failure end the wait through the base class's open
        // and fail.
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Could not set config"));
    }
}
