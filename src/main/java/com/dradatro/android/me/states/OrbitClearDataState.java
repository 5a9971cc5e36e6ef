/*
 * Sends one clear command to the Orbit that erases activities, steps, sleep, calories and
 * distance, then blocks until the write callback answers. keepStoredData decides whether the
 * device's stored data is kept or cleared; the no-argument constructor clears it.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.ClearData;
import com.dradatro.android.btle.orbit.request.ClearDataRequest;
import com.dradatro.android.me.device.orbit.OrbitManager;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitClearDataState extends BaseOrbitState implements OrbitManager.WriteCallback {

    private final boolean keepStoredData;

    public OrbitClearDataState() {
        this(false);
    }

    public OrbitClearDataState(boolean keepStoredData) {
        this.keepStoredData = keepStoredData;
    }

    @Override
    public void execute(Context context) throws Exception {
        // remove all activities
        ClearData data = new ClearData();
        data.setClearActivities(true);
        data.setClearSteps(true);
        data.setClearSleep(true);
        data.setClearCalories(true);
        data.setClearDistance(true);
        // The keep and clear flags are always set opposite each other, so exactly one of the two
        // is requested.
        data.setKeepStoredData(keepStoredData);
        data.setClearStoredData(!keepStoredData);

        // send clear Orbit data
        OrbitManager.writeCharacteristic(context, new ClearDataRequest(data), this);
        awaitResult();
    }

    @Override public void onSuccess() {
        // Success only wakes the waiting thread; onError sets error first.
        condition.open();
    }

    @Override public void onError() {
        error = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
