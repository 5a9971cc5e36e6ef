/*
 * Reads the battery level characteristic, converts the raw reading with BatteryUtil, stores the
 * result in OrbitDataCache and then releases the wait in execute. onError sets error instead.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.device.orbit.OrbitDataCache;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.util.BatteryUtil;

public class OrbitGetBatteryState extends BaseOrbitState implements OrbitConnection.CharacteristicListener {

    private Context context;
    private int batteryLevel;

    public void execute(Context context) throws Exception {
        // Stored before the read starts, because onValueReceived needs it to reach OrbitDataCache.
        this.context = context;
        OrbitConnection.readCharacteristic(context, OrbitConnection.Characteristic.BATTERY_LEVEL, this);
        waitForResponse();
    }

    @Override
    public void onValueReceived(String batteryLevel) {
        // The value arrives as text. A non-numeric string makes Integer.parseInt throw inside the
        // callback, before condition is opened.
        this.batteryLevel = BatteryUtil.convertLevel(Integer.parseInt(batteryLevel));
        OrbitDataCache.getInstance(context).setBatteryLevel(this.batteryLevel);
        condition.open();
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
