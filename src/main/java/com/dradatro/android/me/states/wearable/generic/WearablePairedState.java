/*
 * Fails with WearablePairedException if any device bonded to the phone has a name that
 * BleConnectionManager.isMomentOrOrbitName accepts. It returns normally when none matches,
 * including when there are no bonded devices.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dradatro.android.me.exceptions.WearablePairedException;

import app.core.BleConnectionManager;
import app.core.BlockingOperation;

public class WearablePairedState extends BlockingOperation {
    @Override
    public void initialize(Context ctx) throws Exception {
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
	        // Check device name and throw an exception when we've paired before
            if (BleConnectionManager.isMomentOrOrbitName(device.getName())) {
                throw new WearablePairedException();
            }
        }
    }
}
