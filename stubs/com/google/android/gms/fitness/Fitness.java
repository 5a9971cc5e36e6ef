// Stand-in for Google Play services' Fitness (Google Fit). A call through a client that is not
// connected answers API_NOT_CONNECTED (a read has no buckets, an insert keeps nothing); through a
// connected one, the history (HistoryStore) keeps the inserted points and answers reads from them,
// recording subscriptions succeed, and disabling Fit takes back the app's grant.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ConsentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Collections;

public final class Fitness {
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> SESSIONS_API = new Api<>("Fitness.SESSIONS_API");
    public static final Api<Void> RECORDING_API = new Api<>("Fitness.RECORDING_API");
    public static final Api<Void> SENSORS_API = new Api<>("Fitness.SENSORS_API");

    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
            if (!statusOf(client).isSuccess()) {
                return new PendingResult<>(new DataReadResult(statusOf(client),
                        Collections.<Bucket>emptyList(), Collections.<DataSet>emptyList()));
            }
            return new PendingResult<>(HistoryStore.read(client.getContext(), statusOf(client), request));
        }

        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            if (statusOf(client).isSuccess()) {
                HistoryStore.insert(client.getContext(), dataSet);
            }
            return new PendingResult<>(statusOf(client));
        }
    };

    /**
     * Unlike Fit's RecordingApi, whose subscribe starts collecting data of the type in the
     * background for the app, this stub records nothing and keeps no subscription: subscribe and
     * unsubscribe only answer the client's connection status.
     */
    public static final RecordingApi RecordingApi = new RecordingApi() {
        @Override
        public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
            return new PendingResult<>(statusOf(client));
        }

        @Override
        public PendingResult<Status> unsubscribe(GoogleApiClient client, DataType dataType) {
            return new PendingResult<>(statusOf(client));
        }
    };

    public static final ConfigApi ConfigApi = new ConfigApi() {
        @Override
        public PendingResult<Status> disableFit(GoogleApiClient client) {
            Status status = statusOf(client);
            if (status.isSuccess()) {
                ConsentActivity.revokeAll(client.getContext());
            }
            return new PendingResult<>(status);
        }
    };

    private Fitness() {
    }

    private static Status statusOf(GoogleApiClient client) {
        return client != null && client.isConnected()
                ? new Status(CommonStatusCodes.SUCCESS)
                : new Status(CommonStatusCodes.API_NOT_CONNECTED, "GoogleApiClient is not connected");
    }
}
