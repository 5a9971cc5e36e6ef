/*
 * Writes the alarm configuration kept in OrbitPreferences to the band, then waits for the
 * acknowledgement through onSuccess or onError.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.AlarmConfig;
import com.dradatro.android.btle.orbit.command.SetAlarmsCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.connectivity.orbit.OrbitPreferences;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitRestoreAlarmsState extends BaseState implements OrbitBluetoothHelper.SetCallback {
	public void start(Context context) throws Exception {
		AlarmConfig alarmConfig = OrbitPreferences.getInstance(context).getAlarmConfig();

		// With nothing stored, a newly constructed AlarmConfig is sent instead of the write being
		// skipped. The band therefore still receives a full alarm write holding that object's
		// defaults.
		if (alarmConfig == null) {
			OrbitBluetoothHelper.send(context, new SetAlarmsCommand(new AlarmConfig()), this);
		} else {
			OrbitBluetoothHelper.send(context, new SetAlarmsCommand(alarmConfig), this);
		}

		waitForResult();
	}

	@Override
	public void onSuccess() {
		mCondition.open();
	}

	@Override
	public void onError() {
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}
}
