/*
 * Android service whose onBind builds a new AccountAuthenticator around this service on each call
 * and returns that authenticator's binder.
 */
package com.dradatro.android.common.logincomponent.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import core.AccountAuthenticator;

/**
 * Dradatro authenticator service
 */
public class DradatroAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
