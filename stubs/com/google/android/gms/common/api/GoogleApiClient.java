// Stand-in for Google Play services' GoogleApiClient (Play services are available on this host).
// A client that asks for scopes connects once the user granted the app all of them; until then a
// connect attempt fails with SIGN_IN_REQUIRED, whose resolution is the sign-in and permission
// screen (ConsentActivity). A client that asks for none (location) connects at once. connect()
// reports to the callbacks or failure listeners on the main thread; blockingConnect returns the
// result.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Builder copies its apis, scopes, callbacks and listeners into the client. connect and
 * blockingConnect both go through attemptConnection, which sets connected from ConsentActivity's
 * stored grants. disconnect only clears the flags.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Set<Api<?>> apis;
    private final Set<Scope> scopes;
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = builder.apis;
        this.scopes = builder.scopes;
        this.connectionCallbacks.addAll(builder.connectionCallbacks);
        this.failedListeners.addAll(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(Api<?> api) {
        return apis.contains(api);
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectionResult result = attemptConnection();
                if (result.isSuccess()) {
                    for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                        callbacks.onConnected(null);
                    }
                    return;
                }
                for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    /**
     * In this stub the attempt runs on any thread; the library throws when blockingConnect is
     * called on the main thread.
     */
    public ConnectionResult blockingConnect() {
        connecting = true;
        return attemptConnection();
    }

    /**
     * The timeout is ignored in this stub, because the attempt returns at once; the library waits
     * at most that long.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        return blockingConnect();
    }

    private ConnectionResult attemptConnection() {
        connecting = false;
        if (!ConsentActivity.isGranted(context, scopes)) {
            connected = false;
            return ConnectionResult.withResolution(ConnectionResult.SIGN_IN_REQUIRED, context,
                    ConsentActivity.createIntent(context, scopes));
        }
        connected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The app's account is cleared, so its grants go with it and the next connect asks again. */
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        ConsentActivity.revokeAll(context);
        reconnect();
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public static final class Builder {
        private final Context context;
        private final Set<Api<?>> apis = new LinkedHashSet<>();
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            this(context);
            addConnectionCallbacks(callbacks);
            addOnConnectionFailedListener(listener);
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /**
         * Chooses no account in this stub; the library's builder sets the default account here.
         */
        public Builder useDefaultAccount() {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
