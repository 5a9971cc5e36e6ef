/*
 * Reads the smart alarm settings from the wearable and saves threshold and duration as the initial
 * values in OrbitPreferences. initialize requests SmartAlarmData and waits. onGet passes the reply
 * to storeSmartAlarm, which writes the preferences and opens the wait, while onError records a
 * connection error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.SmartAlarmData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.Payload;
import app.core.OrbitPreferences;
import app.core.SmartAlarmDecoder;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableGetSmartAlarmState extends BlockingOperation implements
        WearableConnectionFacade.GetCallback {

    private Context context;

    @Override
    public void onGet(Payload msg) {
        storeSmartAlarm((SmartAlarmData) msg);
    }

    @Override
    public void initialize(Context context) throws Exception {
        this.context = context;

        SmartAlarmDecoder smartAlarmHandler = new SmartAlarmDecoder();

        WearableConnectionFacade.requestData(context, smartAlarmHandler,
                SmartAlarmData.class, this);
        awaitDefault();
    }

    public void storeSmartAlarm(SmartAlarmData data) {
        // context is only set in initialize, so a reply arriving before it is not stored but still
        // opens the wait.
        if (context != null) {
            OrbitPreferences.getInstance(context).setInitialSmartAlarmThreshold(data.getSmartAlarmThreshold());
            OrbitPreferences.getInstance(context).setInitialSmartAlarmDuration(data.getSmartAlarmDuration());
        }
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException("onError: get smart alarm state");
        condition.open();
    }
}
