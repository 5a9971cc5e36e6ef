/*
 * Connects to the Orbit with the given device id and blocks until a connection callback answers or
 * two minutes pass. A connection error, or a disconnect during the attempt, is stored in exception
 * before the wait is released.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitConnectState extends BaseState implements OrbitBluetoothHelper.ConnectionListener {

    private String deviceId;

    public OrbitConnectState(String deviceId) {
        this.deviceId = deviceId;
    }

    public void start(Context context) throws Exception {
        // Status is posted and the helper initialized before the id check, so an invalid id still
        // shows as a connect attempt.
        OrbitConnectionStatus.postStatus(OrbitConnectionStatus.CurrentOperation.CONNECTING);
        OrbitBluetoothHelper.initialize(context);

        // Ids shorter than 16 characters are rejected before any connection is tried.
        if (deviceId == null || deviceId.length() < 16) {
            throw new OrbitConnectionException("Orbit device id not set or incorrect");
        }

        OrbitBluetoothHelper.connect(deviceId, context, this);
        // 1000 * 1 * 120 ms is 120 seconds.
        awaitWithTimeout(1000 * 1 * 120);
    }

    @Override
    public void onConnectionError(OrbitConnectionException e) {
        this.exception = e;
        condition.open();
    }

    @Override
    public void onDisconnect() {
        exception = new OrbitConnectionException("Orbit disconnected during connect()");
        condition.open();
    }

    @Override
    public void onConnected() {
        condition.open();
    }
}
