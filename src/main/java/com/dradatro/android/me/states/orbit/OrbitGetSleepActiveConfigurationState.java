/*
 * Asks the band for its configuration with a sleep active command and records whether sleep active
 * mode is on. OrbitGetSleepSummaryState runs this state inside its own start and reads
 * isSleepActive afterwards.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.command.SleepActiveConfigurationCommand;
import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetSleepActiveConfigurationState extends BaseState implements OrbitBluetoothHelper.GetCallback {

	/**
	 * Defaults to false, so it also reads false after onError.
	 */
	private boolean mSleepActive;

	public void start(Context context) throws Exception {
		OrbitBluetoothHelper.request(context, new SleepActiveConfigurationCommand(), Configuration.class, this);
		waitForResult();
	}

	@Override
	public void onGet(BleResponse response) {
		handleConfiguration((Configuration) response);
	}

	public void handleConfiguration(Configuration configuration) {
		// Only a mode value of exactly 1 counts as active, so 0 or any other value gives false.
		mSleepActive = configuration.getSleepActiveMode() == 1;
		mCondition.open();
	}

	public boolean isSleepActive() {
		return mSleepActive;
	}

	@Override
	public void onError() {
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}
}
