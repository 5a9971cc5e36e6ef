/*
 * Requests the battery configuration from the watch and stores it as the Moment low power mode
 * data. A BatteryConfigDecoder, given a callback name, goes to requestData with this as the
 * GetCallback. initialize then waits in awaitDefault() until onGet or onError ends the wait. The
 * context is kept in a field because the callback needs it to reach the preferences.
 */
package com.dradatro.android.me.states.wearable.moment;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BatteryConfigDecoder;
import app.core.BlockingOperation;
import app.core.OrbitPreferences;
import app.core.Payload;
import app.core.WearableConnectionFacade;

/**
 * Get the current low power data setting from the watch
 */
public class WearableGetLowPowerModeState extends BlockingOperation implements WearableConnectionFacade.GetCallback {

    private Context context;

    @Override
    public void onGet(final Payload payload) {
        // BatteryConfigData was the type requested, so the payload is cast to it.
        applyBatteryConfig((BatteryConfigData) payload);
    }

    @Override
    public void initialize(final Context context) throws Exception {
        this.context = context;
        final BatteryConfigDecoder decoder = new BatteryConfigDecoder();
        decoder.setCallbackName("getWatchBatteryConfigCallback");
        WearableConnectionFacade.requestData(context, decoder, BatteryConfigData.class, this);
        awaitDefault();
    }

    public void applyBatteryConfig(final BatteryConfigData batteryConfigData) {
        if (context != null && batteryConfigData != null) {
            // The stored data is read before it is overwritten below, which is what makes the
            // comparison possible. A notification is flagged only when vibration goes from enabled
            // in storage to disabled on the watch: stored enabled plus watch disabled gives true,
            // and both disabled gives false.
            final boolean notificationRequired = !OrbitPreferences.getInstance(context).getMomentLowPowerModeData().isVibrationDisabled() && batteryConfigData.isVibrationDisabled();
            OrbitPreferences.getInstance(context).setMomentLowPowerModeNotificationRequired(notificationRequired);
            OrbitPreferences.getInstance(context).setMomentLowPowerModeData(batteryConfigData);
        }
        // open() runs even when the context or data is null, so the wait ends without storing
        // anything.
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Get battery config data failed"));
        open();
    }
}
