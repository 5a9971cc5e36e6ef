/*
 * Network client for sample data. The four SampleEndpoint methods each cast the service from
 * getCommunication() to SampleEndpoint and return its Retrofit Call unexecuted, so the caller
 * decides when and how to run it. syncSamples instead builds a fresh SampleSyncManager for each
 * call and hands it the communication, the stored sync config and error reporter, the storage keys
 * and the default last-updated time. The setters must be called before syncSamples for their
 * values to reach the manager; until then null is passed.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.SampleEndpoint;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.SampleStructure;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SampleEndpointClient extends BaseEndpoint<SampleEndpointProvider> implements SampleEndpoint {

    /**
     * Starts at -1 and is handed to each new sync manager as its default last-updated time.
     */
    private long lastSyncTimestamp = -1l;

    private SampleDataSource syncConfig;
    private SampleSyncListener errorReporter;

    /**
     * The shared instance is looked up through BaseEndpoint.get, keyed by this class.
     */
    public static SampleEndpointClient getInstance() {
        return BaseEndpoint.get(SampleEndpointClient.class);
    }

    public SampleEndpointClient(CommunicationConfig communicationConfig) {
        super(SampleEndpointProvider.class, communicationConfig);
    }

    public void setSyncConfig(SampleDataSource syncConfig) {
        this.syncConfig = syncConfig;
    }

    public void setErrorReporter(SampleSyncListener reporter) {
        this.errorReporter = reporter;
    }

    @Override
    public Call<SampleStructure> getIndexV2(long userId, Map<String, String> headers, String continueHeader) {
        // Only builds the request; nothing is sent until the returned Call is executed or
        // enqueued.
        return ((SampleEndpoint) getCommunication().getService()).getIndexV2(userId, headers, continueHeader);
    }

    @Override
    public Call<SampleStructure> syncSamplesV2(long userId, String continueHeader, Map<String, String> headers, Map<String, String> requestHeaders, SampleStructure body) {
        return ((SampleEndpoint) getCommunication().getService()).syncSamplesV2(userId, continueHeader, headers, requestHeaders, body);
    }

    @Override
    public Call<SampleStructure> getSamplesV2(long userId, String filter, Map<String, String> requestHeaders) {
        return ((SampleEndpoint) getCommunication().getService()).getSamplesV2(userId, filter, requestHeaders);
    }

    @Override
    public Call<SampleStructure> getIndexV3(long userId, Map<String, String> headers, Map<String, String> headersRes) {
        return ((SampleEndpoint) getCommunication().getService()).getIndexV3(userId, headers, headersRes);
    }

    public void syncSamples(Context context, long userId, String orderString, Map<String, String> activityHistoryFallbackHeaders, String backoffIndexKey, String lastUpdatedAtKey, String lastSyncStartedKey, List<Resource<SampleAttributes>> data, List<Resource<Attributes>> included, SyncCallback callback) {
        // A new manager per call means no sync state carries over between calls except what the
        // stored config and reporter hold.
        SampleSyncManager curSyncManager = new SampleSyncManager(context, getCommunication(), syncConfig, errorReporter, userId, orderString, activityHistoryFallbackHeaders);
        curSyncManager.setBackoffIndexKey(backoffIndexKey);
        curSyncManager.setLastUpdatedAtKey(lastUpdatedAtKey);
        curSyncManager.setLastSyncStartedKey(lastSyncStartedKey);
        // Keys are set first and the default timestamp last, all before startSync, so the manager
        // is fully configured when syncing begins.
        curSyncManager.setDefaultLastUpdatedAt(lastSyncTimestamp);
        curSyncManager.startSync(data, included, callback);
    }
}
