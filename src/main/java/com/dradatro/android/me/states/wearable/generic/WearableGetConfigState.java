/*
 * Requests the configuration record from the wearable with a ConfigurationDecoder and blocks until
 * the reply. onGet casts the payload to ConfigurationData and passes it to setConfiguration, which
 * stores it and opens the wait. onError fails the wait with a WearableConnectionException instead
 * of only recording it in error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.ConfigurationDecoder;
import app.core.Payload;
import app.core.WearableConnectionFacade;

public class WearableGetConfigState extends BlockingOperation implements WearableConnectionFacade.GetCallback
{
	private ConfigurationData configuration;

	@Override
	public void onGet(Payload e)
	{
		setConfiguration((ConfigurationData) e);
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.requestData(context, new ConfigurationDecoder(), ConfigurationData.class, this);
		awaitDefault();
	}


	public void setConfiguration(ConfigurationData config)
	{
		this.configuration = config;
		open();
	}


	@Override
	public void onError()
	{
		fail(new WearableConnectionException("Could not get config"));
	}


	public ConfigurationData getConfiguration()
	{
		return this.configuration;
	}
}
