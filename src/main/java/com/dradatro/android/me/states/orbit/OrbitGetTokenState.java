/*
 * Reads the master token from the band and blocks until onGet stores it or onError records an
 * OrbitConnectionException. getToken returns the value afterwards.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.data.MasterToken;
import com.dradatro.android.btle.orbit.command.TokenCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetTokenState extends BaseState implements OrbitBluetoothHelper.GetCallback {

	/**
	 * Remains 0 if onError fired instead of onGet.
	 */
	private long mToken;

	public void start(Context context) throws Exception {
		OrbitBluetoothHelper.request(context, new TokenCommand(), MasterToken.class, this);
		waitForResult();
	}

	@Override
	public void onGet(BleResponse response) {
		handleToken((MasterToken) response);
	}

	public void handleToken(MasterToken masterToken) {
		// handleToken is public and opens the condition itself, so calling it directly also ends a
		// pending wait.
		mToken = masterToken.getToken();
		mCondition.open();
	}

	public long getToken() {
		return mToken;
	}

	@Override
	public void onError() {
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}
}
