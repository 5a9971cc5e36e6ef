/*
 * Reads the date from the wearable with a DateDecoder and stores the decoded DateData in the
 * shared DateCache singleton, so other code reads it from there rather than from this object. The
 * wait opens only after the cache is written. On error, a WearableConnectionException is recorded
 * in error and the cache is left untouched.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.DateData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.DateCache;
import app.core.DateDecoder;
import app.core.Payload;
import app.core.WearableConnectionFacade;

public class WearableGetCorrectDateState extends BlockingOperation implements WearableConnectionFacade.GetCallback
{
	@Override
	public void onGet(Payload e)
	{
		applyCorrectDate((DateData) e);
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.requestData(context, new DateDecoder(), DateData.class, this);
		awaitDefault();
	}


	public void applyCorrectDate(DateData dateData)
	{
		DateCache dateCache = DateCache.getInstance();
		dateCache.setData(dateData);
		condition.open();
	}


	@Override
	public void onError()
	{
		error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
