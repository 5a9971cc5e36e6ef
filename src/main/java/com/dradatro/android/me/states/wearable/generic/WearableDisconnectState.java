/*
 * Disconnects the wearable through the facade and blocks until onDisconnect opens the condition.
 * This class defines no error callback.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import app.core.BlockingOperation;
import app.core.WearableConnectionFacade;

public class WearableDisconnectState extends BlockingOperation implements WearableConnectionFacade.DisconnectCallback
{
	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.disconnect(context, this);
		awaitDefault();
	}


	@Override
	public void onDisconnect()
	{
		condition.open();
	}
}
