/*
 * Runs extra reads that depend on the kind of device. For Orbit devices it reads ambient light,
 * temperature and happy data for the given timestamp, then the battery, each read blocking in
 * turn. Separately, models that support the primary-goal feature read the goal from the wearable,
 * but only when the stored preference is -1.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.states.wearable.moment.WearableGetPrimaryGoalState;
import com.dradatro.android.me.states.wearable.orbit.OrbitGetAmbientLightState;
import com.dradatro.android.me.states.wearable.orbit.OrbitGetBatteryState;
import com.dradatro.android.me.states.wearable.orbit.OrbitGetHappyState;
import com.dradatro.android.me.states.wearable.orbit.OrbitGetTemperatureState;

import app.core.BlockingOperation;
import app.core.DeviceTables.DeviceRow;
import app.core.OrbitPreferences;
import app.core.WatchModels;
import app.core.WatchModels.Feature;

/**
 * Perform any read operation for the given wearable. Start all read operations that should
 * be performed for the wearable in here.
 */
public class WearableGetAdditionalDataState extends BlockingOperation
{
	/**
	 * Passed unchanged to the Orbit ambient, temperature and happy reads; the battery and goal
	 * reads do not use it.
	 */
	private final long timestamp;
	private final DeviceRow device;


	public WearableGetAdditionalDataState(long timestamp, DeviceRow device)
	{
		this.timestamp = timestamp;
		this.device = device;
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		if (this.device.isOrbit())
		{
			OrbitGetAmbientLightState ambientState = new OrbitGetAmbientLightState(this.timestamp);
			ambientState.initialize(context);

			OrbitGetTemperatureState tempState = new OrbitGetTemperatureState(this.timestamp);
			tempState.initialize(context);

			OrbitGetHappyState happyState = new OrbitGetHappyState(this.timestamp);
			happyState.initialize(context);

			OrbitGetBatteryState batteryState = new OrbitGetBatteryState();
			batteryState.initialize(context);
		}

		// This check is independent of the Orbit branch, so one device can run both sets of reads.
		if (WatchModels.supports(this.device, Feature.PrimaryGoal))
		{
			OrbitPreferences prefs = OrbitPreferences.getInstance(context);
			int goal = prefs.getMomentPrimaryGoal();

			if (goal == -1) // only read goal if we do not already have it
			{
				WearableGetPrimaryGoalState primaryGoal = new WearableGetPrimaryGoalState();
				primaryGoal.initialize(context);
			}
		}
	}
}
