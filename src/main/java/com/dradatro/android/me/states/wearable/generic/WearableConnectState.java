/*
 * Initializes the facade, connects to the given address, and blocks for up to 60000 ms for a
 * callback. When the state is built from a DeviceRow, the address is the row's udid. onConnected
 * opens the wait, while a connection error or a disconnect during the attempt fails it.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableCouldNotConnectException;

import java.util.concurrent.TimeoutException;

import app.core.BlockingOperation;
import app.core.DeviceTables.DeviceRow;
import app.core.WearableConnectionFacade;

/**
 * Connect to the wearable.
 */
public class WearableConnectState extends BlockingOperation implements WearableConnectionFacade.ConnectionCallback, WearableConnectionFacade.DisconnectCallback
{
	private final String address;


	public WearableConnectState(DeviceRow dev)
	{
		this(dev.udid);
	}


	public WearableConnectState(String address)
	{
		this.address = address;
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		try
		{
			WearableConnectionFacade.init(context);
			WearableConnectionFacade.connect(this.address, context, this);
			awaitTimeout(60000);
		}
		catch (TimeoutException e)
		{
			// On timeout, the pending attempt is torn down before the TimeoutException is rethrown
			// to the caller.
			WearableConnectionFacade.disconnect(context, this);
			throw e;
		}
	}


	@Override
	public void onConnectionError(WearableCouldNotConnectException e)
	{
		fail(e);
	}


	@Override
	public void onDisconnect()
	{
		fail(new WearableCouldNotConnectException("Wearable disconnected during connect()"));
	}


	@Override
	public void onConnected()
	{
		open();
	}

}
