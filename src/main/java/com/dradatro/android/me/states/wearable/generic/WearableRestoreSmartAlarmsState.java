/*
 * Writes the smart alarm settings saved in OrbitPreferences back to the wearable through a
 * SetSmartAlarmOperation and waits. A missing setting is replaced by a new SmartAlarmData.
 * onSuccess opens the wait, and onError records a connection error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.SmartAlarmData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.OrbitPreferences;
import app.core.SetSmartAlarmOperation;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableRestoreSmartAlarmsState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    @Override
    public void initialize(Context ctx) throws Exception {
        SetSmartAlarmOperation setSmartAlarmOperation;
        SmartAlarmData smartAlarmData = OrbitPreferences.getInstance(ctx).getSmartAlarmData();
        if (smartAlarmData == null) {
            setSmartAlarmOperation = new SetSmartAlarmOperation(new SmartAlarmData());
        } else {
            setSmartAlarmOperation = new SetSmartAlarmOperation(smartAlarmData);
        }
        // The operation is named before it is passed to fetchWithCallback.
        setSmartAlarmOperation.setName("setSmartAlarmCallback");
        WearableConnectionFacade.fetchWithCallback(ctx, setSmartAlarmOperation, this);

        awaitDefault();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException("onError: restoring smart alarm state");
        condition.open();
    }
}
