/*
 * Checks the phone's bonded Bluetooth devices and throws OrbitPairedException at the first whose
 * name DeviceNameMatcher accepts as an Orbit. If none match, start returns normally and sends
 * nothing to any device.
 */
package com.dradatro.android.me.states.orbit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dradatro.android.btle.device.DeviceNameMatcher;
import com.dradatro.android.me.exceptions.OrbitPairedException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitPairedState extends BaseState {
	public void start(Context context) throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			if (DeviceNameMatcher.isOrbit(device.getName())) {
				throw new OrbitPairedException();
			}
		}
	}
}
