/*
 * Puts the wearable into the given numeric mode and waits for the reply. Success opens the wait,
 * and an error fails it with a connection exception. WearableSwitchActiveDeviceState uses it with
 * mode 0, both before disconnecting the old device and when setting up an unconfigured new one.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.SetModeData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.SetModeMessage;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetModeState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private int mode;

    public WearableSetModeState(int mode) {
        this.mode = mode;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        WearableConnectionFacade.fetchWithCallback(ctx, new SetModeMessage(new SetModeData(mode)), this);
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Could not set mode"));
    }
}
