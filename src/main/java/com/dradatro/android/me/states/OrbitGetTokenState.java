/*
 * Requests a token from the Orbit and exposes it as a long through getToken. execute blocks until
 * onTokenReceived or onError opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.data.TokenResponse;
import com.dradatro.android.btle.orbit.protocol.GetTokenRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetTokenState extends BaseOrbitState implements OrbitConnection.ResponseListener {

    /**
     * Stays 0 until a response arrives, so a zero token cannot be told apart by its value alone
     * from one that never arrived.
     */
    private long token;

    public void execute(Context context) throws Exception {
        OrbitConnection.request(context, new GetTokenRequest(), TokenResponse.class, this);
        waitForResponse();
    }

    public void onTokenReceived(TokenResponse tokenResponse) {
        token = tokenResponse.getToken();
        condition.open();
    }

    public long getToken() {
        return token;
    }

    @Override
    public void onGet(OrbitResponse result) {
        onTokenReceived((TokenResponse) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
