package app.core;

import android.content.Context;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.IncludedType;

import java.util.LinkedList;
import java.util.List;

/**
 * Downloads samples of some types (getFilterParameters) from the backend, sending none: the
 * sample sync manager pages through the server's samples and stores them. The subclass names the
 * keys under which the sync keeps its backoff and its last update times, and keeps the times it
 * last synced. initialize() waits for the download to end.
 */
public abstract class SampleDownSyncState extends BlockingOperation {

    private static final long TIMEOUT_MILLIS = 60_000L;

    protected final long userId;

    public SampleDownSyncState(long userId) {
        this.userId = userId;
    }

    @Override
    public void initialize(final Context context) throws Exception {
        if (!ConnectivityHelper.isNetworkAvailable(context)) {
            Logger.d(getStateName(), "no internet connection -> do not sync");
            return;
        }
        final long startedAt = System.currentTimeMillis();
        setLastSyncStartedAt(startedAt);

        String includedTypes = IncludedType.createIncludedRequestString(getIncludedTypes());
        SampleEndpointClient.getInstance().syncSamples(context, userId, includedTypes,
                getFilterParameters().toMap(), getBackoffIndexKey(), getLastUpdatedAtKey(),
                getLastSyncStartedAtLocalKey(), new LinkedList<Resource<SampleAttributes>>(),
                new LinkedList<Resource<Attributes>>(), new SyncCallback() {
                    @Override
                    public void onSyncSuccess(SyncResponseData data) {
                        Logger.i(getStateName(), "success");
                        setLastUpdatedAt(startedAt);
                        open();
                    }

                    @Override
                    public void onSyncFailure(SyncResponseData data) {
                        Logger.i(getStateName(), "failure");
                        open();
                    }

                    @Override
                    public void onSamplesReceived(List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> included) {
                        SampleDownSyncState.this.onSamplesReceived(context, samples, included);
                    }
                });
        awaitTimeout(TIMEOUT_MILLIS);
    }

    /** Which samples to download. */
    public abstract FilterParameters getFilterParameters();

    /** Which related resources come with them. */
    public abstract List<IncludedType> getIncludedTypes();

    /** Name in the log. */
    public abstract String getStateName();

    public abstract String getBackoffIndexKey();

    public abstract String getLastUpdatedAtKey();

    public abstract String getLastSyncStartedAtLocalKey();

    /** When the last successful download started; -1 before the first. */
    public abstract long getLastUpdatedAt();

    public abstract void setLastUpdatedAt(long value);

    /** When the last download started; -1 before the first. */
    public abstract long getLastSyncStartedAt();

    public abstract void setLastSyncStartedAt(long value);

    /**
     * For a subclass that works on received samples beyond storing them (the sample sync manager
     * stores them).
     */
    public abstract void onSamplesReceived(Context context, List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> included);
}
