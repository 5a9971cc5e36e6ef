/*
 * Forwards a Google Play services location-settings result to
 * WearableConnectFragment.forwardSettingsResult, together with the fragment captured at
 * construction.
 */
package app.core;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.dradatro.android.me.modules.intro.wearable_connect.WearableConnectFragment;

public class LocationSettingsResultCallback implements ResultCallback {

    private final WearableConnectFragment fragment;

    public LocationSettingsResultCallback(WearableConnectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResult(Result result) {
        // The cast expects a LocationSettingsResult; any other Result type fails with a
        // ClassCastException.
        WearableConnectFragment.forwardSettingsResult(this.fragment, (LocationSettingsResult) result);
    }
}
