/*
 * Writes the token given at construction to the device as an OrbitToken inside a SetTokenCommand,
 * then blocks in waitForCallback until onSuccess or onError opens condition, with onError leaving
 * an OrbitConnectionException in exception.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.commands.SetTokenCommand;
import com.dradatro.android.btle.orbit.data.OrbitToken;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitSetTokenState extends BaseOrbitState implements OrbitCommunication.ResultCallback {

    /**
     * The unpair flow passes 0 here, and the migration flow passes a freshly generated token.
     */
    private final long token;

    public OrbitSetTokenState(long token) {
        this.token = token;
    }

    @Override
    public void execute(Context context) throws Exception {
        OrbitToken tokenData = new OrbitToken();
        tokenData.setToken(token);
        OrbitCommunication.send(context, new SetTokenCommand(tokenData), this);
        waitForCallback();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
