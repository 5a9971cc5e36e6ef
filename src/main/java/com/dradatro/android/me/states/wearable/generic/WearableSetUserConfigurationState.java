/*
 * Sends the given UserData to the wearable through a UserDataCallback. It waits until onSuccess
 * opens the wait or onError records a connection error named after this class.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.UserDataCallback;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetUserConfigurationState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private final UserData userData;

    public WearableSetUserConfigurationState(UserData userData) {
        this.userData = userData;
    }

    @Override
    public void initialize(Context ctx) throws Exception {
        WearableConnectionFacade.fetchWithCallback(ctx, new UserDataCallback(userData), this);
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
