/*
 * Reads one device-information characteristic, chosen at construction, through the facade and
 * blocks until it replies. onSuccess stores the string for getValue. onError records a
 * WearableConnectionException in error and opens the wait without a value, so getValue returns
 * null in that case.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.WearableConnectionFacade;

public class WearableGetCharacteristicState extends BlockingOperation implements WearableConnectionFacade.ReadCallback
{
	private final WearableConnectionFacade.DeviceInfoType characteristic;
	private String value;

	public WearableGetCharacteristicState(WearableConnectionFacade.DeviceInfoType characteristic)
	{
		this.characteristic = characteristic;
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.readDeviceInfo(context, this.characteristic, this);
		awaitDefault();
	}


	@Override
	public void onSuccess(String value)
	{
		this.value = value;
		condition.open();
	}


	@Override
	public void onError()
	{
		this.error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}


	public String getValue()
	{
		return this.value;
	}
}
