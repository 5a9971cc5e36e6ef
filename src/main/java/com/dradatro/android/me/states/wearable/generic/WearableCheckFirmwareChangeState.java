/*
 * Reads the firmware revision from the connected wearable and compares it, ignoring case, with the
 * version stored for the first wearable-category device. If they differ, it runs
 * WearableUpdateFirmwareDataState for that row. If no such device is stored, nothing happens.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import app.core.BlockingOperation;
import app.core.DeviceConstants.DeviceCategory;
import app.core.DeviceManager;
import app.core.DeviceTables.DeviceRow;

public class WearableCheckFirmwareChangeState extends BlockingOperation
{
	@Override
	public void initialize(Context context) throws Exception
	{
		WearableGetFirmwareVersionState getFirmware = new WearableGetFirmwareVersionState();
		getFirmware.initialize(context);
		String actualFirmware = getFirmware.getFirmwareVersion();

		DeviceManager deviceManager = DeviceManager.getInstance(context);
		DeviceRow deviceInfo = deviceManager.getFirstByCategory(DeviceCategory.WEARABLE);

		if (deviceInfo != null && !actualFirmware.equalsIgnoreCase(deviceInfo.firmwareVersion))
		{
			WearableUpdateFirmwareDataState updateFirmware = new WearableUpdateFirmwareDataState(deviceInfo);
			updateFirmware.initialize(context);
		}
	}
}
