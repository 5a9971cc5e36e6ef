/*
 * Connects to an Orbit by device id and blocks until a connection callback fires or the wait times
 * out. execute posts a CONNECTING status, initializes OrbitManager, rejects a missing or short id,
 * starts the connection and waits. onConnected only wakes the waiting thread. Each failure
 * callback first stores an OrbitConnectionException in error.
 */
package com.dradatro.android.me.states;

import android.content.Context;
import android.text.TextUtils;

import com.dradatro.android.me.device.orbit.OrbitManager;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitConnectState extends BaseOrbitState implements OrbitManager.ConnectionCallback {

    private String deviceId;

    public OrbitConnectState(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void execute(Context context) throws Exception {
        OrbitConnectionStatus.postStatus(OrbitConnectionStatus.CurrentOperation.CONNECTING);
        OrbitManager.initialize(context);

        // Null ids and ids shorter than 16 characters are rejected before any connection attempt;
        // a 12-character id, for example, throws here.
        if (deviceId == null || deviceId.length() < 16) {
            throw new OrbitConnectionException("Orbit device id not set or incorrect");
        }

        // connect to Orbit
        OrbitManager.connect(deviceId, context, this);

        // wait for success/error callback
        setTimeout(60 * 1000);
    }

    @Override
    public void onConnectionError(OrbitConnectionException error) {
        // set error object & wake thread
        this.error = error;
        condition.open();
    }

    @Override
    public void onBLEConnectionError(String deviceAddress, int gattStatus, int btStatus) {
        // A null or empty address is reported as "unknown" in the message.
        final String address = TextUtils.isEmpty(deviceAddress) ? "unknown" : deviceAddress;
        error = new OrbitConnectionException(
                "onBLEConnectionError() address:" + address + " gattStatus:" + gattStatus + " btStatus:"
                        + btStatus);
        condition.open();
    }

    @Override
    public void onDisconnect() {
        // disconnected during connect()
        // set error object & wake thread
        error = new OrbitConnectionException("Orbit disconnected during connect()");
        // A disconnect that arrives while connecting counts as a failure, not as completion.
        condition.open();
    }

    @Override
    public void onConnected() {
        condition.open();
    }
}
