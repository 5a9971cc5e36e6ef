/*
 * Sends a caller-built UserData block to the band and blocks until the write is acknowledged or
 * fails. The constructor's timeout goes to BaseState.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.UserData;
import com.dradatro.android.btle.orbit.command.SetUserConfigurationCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitSetUserConfigurationState extends BaseState implements OrbitBluetoothHelper.SetCallback {

	/**
	 * Passed straight into SetUserConfigurationCommand with no copy or check, so changes made to
	 * the object before start reach the band.
	 */
	private final UserData mUserConfiguration;

	public OrbitSetUserConfigurationState(long timeout, UserData configuration) {
		super(timeout);
		mUserConfiguration = configuration;
	}

	public void start(Context context) throws Exception {
		OrbitBluetoothHelper.send(context, new SetUserConfigurationCommand(mUserConfiguration), this);
		waitForResult();
	}

	@Override
	public void onSuccess() {
		mCondition.open();
	}

	@Override
	public void onError() {
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}
}
