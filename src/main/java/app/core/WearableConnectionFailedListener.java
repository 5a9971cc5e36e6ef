/*
 * Passes a failed GoogleApiClient connection result, together with the WearableConnectFragment
 * captured at construction, to WearableConnectFragment.forwardConnectionFailed.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dradatro.android.me.modules.intro.wearable_connect.WearableConnectFragment;

public class WearableConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    private final WearableConnectFragment fragment;

    public WearableConnectionFailedListener(WearableConnectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The listener adds no handling of its own; all work on the ConnectionResult happens in
        // the fragment's static method.
        WearableConnectFragment.forwardConnectionFailed(this.fragment, connectionResult);
    }
}
