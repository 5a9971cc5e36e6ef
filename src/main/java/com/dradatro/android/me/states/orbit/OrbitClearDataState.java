/*
 * Sends a ClearDataRequest that wipes activity, sleep, ambient light, trace and summary data on
 * the Orbit, then waits for the device's reply.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.ClearDataConfig;
import com.dradatro.android.btle.orbit.request.ClearDataRequest;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitClearDataState extends BaseState implements OrbitBluetoothHelper.ResultListener {

    /**
     * When true, device settings survive the wipe; the no-argument constructor passes false, which
     * clears the settings as well.
     */
    private final boolean keepSettings;

    public OrbitClearDataState() {
        this(false);
    }

    public OrbitClearDataState(boolean keepSettings) {
        this.keepSettings = keepSettings;
    }

    public void start(final Context context) throws Exception {
        ClearDataConfig l = new ClearDataConfig();
        l.setClearActivityData(true);
        l.setClearSleepData(true);
        l.setClearAmbientLightData(true);
        l.setClearTraceData(true);
        l.setClearSummaryData(true);
        // The keep and clear flags are always set as opposites, so the request never asks for both
        // or neither.
        l.setKeepSettings(keepSettings);
        l.setClearSettings(!keepSettings);

        OrbitBluetoothHelper.send(context, new ClearDataRequest(l), this);
        await();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
