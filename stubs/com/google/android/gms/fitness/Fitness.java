// Stand-in for Google Play services' Fitness (Google Fit). Without Play services no client
// connects, so every call answers API_NOT_CONNECTED, and a history read has no buckets.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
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
            return new PendingResult<>(new DataReadResult(statusOf(client),
                    Collections.<Bucket>emptyList(), Collections.<DataSet>emptyList()));
        }

        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            return new PendingResult<>(statusOf(client));
        }
    };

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
            return new PendingResult<>(statusOf(client));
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
