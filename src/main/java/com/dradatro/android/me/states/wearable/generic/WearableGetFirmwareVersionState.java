/*
 * Reads the FIRMWARE_REVISION device-info value and blocks until the facade answers, and onSuccess
 * keeps the string for getFirmwareVersion. On error, the version stays null and a
 * WearableConnectionException is stored in error. WearableCheckFirmwareChangeState compares this
 * result directly.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.WearableConnectionFacade;

public class WearableGetFirmwareVersionState extends BlockingOperation implements WearableConnectionFacade.ReadCallback
{
	private String firmwareVersion;

	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.readDeviceInfo(context, WearableConnectionFacade.DeviceInfoType.FIRMWARE_REVISION, this);
		awaitDefault();
	}


	public String getFirmwareVersion()
	{
		return this.firmwareVersion;
	}


	@Override
	public void onSuccess(String value)
	{
		this.firmwareVersion = value;
		condition.open();
	}


	@Override
	public void onError()
	{
		this.error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
