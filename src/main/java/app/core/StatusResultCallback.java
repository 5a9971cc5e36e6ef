/*
 * Google Play services callback that casts its Result to Status and passes it to the
 * FitPermissionRequestActivity given at construction. A non-Status result fails with a
 * ClassCastException.
 */
package app.core;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class StatusResultCallback implements ResultCallback {
    private final FitPermissionRequestActivity owner;

    public StatusResultCallback(FitPermissionRequestActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result result) {
        this.owner.handleStatus((Status) result);
    }
}
