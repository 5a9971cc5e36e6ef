/*
 * Sends a ParameterOffsetCallback built from an empty ParameterOffsetData and blocks until the
 * facade reports back. onSuccess opens the wait. onError fails the wait with a
 * WearableConnectionException instead of recording it in error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ParameterOffsetData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.ParameterOffsetCallback;
import app.core.WearableConnectionFacade;

public class WearableClearActivitySummary extends BlockingOperation implements WearableConnectionFacade.ResultCallback2
{
	@Override
	public void initialize(Context context) throws Exception
	{
		ParameterOffsetData offsetData = new ParameterOffsetData();
		ParameterOffsetCallback callback = new ParameterOffsetCallback(offsetData);
		WearableConnectionFacade.fetchWithCallback(context, callback, this);
		awaitDefault();
	}


	@Override
	public void onError()
	{
		fail(new WearableConnectionException("Can not clear ActivitySummary"));
	}


	@Override
	public void onSuccess()
	{
		open();
	}
}
