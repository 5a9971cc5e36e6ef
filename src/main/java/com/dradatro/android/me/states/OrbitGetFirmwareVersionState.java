/*
 * Reads the firmware revision characteristic and keeps the string for getFirmwareVersion. execute
 * waits until a value or an error opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetFirmwareVersionState extends BaseOrbitState implements OrbitConnection.CharacteristicListener {

    private String firmwareVersion;

    public void execute(Context context) throws Exception {
        OrbitConnection.readCharacteristic(context, OrbitConnection.Characteristic.FIRMWARE_REVISION, this);
        waitForResponse();
    }

    /**
     * Null until onValueReceived runs. After onError it stays null and error is set instead.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public void onValueReceived(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        condition.open();
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
