/*
 * Runs a paged, blocking sample sync for one user. startSync loads the samples and bulk session
 * attributes to upload and checks a backoff window, then fetchSamplesPage sends batches built by
 * fillSampleTypes and handleSyncPage feeds each response through SampleConflictResolver. Pages
 * repeat recursively while the server reports more data or uploads remain, and any failed call
 * ends the run through handleSyncError. notifyComplete splits the sent samples into synced and
 * failed for the repository and reports through the callback. The last start time, backoff index,
 * lastUpdatedAt cursor and first-sync flag persist in SharedPreferences between runs.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.SampleEndpoint;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.PageOptions;
import com.dradatro.android.network.sample.data.communication.SampleMetaInfo;
import com.dradatro.android.network.sample.data.communication.SampleStructure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SampleSyncManager {

    /**
     * Minimum wait after the last sync start, indexed by the backoff index: 0, 1, 5, 10 and 30
     * minutes, then 1, 3, 6, 12 and 24 hours, in milliseconds; any index past these ten entries
     * keeps using the 24-hour entry.
     */
    private static final long[] backoffIntervals = {0, 1000 * 60 * 1, 1000 * 60 * 5, 1000 * 60 * 10, 1000 * 60 * 30, 1000 * 60 * 60, 1000 * 60 * 60 * 3, 1000 * 60 * 60 * 6, 1000 * 60 * 60 * 12, 1000 * 60 * 60 * 24};

    private static final String TAG = "SyncSamples";

    //user specific keys
    private static final String KEY_VERY_FIRST_SAMPLE_SYNC = ".isVeryFirstSampleSync";

    /**
     * Samples not yet sent; fillSampleTypes moves them into each request, so the list shrinks page
     * by page.
     */
    private final List<Resource<SampleAttributes>> pendingSamples = new LinkedList<>();
    /**
     * Bulk session attributes waiting to be sent as included data of a sample that references
     * them; attributes never referenced stay here.
     */
    private final List<Resource<Attributes>> pendingAttributes = new LinkedList<>();
    /**
     * Every sample sent during the current run, later split by notifyComplete into synced and
     * failed.
     */
    private final List<SampleInfo> processedSamples = new LinkedList<>();
    private final SampleDataSource repository;
    private final SampleEndpointProvider endpointProvider;
    private final SharedPreferences prefs;
    private final SampleSyncProcessor syncer;

    /**
     * The started and lastUpdatedAt keys are prefixed with the user id and a dot when used; the
     * backoff key is used as is, so one backoff index is shared by all users of the same
     * preferences.
     */
    private String backoffIndexKey;
    private String lastSyncStartedKey;
    private String lastUpdatedAtKey;

    private final long userId;
    private final String clientId;
    private final Map<String, String> extraHeaders;

    // returned when no lastUpdatedAt is stored; -1 makes the sync start at 2014/07/01
    private long defaultLastUpdatedAt = -1L;

    private SyncCallback callback;
    /**
     * Outcome accumulated across the pages of one run; null until a response is processed and
     * reset by each startSync.
     */
    private SampleSyncProcessor.SyncOutcome syncState;

    public SampleSyncManager(Context context, SampleEndpointProvider endpointProvider, SampleDataSource repository, SampleSyncListener listener, long userId, String clientId, Map<String, String> extraHeaders) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.userId = userId;
        this.clientId = clientId;
        this.extraHeaders = extraHeaders;
        this.endpointProvider = endpointProvider;
        // Each manager creates its own resolver, so the resolver's per-id cache is never shared
        // between managers.
        this.syncer = new SampleConflictResolver(repository, userId, listener);
        this.repository = repository;

        this.backoffIndexKey = "sampleSyncBackoffIndex";
        this.lastUpdatedAtKey = "sampleSyncLastUpdatedAt";
        this.lastSyncStartedKey = "sampleSyncLastSyncStartedAtLocal";
    }

    /**
     * Removes every stored key containing the default last-started key text, which also catches
     * the user-prefixed variants startSync writes; a name set through setLastSyncStartedKey
     * without that text is not matched. Uses apply, so unlike the commit calls elsewhere the write
     * is asynchronous.
     */
    public static final void clearStaleSyncKeys(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> map = prefs.getAll();
        List<String> staleKeys = new LinkedList<>();
        for (String k : map.keySet()) {
            if (k != null && k.contains("sampleSyncLastSyncStartedAtLocal")) {
                staleKeys.add(k);
            }
        }
        if (staleKeys.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : staleKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Sets the lastUpdatedAt value used when none is stored yet. With -1 the sync starts at 2014/07/01.
     *
     * @param defaultLastUpdatedAt value used when no lastUpdatedAt is stored
     */
    public void setDefaultLastUpdatedAt(long defaultLastUpdatedAt) {
        this.defaultLastUpdatedAt = defaultLastUpdatedAt;
    }

    /**
     * Null or empty names are ignored and the previous key is kept; the two setters below follow
     * the same rule.
     */
    public void setBackoffIndexKey(String backoffIndexKey) {
        if (backoffIndexKey == null || backoffIndexKey.isEmpty()) {
            return;
        }

        this.backoffIndexKey = backoffIndexKey;
    }

    public void setLastUpdatedAtKey(String lastUpdatedAtKey) {
        if (lastUpdatedAtKey == null || lastUpdatedAtKey.isEmpty()) {
            return;
        }

        this.lastUpdatedAtKey = lastUpdatedAtKey;
    }

    public void setLastSyncStartedKey(String lastSyncStartedKey) {
        if (lastSyncStartedKey == null || lastSyncStartedKey.isEmpty()) {
            return;
        }
        this.lastSyncStartedKey = lastSyncStartedKey;
    }

    /**
     * Per-run state is reset before the due check, so even a sync that is not due replaces the
     * pending lists. When not due, the callback gets onSyncFailure(null) and no request is made.
     * Because fetchSamplesPage runs the whole page chain synchronously, the start time is stored
     * only after the run ends, using the value captured before it.
     */
    public void startSync(List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> bulkSessions, SyncCallback callback) {
        this.callback = callback;

        // store all samples that we want to sync in a list
        pendingSamples.clear();
        pendingSamples.addAll(samples);

        // store all bulk session packages that we want to sync in a list
        pendingAttributes.clear();
        pendingAttributes.addAll(bulkSessions);

        syncState = null;
        processedSamples.clear();

        long now = System.currentTimeMillis();

        if (isSyncDue(now)) {
            fetchSamplesPage();

            // and store the timestamp of this call in sharedprefs
            putLong(userId + "." + lastSyncStartedKey, now);
        } else {
            callback.onSyncFailure(null);
        }
    }


    private boolean isSyncDue(long now) {
        // check if we should really execute the API request
        long lastSyncStarted = getLong(userId + "." + lastSyncStartedKey, 0);
        int backoffIndex = getInt(backoffIndexKey, 0);

        // Example: backoff index 2 and last start T make the sync due from T + 300000 ms, while
        // index 12 falls past the table and uses 24 hours; with no stored start, the default 0
        // makes any positive now due.
        return now >= lastSyncStarted + (backoffIndex >= backoffIntervals.length ? backoffIntervals[backoffIntervals.length - 1] : backoffIntervals[backoffIndex]);
    }

    /**
     * Builds one upload page, sends it and passes the answer on; execute() blocks the calling
     * thread until the request finishes.
     */
    private void fetchSamplesPage() {
        SampleEndpoint api = endpointProvider.getService();
        SampleStructure structure = new SampleStructure();

        // Placeholder lists that fillSampleTypes below replaces with the real batch.
        structure.setData(new LinkedList<Resource<SampleAttributes>>());
        structure.setIncluded(new LinkedList<Resource<Attributes>>());

        SampleMetaInfo meta = new SampleMetaInfo();
        long lastUpdatedAt = getLastUpdatedAt();

        // -1, whether stored or the default, means there is no cursor yet, so a fixed local-time
        // midnight is sent instead.
        if (lastUpdatedAt == -1) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, Calendar.JULY);
            cal.set(Calendar.YEAR, 2014);

            lastUpdatedAt = cal.getTimeInMillis();
        }

        meta.setLastUpdatedAt(lastUpdatedAt);
        structure.setMeta(meta);
        // getBatchSize limits how many samples go into this request, while getMaxBatchSize is sent
        // separately as the page size option.
        fillSampleTypes(structure, SyncBatchLimits.getBatchSize());

        PageOptions options = new PageOptions();
        options.setSize(SyncBatchLimits.getMaxBatchSize());
        try {
            Response<SampleStructure> response = api.syncSamplesV2(
                    userId,
                    clientId,
                    options.toMap(),
                    extraHeaders,
                    structure).execute();
            // Any unsuccessful HTTP status hands over to handleSyncError and ends the run without
            // reading further pages.
            if (!response.isSuccessful()) {
                handleSyncError(response);
                return;
            }
            SampleStructure result = response.body();
            // The lastUpdatedAt logged here is the cursor that was sent, not the one returned.
            Logger.log(TAG, "received page, moreDataAvailable: " + (result == null ? null : result.getMeta().getMoreDataAvailable()) + ", lastUpdatedAt: " + meta.getLastUpdatedAt());
            // Records the samples this request sent, read from the request structure rather than
            // from the response.
            for (Resource<SampleAttributes> server : structure.getData()) {
                SampleInfo tmp = new SampleInfo(server);
                processedSamples.add(tmp);
            }

            handleSyncPage(result);
        } catch (IOException e) {
            // A network failure is passed on as a null response, which handleSyncError turns into
            // a partial-error outcome if nothing was processed yet.
            handleSyncError((Response) null);
        }
    }

    /**
     * Any successful page resets the backoff index to 0, and each later page's outcome merges into
     * the first. Critical errors or a retry request end the run as a failure, and a missing
     * lastUpdatedAt ends it as a success without moving the cursor. Otherwise the cursor is saved
     * first, so the next page, built by a recursive fetchSamplesPage, sends the new value.
     */
    private void handleSyncPage(SampleStructure result) {
        // clear backoffIndex
        setBackoffIndex(backoffIndexKey, 0);

        // handle data returned in page
        if (result == null) {
            notifyComplete(true);
            return;
        }
        // The first-sync flag stays false until some run succeeds, since only notifyComplete(true)
        // sets it.
        SampleSyncProcessor.SyncOutcome res = syncer.processSyncResponse(userId, result, getBoolean(userId + KEY_VERY_FIRST_SAMPLE_SYNC, false));
        // The callback receives each page's data and included resources before the outcome checks,
        // even when that page then ends the run as a failure.
        callback.onSamplesReceived(result.getData(), result.getIncluded());

        if (syncState == null) {
            syncState = res;
        } else {
            syncState.mergeFrom(res);
        }

        if (syncState.hasCriticalError) {
            notifyComplete(false);
        } else if (syncState.needsRetry) {
            notifyComplete(false);
        } else if (result.getMeta().getLastUpdatedAt() == null) {
            notifyComplete(true);
        } else {
            // lastUpdatedAt needs to be saved before the next call
            setLastUpdatedAt(result.getMeta().getLastUpdatedAt());
            // another call is needed if the server has more data or samples are still pending
            Boolean moreSamplesAvailable = result.getMeta().getMoreDataAvailable();
            if (moreSamplesAvailable == null) {
                moreSamplesAvailable = false;
            }
            // Example: the server reports no more data but 5 samples are still pending, so another
            // page is fetched just to upload them.
            boolean fetchNextPage = moreSamplesAvailable || !hasNoPendingSamples();
            if (fetchNextPage) {
                fetchSamplesPage();
            } else {
                // if there are no more data to do another call we notify the listener that sync is complete
                notifyComplete(true);
            }
        }
    }

    private long getLastUpdatedAt() {
        return getLong(userId + "." + lastUpdatedAtKey, defaultLastUpdatedAt);
    }

    private void setLastUpdatedAt(long lastUpdatedAt) {
        putLong(userId + "." + lastUpdatedAtKey, lastUpdatedAt);
    }

    /**
     * Only an HTTP 500 raises the backoff index, widening the next due window by one step. A
     * parsed body is still run through the resolver and merged. Exceptions are logged and
     * swallowed, so every call ends in notifyComplete(false).
     */
    private void handleSyncError(Response<SampleStructure> response) {
        if (response != null) {

            try {
                if (response.code() == 500) {
                    int backoffIndex = getInt(backoffIndexKey, 0);
                    setBackoffIndex(backoffIndexKey, ++backoffIndex);
                }

                SampleStructure partialResponse = response.body();
                if (partialResponse != null) {
                    SampleSyncProcessor.SyncOutcome res = syncer.processSyncResponse(userId, partialResponse, getBoolean(userId + KEY_VERY_FIRST_SAMPLE_SYNC, false));
                    if (syncState == null) {
                        syncState = res;
                    } else {
                        syncState.mergeFrom(res);
                    }
                }
            } catch (Exception e) {
                Logger.logError(TAG, "onRetrofitError", e);
            }
        }
        if (syncState == null) {
            syncState = new SampleSyncProcessor.SyncOutcome();
            syncState.hasPartialErrors = true;
        }

        notifyComplete(false);
    }

    /**
     * With no outcome at all, the callback gets null. Otherwise each sent sample whose id has no
     * entry in the error map counts as synced and the rest as failed, the repository is updated
     * before the callback, and the response flags copy the merged outcome.
     */
    private void notifyComplete(boolean success) {
        if (syncState == null) {
            if (success) {
                callback.onSyncSuccess(null);
                putBoolean(userId + KEY_VERY_FIRST_SAMPLE_SYNC, true);
            } else {
                callback.onSyncFailure(null);
            }

            return;
        }
        Map<String, List<SampleSyncProcessor.SyncErrorEntry>> errors = syncState.errorsBySampleId;
        List<SampleInfo> successfulSyncedSamples = new LinkedList<>();
        List<SampleInfo> failedSyncSamples = new LinkedList<>();

        // divide the sample to two list successful synced and failed sync
        for (SampleInfo tmp : processedSamples) {
            if (!errors.containsKey(tmp.getSampleId())) {
                successfulSyncedSamples.add(tmp);
            } else {
                failedSyncSamples.add(tmp);
            }
        }

        // and now notify the repository about it.
        repository.updateSyncState(successfulSyncedSamples, failedSyncSamples);


        SyncResponseData response = new SyncResponseData();
        response.setHasSyncErrors(syncState.hasErrors);
        response.setNetworkError(syncState.hasPartialErrors);
        response.setNewDataAvailable(syncState.dataChanged);
        response.setDoCancelSync(syncState.hasCriticalError);
        response.setOldestSampleStartTimestamp(syncState.earliestSampleStartTime);
        response.setIsApiDeprecated(syncState.apiDeprecated);
        response.setRetryAfter(syncState.retryAfterMillis);

        if (success) {
            callback.onSyncSuccess(response);
            putBoolean(userId + KEY_VERY_FIRST_SAMPLE_SYNC, true);
        } else {
            callback.onSyncFailure(response);
        }
    }

    /**
     * These writes use commit, which persists synchronously, so each value is stored before the
     * next page reads it.
     */
    private void setBackoffIndex(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    private long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Fills one request in a fixed order: mood, timezone, photo, daily step, sleep, run and daily
     * session samples, then any other type, stopping at batchSize. Example: batchSize 50 with 30
     * mood and 40 timezone pending sends all 30 mood and 20 timezone samples, and the other 20
     * wait. The capacity cap of 100 only sets the starting size; the list still grows to
     * batchSize.
     */
    private void fillSampleTypes(SampleStructure structure, int batchSize) {

        if (structure == null) {
            return;
        }
        List<Resource<SampleAttributes>> list;
        if (batchSize > 100) {
            list = new ArrayList<>(100);

        } else {
            list = new ArrayList<>(batchSize);

        }
        structure.setData(list);
        List<Resource<Attributes>> included = new LinkedList<>();
        structure.setIncluded(included);

        moveSamplesOfType(list, SampleType.MOOD_SAMPLE, batchSize);
        moveSamplesOfType(list, SampleType.TIMEZONE_SAMPLE, batchSize);
        moveSamplesOfType(list, SampleType.PHOTO, batchSize);
        moveSamplesOfType(list, SampleType.DAILY_STEP_SESSION, batchSize);
        moveSamplesOfType(list, SampleType.SLEEP_SESSION, batchSize);
        moveSamplesOfType(list, SampleType.RUN_SESSION, batchSize);
        moveSamplesOfType(list, SampleType.DAILY_SESSION, batchSize);
        moveSamplesOfType(list, null, batchSize);
        collectIncludedResources(list, included);
    }

    /**
     * Gathers the ids referenced by every relationship except the SAMPLES kind, then moves pending
     * bulk attributes with those ids into included; attributes not referenced by this batch stay
     * pending for a later page.
     */
    private void collectIncludedResources(List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> included) {
        // collect included data of bulk sessions first
        List<String> includedIds = new ArrayList<>(samples.size());

        for (Resource<SampleAttributes> r : samples) {
            Relationships relationships = r.getRelationships();

            if (relationships == null || relationships.getRelationship() == null || relationships.getRelationship().isEmpty()) {
                // no relationships --> skip
                continue;
            }

            for (Map.Entry<String, Relationship> relationshipEntry : relationships.getRelationship().entrySet()) {
                if (RelationshipType.parse(relationshipEntry.getKey()) == RelationshipType.SAMPLES) {
                    // skip primary data
                    continue;
                }

                Relationship relationship = relationshipEntry.getValue();
                if (relationship == null) {
                    continue;
                }

                List<Data> data = relationship.getData();

                if (data == null || data.isEmpty()) {
                    continue;
                }

                for (Data d : data) {
                    includedIds.add(d.getId());
                }
            }
        }

        for (Resource<Attributes> a : pendingAttributes) {
            if (includedIds.contains(a.getId())) {
                included.add(a);
            }
        }

        // remove collected attributes
        pendingAttributes.removeAll(included);
    }

    /**
     * Returns at once when the batch is already full; removeAll compares by equality, so any
     * pending entry equal to one in the batch is removed too.
     */
    private void moveSamplesOfType(List<Resource<SampleAttributes>> structure, SampleType sampleType, int batchSize) {
        if (structure.size() >= batchSize) {
            return;
        }

        for (Resource<SampleAttributes> s : pendingSamples) {
            if (sampleType == null || SampleType.parse(s) == sampleType) {
                structure.add(s);

                if (structure.size() >= batchSize) {
                    break;
                }
            }
        }

        // remove moved samples
        pendingSamples.removeAll(structure);
    }

    private boolean hasNoPendingSamples() {
        return pendingSamples.isEmpty();
    }

}
