/*
 * Writes the alarm settings saved in OrbitPreferences back to the wearable and waits for the
 * result. When nothing is saved it sends a new default AlarmData, so the device is written to in
 * either case. onSuccess opens the wait, and onError records a connection error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.OrbitPreferences;
import app.core.SetAlarmMessage;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableRestoreAlarmsState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    @Override
    public void initialize(Context ctx) throws Exception {
        AlarmData alarmData = OrbitPreferences.getInstance(ctx).getAlarmData();
        if (alarmData == null) {
            WearableConnectionFacade.fetchWithCallback(ctx, new SetAlarmMessage(new AlarmData()), this);
        } else {
            WearableConnectionFacade.fetchWithCallback(ctx, new SetAlarmMessage(alarmData), this);
        }
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
