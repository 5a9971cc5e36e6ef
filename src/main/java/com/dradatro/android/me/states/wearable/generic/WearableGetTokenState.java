/*
 * Reads the master token from the wearable and keeps it for getToken. initialize requests
 * MasterTokenData and waits. onGet stores the value and opens the wait, and onError records a
 * connection error instead.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.MasterTokenData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.MasterTokenDecoder;
import app.core.Payload;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableGetTokenState extends BlockingOperation implements
        WearableConnectionFacade.GetCallback {

    private long token;

    @Override
    public void onGet(Payload msg) {
        storeToken(((MasterTokenData) msg));
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        WearableConnectionFacade.requestData(ctx, new MasterTokenDecoder(),
                MasterTokenData.class, this);

        awaitDefault();
    }

    public void storeToken(MasterTokenData token) {
        this.token = token.getMasterToken();

        condition.open();
    }

    /**
     * Returns 0 until a reply has been stored, which includes the case where onError ended the
     * wait.
     */
    public long getToken() {
        return this.token;
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
};
