/*
 * Reads the Orbit's battery level characteristic, converts it to a percentage with BatteryUtils,
 * and stores it in OrbitDeviceStore before releasing the wait.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.devices.orbit.OrbitDeviceStore;
import com.dradatro.android.me.util.BatteryUtils;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetBatteryState extends BaseState implements OrbitBluetoothHelper.ValueListener {

    private int batteryLevel;
    private Context context;

    public void start(Context context) throws Exception {
        // Kept for onValue, which needs a context to reach OrbitDeviceStore.
        this.context = context;
        OrbitBluetoothHelper.readCharacteristic(context, OrbitBluetoothHelper.Characteristic.BATTERY_LEVEL, this);
        await();
    }

    @Override
    public void onValue(String value) {
        // The value arrives as a string and must hold a decimal integer for Integer.parseInt; the
        // store is updated only after the conversion.
        batteryLevel = BatteryUtils.toPercent(Integer.parseInt(value));
        OrbitDeviceStore.getInstance(context).setBatteryLevel(batteryLevel);
        condition.open();
    }

    @Override
    public void onCharacteristicError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
