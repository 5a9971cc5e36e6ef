/*
 * Reads the device configuration and keeps only its sleep-active flag. execute blocks until
 * onConfigurationReceived or onError opens condition, so isActive is meaningful only after execute
 * returns with no error set.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.Configuration;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.protocol.GetConfigurationRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetSleepActiveConfigurationState extends BaseOrbitState implements OrbitConnection.ResponseListener {

    private boolean active;

    public void execute(Context context) throws Exception {
        OrbitConnection.request(context, new GetConfigurationRequest(), Configuration.class, this);
        waitForResponse();
    }

    public void onConfigurationReceived(Configuration configuration) {
        // Only the exact value 1 counts as active; 0, 2 or any other value gives false.
        active = configuration.getSleepActive() == 1;
        condition.open();
    }

    /**
     * Returns false when no configuration was received, since active is only written in
     * onConfigurationReceived.
     */
    public boolean isActive() {
        return active;
    }

    @Override
    public void onGet(OrbitResponse result) {
        onConfigurationReceived((Configuration) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
