/*
 * Shared connection-failure listener with no state, used by clients built through
 * GoogleFitHelper.createClient; it passes each failure on to GoogleFitHelper.logConnectionFailure.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class FitConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    public static final FitConnectionFailedListener INSTANCE = new FitConnectionFailedListener();

    public FitConnectionFailedListener() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleFitHelper.logConnectionFailure(connectionResult);
    }
}
