/*
 * Asks the wearable to clear its stored ambient, happy, temperature, step and sleep data, then
 * blocks until the facade replies. The no-argument constructor keeps today's data, while passing
 * true clears today as well.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ClearData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.SetClearDataMessage;
import app.core.WearableConnectionFacade;

public class WearableClearDataState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2
{
	private final boolean includeToday;

	public WearableClearDataState()
	{
		this(false);
	}


	public WearableClearDataState(boolean includeToday)
	{
		this.includeToday = includeToday;
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		ClearData clearData = new ClearData();
		clearData.setClearAmbient(true);
		clearData.setClearHappy(true);
		clearData.setClearTemperature(true);
		clearData.setClearStep(true);
		clearData.setClearSleep(true);
		// The two today flags are always opposite: true sets clearIncludingToday and unsets
		// clearKeepToday, and false does the reverse.
		clearData.setClearIncludingToday(includeToday);
		clearData.setClearKeepToday(!includeToday);

		SetClearDataMessage clearDataMessage = new SetClearDataMessage(clearData);
		WearableConnectionFacade.fetchWithCallback(context, clearDataMessage, this);
		awaitDefault();
	}


	@Override
	public void onSuccess()
	{
		condition.open();
	}


	@Override
	public void onError()
	{
		// The error goes into the inherited error field, and the condition is opened rather than
		// failed.
		error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
