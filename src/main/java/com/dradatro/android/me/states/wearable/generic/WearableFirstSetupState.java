/*
 * Chooses the first-setup path once, in the constructor, and runs it from initialize. Orbit
 * devices with firmware below 2.32 use OrbitFirstSetupState, and every other device uses
 * WearableCheckTokenState with the given sync type. The choice reflects the row's state at
 * construction time.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.states.wearable.orbit.legacy.OrbitFirstSetupState;

import app.core.BlockingOperation;
import app.core.DeviceTables.DeviceRow;
import app.core.SyncEngine.SyncType;

public class WearableFirstSetupState extends BlockingOperation
{
	private final BlockingOperation delegate;

	public WearableFirstSetupState(DeviceRow wearableInfo, SyncType syncType)
	{
		if (wearableInfo.isOrbit() && !wearableInfo.isFirmwareAtLeast("2.32"))
		{
			this.delegate = new OrbitFirstSetupState();
		}
		else
		{
			this.delegate = new WearableCheckTokenState(wearableInfo, syncType);
		}
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		this.delegate.initialize(context);
	}

}
