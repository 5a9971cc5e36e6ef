/*
 * Reads the configuration record from the wearable and reduces it to one flag, which is true only
 * when the configuration mode equals 1. onGet forwards the decoded payload to updateSleepActive,
 * which sets the flag and then opens the wait.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.ConfigurationDecoder;
import app.core.Payload;
import app.core.WearableConnectionFacade;

public class WearableGetSleepActiveConfigurationState extends BlockingOperation implements WearableConnectionFacade.GetCallback
{
	/**
	 * Stays false when the request fails, because onError only records the error.
	 */
	private boolean sleepActive;

	@Override
	public void onGet(Payload e)
	{
		updateSleepActive((ConfigurationData) e);
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.requestData(context, new ConfigurationDecoder(), ConfigurationData.class, this);
		awaitDefault();
	}


	public void updateSleepActive(ConfigurationData configData)
	{
		this.sleepActive = configData.getMode() == 1;
		condition.open();
	}


	public boolean getSleepActive()
	{
		return this.sleepActive;
	}


	@Override
	public void onError()
	{
		error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
