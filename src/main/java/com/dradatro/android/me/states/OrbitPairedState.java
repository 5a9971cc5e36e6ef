package com.dradatro.android.me.states;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dradatro.android.btle.orbit.util.OrbitNames;
import com.dradatro.android.me.exceptions.OrbitPairedException;

/**
 * Fails with OrbitPairedException when Android already has a bond with any Orbit-named device.
 * With no such bond, nothing happens.
 */
public class OrbitPairedState extends BaseOrbitState {

    public void execute(Context context) throws Exception {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

        // if a bonded device has an Orbit name, android has bonded with an orbit in the past
        for (BluetoothDevice device: mAdapter.getBondedDevices()) {
            if (OrbitNames.isOrbitDevice(device.getName())) {
                throw new OrbitPairedException();
            }
        }
    }

}
