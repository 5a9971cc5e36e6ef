/*
 * Sends the given VibrateData to the wearable through a VibrateCallback and waits for the reply.
 * Success ends the wait through the base class's open, and an error fails it with a connection
 * exception.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.VibrateData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.VibrateCallback;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetVibrateState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private final VibrateData vibrateData;

    public WearableSetVibrateState(VibrateData vibrateData) {
        this.vibrateData = vibrateData;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        WearableConnectionFacade.fetchWithCallback(ctx, new VibrateCallback(vibrateData), this);

        awaitDefault();
    }

    @Override
    public void onSuccess() {
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Vibrating device failed"));
    }
}
