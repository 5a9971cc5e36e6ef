/*
 * Bound service that builds a new SsoAuthenticator on each onBind call and returns that
 * authenticator's binder to the client.
 */
package com.dradatro.android.login.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.SsoAuthenticator;

public class DradatroAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        SsoAuthenticator authenticator = new SsoAuthenticator(this);
        return authenticator.getIBinder();
    }
}
