package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user to let the app use Google Fit: connects a Fit client, lets Google Play services
 * show its account and permission screens when the connection needs them, then subscribes to the
 * step recording. The outcome is posted as a sticky FitPermissionResultEvent (RESULT_OK or
 * RESULT_CANCELED) for GoogleFitPermissionActivity and the partner settings, and the activity
 * closes.
 */
public class FitPermissionRequestActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final int REQUEST_OAUTH = 1;
    private static final String STATE_AUTH_PENDING = "FitPermissionRequestActivity.authPending";

    /** The outcome of the request, as an activity result code. */
    public static class FitPermissionResultEvent {
        public final int resultCode;

        public FitPermissionResultEvent(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    private GoogleApiClient client;
    private boolean authPending;
    private boolean resultPosted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authPending = savedInstanceState != null && savedInstanceState.getBoolean(STATE_AUTH_PENDING, false);
        client = GoogleFitHelper.buildClient(this, this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the resolution screen is up the client waits for its result.
        if (!authPending) {
            client.connect();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_AUTH_PENDING, authPending);
    }

    @Override
    protected void onDestroy() {
        client.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Fitness.RecordingApi.subscribe(client, DataType.TYPE_STEP_COUNT_DELTA)
                .setResultCallback(new StatusResultCallback(this));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        client.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        GoogleFitHelper.logConnectionFailure(result);
        if (!authPending && result.hasResolution() && GoogleFitHelper.isRecoverableError(result)) {
            try {
                authPending = true;
                result.startResolutionForResult(this, REQUEST_OAUTH);
                return;
            } catch (IntentSender.SendIntentException e) {
                authPending = false;
                Logger.e("FitPermissionRequestActivity", "could not start the Google Fit resolution", e);
            }
        }
        finishWith(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OAUTH) {
            return;
        }
        authPending = false;
        if (GoogleFitHelper.isResultOk(resultCode)) {
            if (!client.isConnecting() && !client.isConnected()) {
                client.connect();
            }
        } else {
            finishWith(Activity.RESULT_CANCELED);
        }
    }

    /** The result of the step recording subscription: success grants the permission. */
    void handleStatus(Status status) {
        if (status.isSuccess()) {
            finishWith(Activity.RESULT_OK);
        } else {
            Logger.w("FitPermissionRequestActivity", "step recording subscription failed: " + status);
            finishWith(Activity.RESULT_CANCELED);
        }
    }

    private void finishWith(int resultCode) {
        if (resultPosted) {
            return;
        }
        resultPosted = true;
        EventBus.getDefault().postSticky(new FitPermissionResultEvent(resultCode));
        setResult(resultCode);
        finish();
    }
}
