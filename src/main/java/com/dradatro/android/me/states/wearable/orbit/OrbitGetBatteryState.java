/*
 * Reads the wearable's battery level, maps it through PercentMapper and stores the result in
 * OrbitPreferences. initialize issues the read and waits, and onSuccess or onError opens condition
 * to end the wait.
 */
package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.OrbitPreferences;
import app.core.PercentMapper;
import app.core.WearableConnectionFacade;

public class OrbitGetBatteryState extends BlockingOperation implements WearableConnectionFacade.ReadCallback {

    private Context context;
    private int batteryLevel;

    @Override
    public void initialize(Context context) throws Exception {
        this.context = context;
        WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.BATTERY_LEVEL, this);
        awaitDefault();
    }

    @Override
    public void onSuccess(String value) {
        // The value arrives as a string and is parsed as a decimal integer before mapping.
        batteryLevel = PercentMapper.mapPercent(Integer.parseInt(value));
        // The level is saved before condition opens, so a caller resuming after the wait reads the
        // new value.
        OrbitPreferences.getInstance(context).setBatteryLevel(batteryLevel);
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
