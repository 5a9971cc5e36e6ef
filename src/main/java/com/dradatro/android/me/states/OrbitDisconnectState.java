/*
 * Disconnects from the Orbit, waits for the disconnect callback, then turns Bluetooth off when
 * closeBluetooth is set. The no-argument constructor sets it to true.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.device.orbit.OrbitManager;

public class OrbitDisconnectState extends BaseOrbitState implements OrbitManager.DisconnectCallback {

    private final boolean closeBluetooth;

    public OrbitDisconnectState() {
        this(true);
    }

    public OrbitDisconnectState(boolean closeBluetooth) {
        this.closeBluetooth = closeBluetooth;
    }

    @Override public void execute(Context context) throws Exception {
        // disconnect
        OrbitManager.disconnect(context, this);
        // await onDisconnect
        awaitResult();

        // disable bluetooth
        if (closeBluetooth) {
            // Reached only after awaitResult returns, so Bluetooth is turned off after the
            // disconnect wait, not during it.
            OrbitManager.disableBluetooth(context);
        }
    }

    @Override
    public void onDisconnect() {
        // wake thread
        condition.open();
    }
}
