/*
 * Runs one guarded sample sync for a user and keeps the server's reply for later queries.
 * initialize checks connectivity and a retry window built from two overridable hooks, passes the
 * attempt time to a hook, then has subclasses fill lists of new and deleted samples. It sends
 * those lists, with the filter, keys and included types, through the sync client. Either callback
 * stores the response, which the final query methods read.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.IncludedType;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractSampleSyncState extends BlockingOperation {

    protected final long userId;

    /**
     * Response from the latest callback. It is null until a callback arrives, or when the callback
     * received null, and each query method then returns its fixed default.
     */
    private SyncResponseData lastResult;

    protected Context context;

    public AbstractSampleSyncState(long userId) {
        this.userId = userId;
    }

    @Override
    public void initialize(Context context) throws Exception {
        // Stored first because performRequest and fillResources both use this context.
        this.context = context;

        if (!ConnectivityHelper.isNetworkAvailable(this.context)) {
            Logger.d(getLogTag(), "no internet connection -> do not sync");
            return;
        }

        long currentTime = System.currentTimeMillis();

        // With the base hooks the sum is -1 + -1 = -2, which is never above the current time, so
        // only overridden hooks can block a sync here.
        if (getLastSyncTime() + getRetryAfter() > currentTime) {
            Logger.w(getLogTag(), "not allowed to sync due to retryAfter flag");
            return;
        }

        // The attempt time is handed to the hook before the request is sent, whether the sync
        // later succeeds or fails.
        onSyncTimeUpdated(currentTime);
        performRequest();
    }

    /**
     * Each query below returns a fixed default while lastResult is null, else one field of the
     * last response; this one gives true or the sync-error flag.
     */
    public final boolean hasNextPage() {
        if (lastResult == null) {
            return true;
        }

        return lastResult.getHasSyncErrors();
    }

    public final boolean hasPreviousPage() {
        if (lastResult == null) {
            return true;
        }

        return lastResult.getDoCancelSync();
    }

    public final boolean hasLastPage() {
        if (lastResult == null) {
            return false;
        }

        return lastResult.getNewDataAvailable();
    }

    public final long getCacheExpiry() {
        if (lastResult == null) {
            return Long.MAX_VALUE;
        }

        return lastResult.getOldestSampleStartTimestamp();
    }

    public final boolean isEmpty() {
        if (lastResult == null) {
            return false;
        }

        return lastResult.getIsApiDeprecated();
    }

    public final boolean isComplete() {
        if (lastResult == null) {
            return true;
        }

        return lastResult.getNetworkError();
    }

    /**
     * The three keys default to null and are passed unchanged to syncSamples.
     */
    protected String getFilterKey() {
        return null;
    }

    protected String getSortKey() {
        return null;
    }

    protected String getLinkKey() {
        return null;
    }

    protected String getLogTag() {
        return "BaseSyncState";
    }

    protected void onFailure() {

    }

    protected void onSuccess() {

    }

    protected long getRetryAfter() {
        return -1;
    }

    protected void onSyncStarted(long time) {

    }

    protected long getLastSyncTime() {
        return -1;
    }

    protected void onSyncTimeUpdated(long time) {

    }

    private void performRequest() {
        FilterParameters filter = createFilterParameters();
        String includedTypes = IncludedType.createIncludedRequestString(getIncludedTypes());

        // Fresh lists for each request; fillResources adds to them, and both are logged and then
        // handed to the sync client.
        final LinkedList<Resource<SampleAttributes>> newSamples = new LinkedList<>();
        final LinkedList<Resource<Attributes>> deletedSamples = new LinkedList<>();
        fillResources(context, newSamples, deletedSamples);

        logEmptyResources(newSamples);
        logEmptyResources(deletedSamples);

        SampleEndpointClient.getInstance().syncSamples(context, userId, includedTypes,
                filter.toMap(), getFilterKey(), getSortKey(), getLinkKey(), newSamples,
                deletedSamples, new SyncCallback() {
                    @Override
                    public void onSyncSuccess(SyncResponseData data) {
                        Logger.i(getLogTag(), "success");

                        // A null response gives -1 here and also leaves lastResult null, so the
                        // query methods fall back to their defaults.
                        long retryAfter = data == null ? -1 : data.getRetryAfter();
                        onSyncStarted(retryAfter);

                        lastResult = data;
                        onSuccess();
                    }

                    @Override
                    public void onSyncFailure(SyncResponseData data) {
                        Logger.i(getLogTag(), "failure");

                        long retryAfter = data == null ? -1 : data.getRetryAfter();
                        onSyncStarted(retryAfter);

                        lastResult = data;
                        onFailure();
                    }
                }
        );
    }

    /**
     * Reports the per-type sample counts of one list to the crash reporter under a fixed key;
     * called once for the new list and once for the deleted list.
     */
    private void logEmptyResources(List<? extends Resource<?>> resources) {
        CrashReporter.logValue("Sample Sync - Empty Creation Application",
                DataUtils.countSamplesByType(resources)
        );
    }

    protected abstract FilterParameters createFilterParameters();

    protected abstract List<IncludedType> getIncludedTypes();

    protected abstract void fillResources(Context context,
                                          List<Resource<SampleAttributes>> newSamples, List<Resource<Attributes>> deletedSamples);
}
