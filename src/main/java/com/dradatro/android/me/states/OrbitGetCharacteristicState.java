/*
 * Reads one characteristic chosen at construction and keeps its text value for getValue. execute
 * waits until onValueReceived or onError opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetCharacteristicState extends BaseOrbitState implements OrbitConnection.CharacteristicListener {

    private final OrbitConnection.Characteristic characteristic;

    private String value;

    public OrbitGetCharacteristicState(OrbitConnection.Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void execute(Context context) throws Exception {
        OrbitConnection.readCharacteristic(context, characteristic, this);
        waitForResponse();
    }

    @Override
    public void onValueReceived(String value) {
        this.value = value;
        condition.open();
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

    /**
     * Null until a value arrives, and still null after onError, in which case error is set
     * instead.
     */
    public String getValue() {
        return value;
    }

}
