/*
 * Builds Google Play services clients for the Fit config, history, sessions and recording APIs,
 * with the activity-write scope on the default account. An instance owns one client and serves as
 * its connection callbacks, turning a connection into onFitConnected and a suspension or failure
 * into onAuthNeeded on its listener. connect must be called before the client is usable. Static
 * helpers build standalone clients with no-op callbacks, run a blocking logout and classify
 * connection results.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;

public class GoogleFitHelper
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private GoogleFitListener listener;

    private GoogleApiClient client;


    public GoogleFitHelper(Context context, GoogleFitListener listener) {
        this.listener = listener;
        // Passing this as both callbacks routes every connection event of the client through this
        // object to the listener.
        this.client = buildClient(context, this, this);
    }

    public static GoogleApiClient createClient(Context ctx) {
        // Standalone clients get empty connection callbacks; their failures go to the shared
        // FitConnectionFailedListener.
        return buildClient(ctx, new GoogleApiClient.ConnectionCallbacks() {
            public void onConnected(Bundle bundle) {
            }

            public void onConnectionSuspended(int cause) {
            }
        }, FitConnectionFailedListener.INSTANCE);
    }

    static void logConnectionFailure(ConnectionResult result) {
        // Connection failures of standalone clients are ignored.
    }

    public static GoogleApiClient buildClient(Context context, @NonNull GoogleApiClient.ConnectionCallbacks connectionCallbacks, @NonNull GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The application context keeps the client from holding on to a caller's Activity.
        return new GoogleApiClient.Builder(context.getApplicationContext())
                .addApi(Fitness.CONFIG_API)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.SESSIONS_API)
                .addApi(Fitness.RECORDING_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .useDefaultAccount()
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
    }

    public static void openAuthActivity(Fragment fragment) {
        // Starts FitPermissionRequestActivity with the fragment's host activity as the intent
        // context.
        Intent intent = new Intent(fragment.getActivity(), FitPermissionRequestActivity.class);
        fragment.startActivity(intent);
    }

    public static boolean isResultOk(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }

    public static boolean isRecoverableError(ConnectionResult result) {
        int errorCode = result.getErrorCode();
        // True only for invalid account, resolution required and sign-in required; any other error
        // code gives false.
        return errorCode == ConnectionResult.INVALID_ACCOUNT || errorCode == ConnectionResult.RESOLUTION_REQUIRED || errorCode == ConnectionResult.SIGN_IN_REQUIRED;
    }

    private static void log(String message) {
        Logger.d("GoogleFitHelper", message);
    }

    /**
     * Blocks the calling thread on the connect and on each await, so it cannot run on the main
     * thread. It connects a fresh standalone client, stops step-count recording, then disables Fit
     * for the app.
     */
    public static void logout(final Context context) {
        GoogleApiClient client = null;
        try {
            client = GoogleFitHelper.createClient(context);
            // Nothing is unsubscribed or disabled when the connection fails.
            if (client.blockingConnect().isSuccess()) {
                try {
                    Status stat = Fitness.RecordingApi
                            .unsubscribe(client, DataType.TYPE_STEP_COUNT_CUMULATIVE).await();

                    Log.d("GoogleFitHelper", "UnsubscribeRecording: "
                            + stat.getStatusMessage() + " " + stat.getStatus());
                } catch (Exception e) {
                    Log.d("GoogleFitHelper", "Error unsubscribe\u2026", e);
                }
                // Separate try blocks let disableFit run even when unsubscribing throws.
                try {
                    Status stat = Fitness.ConfigApi.disableFit(client).await();

                    Log.d("GoogleFitHelper", "Logout: "
                            + stat.getStatusMessage() + " " + stat.getStatus());
                } catch (Exception e) {
                    Log.d("GoogleFitHelper", "Error logout\u2026", e);
                }
            }
        } finally {
            if (client != null && client.isConnecting() || client.isConnected()) {
                client.disconnect();
            }
        }
    }

    public void connect() {
        log("connecting...");
        client.connect();
    }

    public void disconnect() {
        // A client that is still connecting is left as it is.
        if (client.isConnected()) {
            log("disconnecting...");
            client.disconnect();
        }
    }

    public void signOut() {
        if (client.isConnected()) {
            // disableFit runs after the reconnect is requested, and its result is not awaited or
            // checked.
            client.clearDefaultAccountAndReconnect();
            Fitness.ConfigApi.disableFit(client);
        }
    }

    public GoogleApiClient getClient() {
        return client;
    }

    @Override
    public void onConnected(Bundle bundle) {
        log("successfully connected");
        if (listener != null) listener.onFitConnected();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension is handled like a failure, so the listener is asked to start authorisation
        // either way.
        log("error while connecting, you might need to start GoogleFitAuthActivity");
        if (listener != null) listener.onAuthNeeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        log("error while connecting, you might need to start GoogleFitAuthActivity");
        if (listener != null) listener.onAuthNeeded();
    }

    public boolean isConnected() {
        // The null check gives false instead of throwing when there is no client.
        return client != null && client.isConnected();
    }


    public interface GoogleFitListener {
        void onFitConnected();

        void onAuthNeeded();
    }
}
