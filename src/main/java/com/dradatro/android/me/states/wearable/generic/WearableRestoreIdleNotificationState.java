/*
 * Writes the idle notification configuration saved in OrbitPreferences back to the wearable and
 * waits for the reply. onSuccess opens the wait, and onError records a connection error named
 * after this class.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.IdleNotificationCallback;
import app.core.OrbitPreferences;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableRestoreIdleNotificationState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    @Override
    public void initialize(Context ctx) throws Exception {

        final OrbitPreferences instance = OrbitPreferences.getInstance(ctx);
        // A missing config is replaced by a new IdleNotificationConfigurationData. The else branch
        // reads the saved config a second time rather than reusing this result.
        if (instance.getIdleNotificationConfig() == null) {
            WearableConnectionFacade.fetchWithCallback(ctx,
                    new IdleNotificationCallback(new IdleNotificationConfigurationData()), this);
        } else {
            WearableConnectionFacade.fetchWithCallback(ctx,
                    new IdleNotificationCallback(instance.getIdleNotificationConfig()), this);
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
