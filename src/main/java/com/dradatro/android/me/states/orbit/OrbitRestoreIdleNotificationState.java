/*
 * Writes the idle notification configuration from OrbitPreferences to the band, falling back to a
 * new IdleNotificationConfig when none is stored, then blocks until onSuccess or onError opens
 * mCondition.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.IdleNotificationConfig;
import com.dradatro.android.btle.orbit.command.SetIdleNotificationCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.connectivity.orbit.OrbitPreferences;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitRestoreIdleNotificationState extends BaseState implements OrbitBluetoothHelper.SetCallback {
    public void start(Context context) throws Exception {
        OrbitPreferences preferences = OrbitPreferences.getInstance(context);
        // Reads the stored config twice, once for the null test and once for the send. A null
        // result means a fresh IdleNotificationConfig is written, so start sends a configuration
        // in both branches.
        if (preferences.getIdleNotificationConfig() == null) {
            OrbitBluetoothHelper.send(context, new SetIdleNotificationCommand(new IdleNotificationConfig()), this);
        } else {
            OrbitBluetoothHelper.send(context, new SetIdleNotificationCommand(preferences.getIdleNotificationConfig()), this);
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
