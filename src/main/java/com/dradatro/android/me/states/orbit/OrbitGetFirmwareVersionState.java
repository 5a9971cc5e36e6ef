/*
 * Reads the band's firmware revision characteristic and blocks in waitForResult until the string
 * callback or the error callback opens mCondition, after which getFirmwareVersion returns the
 * value.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetFirmwareVersionState extends BaseState implements OrbitBluetoothHelper.StringCallback {

	/**
	 * Null until onGet runs, and it stays null when onError fires instead.
	 */
	private String mFirmwareVersion;

	public void start(Context context) throws Exception {
		OrbitBluetoothHelper.readCharacteristic(context, OrbitBluetoothHelper.Characteristic.FIRMWARE_REVISION, this);
		waitForResult();
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	@Override
	public void onGet(java.lang.String firmwareVersion) {
		mFirmwareVersion = firmwareVersion;
		mCondition.open();
	}

	@Override
	public void onError() {
		// The exception carries only the class name, and opening the condition still ends the wait
		// in start.
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}
}
