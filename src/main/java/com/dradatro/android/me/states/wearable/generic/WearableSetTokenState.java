/*
 * Writes a master token to the wearable. The constructor keeps the value, and initialize wraps it
 * in MasterTokenData, sends it and waits. The callbacks then open the wait or record a connection
 * error.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.MasterTokenData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.MasterTokenCallback;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetTokenState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private final long token;

    public WearableSetTokenState(long newToken) {
        this.token = newToken;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        MasterTokenData tokenData = new MasterTokenData();
        tokenData.setMasterToken(token);
        WearableConnectionFacade.fetchWithCallback(ctx, new MasterTokenCallback(tokenData), this);
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException("Can not set Token on Wearable");
        condition.open();
    }
}
