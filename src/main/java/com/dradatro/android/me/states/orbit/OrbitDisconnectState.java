/*
 * Asks the Bluetooth helper to disconnect from the Orbit and blocks until onDisconnect releases
 * the wait.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitDisconnectState extends BaseState implements OrbitBluetoothHelper.OrbitErrorListener {

    public void start(final Context context) throws Exception {
        OrbitBluetoothHelper.disconnect(context, this);
        await();
    }

    @Override
    public void onDisconnect() {
        condition.open();
    }
}
