/*
 * Reads one chosen Bluetooth characteristic from the Orbit and keeps its value as a string. start
 * blocks until onValue or onCharacteristicError releases it. getValue returns null before a value
 * arrives or after an error.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetCharacteristicState extends BaseState implements OrbitBluetoothHelper.ValueListener {

    private final OrbitBluetoothHelper.Characteristic characteristic;
    private String value;

    public OrbitGetCharacteristicState(final OrbitBluetoothHelper.Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void start(final Context ctx) throws Exception {
        OrbitBluetoothHelper.readCharacteristic(ctx, characteristic, this);
        await();
    }

    @Override
    public void onValue(String value) {
        this.value = value;
        condition.open();
    }

    @Override
    public void onCharacteristicError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

    public String getValue() {
        return value;
    }
}
