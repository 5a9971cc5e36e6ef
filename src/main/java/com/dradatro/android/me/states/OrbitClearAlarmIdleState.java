/*
 * Clears the Orbit's alarm and idle cue by writing a fresh AlarmData and then a fresh IdleCueData
 * as two separate writes. After each write execute blocks in awaitResult until onSuccess or
 * onError opens the condition, so the idle-cue write is sent only after the alarm write has been
 * answered.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.AlarmData;
import com.dradatro.android.btle.orbit.data.IdleCueData;
import com.dradatro.android.btle.orbit.request.SetAlarmRequest;
import com.dradatro.android.btle.orbit.request.SetIdleCueRequest;
import com.dradatro.android.me.device.orbit.OrbitManager;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitClearAlarmIdleState extends BaseOrbitState implements OrbitManager.WriteCallback {

    @Override
    public void execute(Context context) throws Exception {
        // disable alarm
        AlarmData alarm = new AlarmData();

        OrbitManager.writeCharacteristic(context, new SetAlarmRequest(alarm), this);
        awaitResult();

        // disable idle cue
        IdleCueData idleCue = new IdleCueData();
        OrbitManager.writeCharacteristic(context, new SetIdleCueRequest(idleCue), this);
        awaitResult();
    }

    @Override public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        // The error is set before the condition opens so the thread waiting in awaitResult sees
        // it.
        error = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
