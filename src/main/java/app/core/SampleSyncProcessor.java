/*
 * Turns one sync response into added, updated and deleted resource sets plus a SyncOutcome.
 * processSyncResponse resets per-call state, indexes errors by sample id, reports them to the
 * listener, strips null entries and frozen daily sessions, routes the data list and then the
 * included list, turns errors left unhandled into flags and hooks, and finally hands the three
 * sets to the store. APPLICATION resources are routed here; every other supported type goes to the
 * subclass's handleResource, which can queue resources and read errors through the protected
 * helpers. The lists and error map are instance fields reused by every call, so calls must not
 * overlap.
 */
package app.core;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.errors.ErrorMeta;
import com.dradatro.android.network.sample.data.errors.LoadTooHighErrorMeta;
import com.dradatro.android.network.sample.data.errors.SampleError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

abstract class SampleSyncProcessor<T extends SampleStore> {

    /**
     * 3600000 ms is one hour, used when a SERVICE_UNAVAILABLE error gives no retry time.
     */
    private static final long DEFAULT_RETRY_TIME_MILLIS = 3600000L;

    protected final T store;
    private final List<Resource<?>> syncSetAdded = new LinkedList<Resource<?>>();
    private final List<Resource<?>> syncSetUpdated = new LinkedList<Resource<?>>();
    private final List<Resource<?>> syncSetDeleted = new LinkedList<Resource<?>>();
    private final Map<String, List<SyncErrorEntry>> errorsById = new HashMap<String, List<SyncErrorEntry>>();
    private final long syncTime;
    private final SampleSyncListener listener;
    private SyncOutcome syncResult;

    /**
     * The syncTime argument, not the constructor's value, is what reaches store.applySync;
     * getSyncTime still returns the constructor's value.
     */
    public final SyncOutcome processSyncResponse(long syncTime, SampleStructure event, boolean isFromPush) {

        resetState();

        // collect and analyze errors
        if (event.getErrors() != null && !event.getErrors().isEmpty()) {
            // Set from the raw list, so a response whose errors are all later dropped as invalid
            // still counts as having errors.
            syncResult.hasErrors = true;
        }
        processErrors(event.getErrors());
        // putAll copies the map but shares the entry lists, so handled flags changed later are
        // visible through the returned outcome.
        syncResult.errorsBySampleId.putAll(errorsById);

        // report errors if necessary
        reportErrors();

        // collect samples from response
        final List<Resource<SampleAttributes>> data = event.getData();
        // Reporting happens before routing, so the listener also sees errors that routeResource
        // later consumes, such as SAMPLE_ALREADY_EXISTS.
        final List<Resource<Attributes>> included = event.getIncluded();

        // remove null entries and frozen daily sessions
        removeNullEntries(data);
        // Nulls go first because the frozen-session scan and processResources call methods on each
        // entry.
        removeNullEntries(included);
        // Only runs when both lists are present; if included is null, frozen daily sessions in
        // data stay in and are processed.
        removeDuplicateIncluded(data, included);

        // process samples
        processResources(data);
        // Data is processed before included, so a resource appearing in both lists is seen twice;
        // the queue helpers skip a second copy but routeResource does not check.
        processResources(included);

        // adjust sync status and apply results
        applyErrorFlags();

        // isFromPush is passed as the store's last-sync-loop flag; a false result marks the
        // outcome for retry.
        boolean result = store.applySync(syncTime, syncSetAdded, syncSetUpdated, syncSetDeleted, isFromPush);
        syncResult.needsRetry = !result;

        return syncResult;
    }

    // define how a certain sample must be handled (e.g. create/update)
    protected abstract void handleResource(Resource<?> resource, SampleInfo sampleInfo);

    // loads existing samples for the given resources, then routes every resource
    private void processResources(List<? extends Resource<? extends Attributes>> resources) {

        // Nothing to load or route for an empty or missing list, and onSampleIdsCollected is not
        // called.
        if (resources == null || resources.isEmpty()) {
            return;
        }

        // collect ids and load samples
        final List<String> ids = new LinkedList<String>();
        // getId is called before the null check further down, so this relies on removeNullEntries
        // having run.
        for (Resource<? extends Attributes> resource : resources) {
            ids.add(resource.getId());
        }
        Map<String, SampleInfo> repoCache = store.getSamplesByIds(ids);
        if (repoCache == null) {
            // A null from the store is treated as no known samples, so every APPLICATION resource
            // is then routed as new.
            repoCache = Collections.emptyMap();
        }

        // Ids of UNKNOWN-type resources are included here and in the store lookup even though
        // those resources are skipped below.
        onSampleIdsCollected(ids);

        for (Resource<? extends Attributes> resource : resources) {
            if (resource == null) {
                continue;
            }

            final SampleType type = SampleType.parse(resource);
            if (SampleType.UNKNOWN == type) {
                // we only want to process supported types
                continue;
            }

            SampleInfo sampleInfo = repoCache.get(resource.getId());
            // APPLICATION resources are placed by routeResource; every other supported type is
            // left to the subclass.
            if (type == SampleType.APPLICATION) {
                routeResource(resource, sampleInfo);
            } else {
                handleResource(resource, sampleInfo);
            }
        }
    }

    // adds all errors to the errorsById map which has the id of the entity as key
    private void processErrors(List<SampleError> sampleErrors) {

        if (sampleErrors == null || sampleErrors.isEmpty()) {
            return;
        }
        for (SampleError sampleError : sampleErrors) {
            // Entries without a non-empty code and status are dropped entirely: not indexed, not
            // reported, not counted in the flags.
            if (sampleError == null || sampleError.getCode() == null || sampleError.getCode().isEmpty() || sampleError.getStatus() == null || sampleError.getStatus().isEmpty()) {
                continue;
            }

            final String errorCode = sampleError.getCode();
            final String errorMessage = sampleError.getDetail();
            final String errorStatus = sampleError.getStatus();
            final ErrorMeta meta = sampleError.getMeta();

            // One entry is made per source id, all sharing code, detail, status and meta; an error
            // naming ids a and b gives a to [entry] and b to [entry].
            if (sampleError.getSource() != null && sampleError.getSource().getData() != null && !sampleError.getSource().getData().isEmpty()) {
                for (Data data : sampleError.getSource().getData()) {
                    final String id = data.getId();

                    SyncErrorEntry errorEntry = new SyncErrorEntry();
                    errorEntry.code = errorCode;
                    errorEntry.detail = errorMessage;
                    errorEntry.sampleId = id;
                    errorEntry.status = errorStatus;
                    // The type comes from the source reference itself, not from any resource in
                    // the response.
                    errorEntry.sampleType = SampleType.parse(data.getType());
                    errorEntry.meta = meta;

                    List<SyncErrorEntry> entryList = errorsById.get(id);
                    if (entryList == null) {
                        entryList = new LinkedList<SyncErrorEntry>();
                        errorsById.put(id, entryList);
                    }
                    entryList.add(errorEntry);
                }
            } else {
                // no source attribute defined, the error is stored under the null key
                SyncErrorEntry errorEntry = new SyncErrorEntry();
                errorEntry.code = errorCode;
                errorEntry.detail = errorMessage;
                errorEntry.status = errorStatus;
                errorEntry.sampleType = SampleType.UNKNOWN;
                errorEntry.meta = meta;

                // HashMap accepts a null key, so all source-less errors share one list, with
                // sampleId left null.
                List<SyncErrorEntry> entryList = errorsById.get(null);
                if (entryList == null) {
                    entryList = new LinkedList<SyncErrorEntry>();
                    errorsById.put(null, entryList);
                }
                entryList.add(errorEntry);
            }
        }
    }

    private void removeNullEntries(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Removal goes through the iterator, so the list passed in must be modifiable.
        for (Iterator<?> iterator = list.iterator(); iterator.hasNext(); ) {
            Object entry = iterator.next();
            if (entry == null) {
                iterator.remove();
            }
        }
    }

    // removes frozen daily sessions from both lists and any included resource that shares their ids
    private void removeDuplicateIncluded(List<Resource<SampleAttributes>> data, List<Resource<Attributes>> included) {
        if (data == null || included == null) {
            return;
        }
        // Each collect call also removes frozen sessions from its own list, so afterwards neither
        // list holds them.
        List<String> sessionIds = new LinkedList<String>();
        sessionIds.addAll(collectFrozenSessionIds(data));
        sessionIds.addAll(collectFrozenSessionIds(included));
        for (Iterator<Resource<Attributes>> iterator = included.iterator(); iterator.hasNext(); ) {
            Resource<Attributes> resource = iterator.next();
            // Any included resource whose id matches a frozen session from either list is removed
            // too; a data session s1 that is frozen drops an included resource with id s1 of any
            // type.
            if (sessionIds.contains(resource.getId())) {
                iterator.remove();
            }
        }
    }

    // removes frozen daily sessions from the given list and returns their ids
    private List<String> collectFrozenSessionIds(List<? extends Resource<? extends Attributes>> resources) {
        if (resources == null || resources.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> sessionIds = new LinkedList<String>();
        for (Iterator<? extends Resource<? extends Attributes>> iterator = resources.iterator(); iterator.hasNext(); ) {
            Resource<? extends Attributes> res = iterator.next();
            SampleType sampleType = SampleType.parse(res);
            if (sampleType == SampleType.DAILY_SESSION) {
                // The cast assumes a DAILY_SESSION resource always carries DailySessionAttributes.
                DailySessionAttributes attributes = (DailySessionAttributes) res.getAttributes();
                Long frozenAt = attributes.getFrozenAt();
                // Only a positive frozen time counts as frozen; null, zero or negative values keep
                // the session.
                if (frozenAt != null && frozenAt > 0) {
                    sessionIds.add(res.getId());
                    iterator.remove();
                }
            }
        }
        return sessionIds;
    }

    /**
     * Marks every error that is not handled yet as handled, flags critical errors and passes the affected
     * samples to the matching error hook.
     */
    private void applyErrorFlags() {
        final Iterator<List<SyncErrorEntry>> allEntriesForAllIds = errorsById.values().iterator();
        while (allEntriesForAllIds.hasNext()) {
            // collect flags for all sampleErrors
            List<SyncErrorEntry> entriesForId = allEntriesForAllIds.next();
            for (SyncErrorEntry syncError : entriesForId) {
                // Entries already consumed by routeResource or by a previous pass are skipped.
                if (syncError.handled) {
                    continue;
                }
                // Marked before the code check, so even an entry with no code is visited only
                // once.
                syncError.handled = true;
                if (syncError.code == null) {
                    continue;
                }

                // The critical check is independent of the hook chosen below, so
                // SERVICE_UNAVAILABLE and API_DEPRECATED both set the flag and also take their own
                // branch.
                if (isCriticalError(syncError)) {
                    syncResult.hasCriticalError = true;
                }

                // For source-less errors this SampleInfo has a null id and type UNKNOWN.
                SampleInfo sampleInfo = new SampleInfo(syncError.sampleType);
                sampleInfo.setSampleId(syncError.sampleId);

                // Codes matched by no branch, such as BAD_REQUEST or SAMPLE_VERSION_MISMATCH on a
                // non-APPLICATION resource, only affect the flags.
                if (syncError.code.equals("SAMPLE_MISSING_MANDATORY")) {
                    handleSampleError(sampleInfo);
                } else if (syncError.code.equals("SAMPLE_UNKNOWN_TYPE")) {
                    handleSampleError(sampleInfo);
                } else if (syncError.code.equals("SAMPLE_UNKNOWN_ATTRIBUTE")) {
                    handleSampleError(sampleInfo);
                } else if (syncError.code.equals("TIME_FORMAT")) {
                    handleSampleError(sampleInfo);
                } else if (syncError.code.equals("SAMPLE_OPERATION_NOT_ALLOWED")) {
                    handleSampleError(sampleInfo);

                } else if (syncError.code.equals("SPORT_TYPE")) {
                    handleSampleError(sampleInfo);

                } else if (syncError.code.equals("APPLICATION")) {
                    handleSampleError(sampleInfo);

                } else if (syncError.code.equals("RELATED_SAMPLE_CORRUPT")) {
                    handleRelatedSampleError(sampleInfo);
                } else if (syncError.code.equals("RELATED_SAMPLE_MISSING")) {
                    handleRelatedSampleError(sampleInfo);

                } else if (syncError.code.equals("API_DEPRECATED")) {
                    markApiDeprecated();

                } else if (syncError.code.equals("SERVICE_UNAVAILABLE")) {
                    // save retry after time for later use
                    if (syncError.meta == null) {
                        // Meta of any other type leaves retryAfterMillis unchanged, -1 unless an
                        // earlier error set it; with several such errors the last one visited
                        // wins.
                        syncResult.retryAfterMillis = DEFAULT_RETRY_TIME_MILLIS;
                    } else if (syncError.meta instanceof LoadTooHighErrorMeta) {
                        Long retryAfterMillis = ((LoadTooHighErrorMeta) syncError.meta).getRetryAfter();
                        if (retryAfterMillis == null) {
                            retryAfterMillis = DEFAULT_RETRY_TIME_MILLIS;
                        }
                        syncResult.retryAfterMillis = retryAfterMillis;
                    }
                }
            }
        }
    }

    // error codes that mark the sync result as critically failed
    private boolean isCriticalError(SyncErrorEntry error) {
        // Callers pass only entries whose code is non-null, so the comparisons below cannot fail
        // on a null code.
        if (error == null) {
            return false;
        }
        return error.code.equals("CRITERIA_MISSING_MANDATORY") ||
                error.code.equals("BAD_REQUEST") ||
                error.code.equals("SYNC_ADD") ||
                error.code.equals("SYNC_UPDATE") ||
                error.code.equals("UNEXPECTED") ||
                error.code.equals("TRACE") ||
                error.code.equals("SERVICE_UNAVAILABLE") ||
                error.code.equals("API_DEPRECATED");
    }

    private void resetState() {
        syncSetAdded.clear();
        syncSetUpdated.clear();
        syncSetDeleted.clear();
        errorsById.clear();
        // A new outcome per call means an outcome returned earlier is not changed by later calls.
        syncResult = new SyncOutcome();
    }

    // distributes a resource either to syncSetAdded or syncSetUpdated depending on if it is present on the device or not - also handles SAMPLE_VERSION_MISMATCH error.
    private void routeResource(Resource<?> sample, SampleInfo repoCache) {

        final String sampleId = sample.getId();

        // Errors are looked up by resource id, so only errors whose source named this resource
        // affect routing.
        List<SyncErrorEntry> errors = errorsById.get(sampleId);
        if (errors == null || errors.isEmpty()) {
            // With no errors, presence in the store decides between add and update.
            if (repoCache == null) {
                syncSetAdded.add(sample);
            } else {
                // Unlike the queue helpers, this path leaves dataChanged and
                // earliestSampleStartTime untouched and has no duplicate check.
                syncSetUpdated.add(sample);
            }
        } else {
            // errors for sample found
            for (SyncErrorEntry syncError : errors) {
                syncError.handled = true;
                // A version mismatch consumes the error without queueing the resource, so it is
                // neither added nor updated this round.
                if (syncError.code.equals("SAMPLE_VERSION_MISMATCH")) {
                    // do nothing
                } else if (syncError.code.equals("SAMPLE_ALREADY_EXISTS")) {
                    // the sample already exists, so it is treated as an update
                    syncSetUpdated.add(sample);
                } else {
                    // all other errors are left for applyErrorFlags
                    syncError.handled = false;
                }
            }
        }
    }

    /**
     * Returns the live list or null, so a subclass setting handled on an entry keeps it out of
     * applyErrorFlags.
     */
    protected List<SyncErrorEntry> getErrorsForId(String sampleId) {
        return errorsById.get(sampleId);
    }

    protected void queueCreatedResource(Resource<?> resource) {
        if (resource == null) {
            return;
        }
        // The duplicate check uses Resource.equals over this list only; the same resource may
        // still sit in another set.
        if (syncSetAdded.contains(resource)) {
            return;
        }
        syncSetAdded.add(resource);
        markDataChanged();
        // Only sample attributes carry a start time; other attribute types queue without touching
        // it.
        if (resource.getAttributes() instanceof SampleAttributes) {
            SampleAttributes attributes = (SampleAttributes) resource.getAttributes();
            updateEarliestStartTime(attributes.getStartTime());
        }
    }

    protected void queueUpdatedResource(Resource<?> resource) {
        if (resource == null) {
            return;
        }
        if (syncSetUpdated.contains(resource)) {
            return;
        }
        syncSetUpdated.add(resource);
        markDataChanged();
        if (resource.getAttributes() instanceof SampleAttributes) {
            SampleAttributes attributes = (SampleAttributes) resource.getAttributes();
            updateEarliestStartTime(attributes.getStartTime());
        }
    }

    protected void queueDeletedResource(Resource<?> resource) {
        if (resource == null) {
            return;
        }
        if (syncSetDeleted.contains(resource)) {
            return;
        }
        syncSetDeleted.add(resource);
        markDataChanged();
        if (resource.getAttributes() instanceof SampleAttributes) {
            SampleAttributes attributes = (SampleAttributes) resource.getAttributes();
            updateEarliestStartTime(attributes.getStartTime());
        }
    }

    protected void updateEarliestStartTime(long startTime) {
        // The outcome starts at Long.MAX_VALUE, so the first time always replaces it; queueing 500
        // then 300 leaves 300.
        if (startTime < syncResult.earliestSampleStartTime) {
            syncResult.earliestSampleStartTime = startTime;
        }
    }

    protected void markDataChanged() {
        syncResult.dataChanged = true;
    }

    protected void markApiDeprecated() {
        syncResult.apiDeprecated = true;
    }

    protected void handleSampleError(SampleInfo sampleInfo) {
        // noop
    }

    protected void handleRelatedSampleError(SampleInfo sampleInfo) {
        // noop
    }

    /**
     * Called with the ids of all resources of a list before they are processed
     *
     * @param ids The collected resource ids.
     */
    protected void onSampleIdsCollected(List<String> ids) {
        // noop
    }

    protected void reportErrors() {
        if (listener == null) {
            return;
        }
        // Entries are reported per sample id, with a null id for errors that named no source.
        if (errorsById == null || errorsById.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<SyncErrorEntry>> entry : errorsById.entrySet()) {
            String sampleId = entry.getKey();
            for (SyncErrorEntry error : entry.getValue()) {
                listener.onSampleEvent(sampleId, error.sampleType, error.code);
            }
        }
    }

    protected long getSyncTime() {
        // Value given to the constructor, which may differ from the time passed to
        // processSyncResponse.
        return syncTime;
    }

    protected static final class SyncErrorEntry {
        protected String sampleId;
        protected SampleType sampleType;
        protected String code;
        protected String detail;
        protected String status;
        /**
         * Set by routeResource or applyErrorFlags once the entry is consumed; routeResource sets
         * it back to false for codes it leaves alone.
         */
        protected boolean handled = false;
        protected ErrorMeta meta;

        @Override
        public String toString() {
            return "SyncError [sampleId=" + sampleId + ", code=" + code + ", detail=" + detail + ", status=" + status + ", type=" + sampleType + ", handled=" + handled + "]";
        }
    }

    static class SyncOutcome {
        boolean hasErrors = false;
        boolean hasPartialErrors = false;
        boolean dataChanged = false;
        boolean hasCriticalError = false;
        boolean needsRetry = false;
        boolean apiDeprecated = false;
        /**
         * Long.MAX_VALUE means no queued sample supplied a start time, and a retryAfterMillis of
         * -1 means no retry time was given.
         */
        long earliestSampleStartTime = Long.MAX_VALUE;
        long retryAfterMillis = -1L;
        final Map<String, List<SyncErrorEntry>> errorsBySampleId = new HashMap<String, List<SyncErrorEntry>>();

        public void mergeFrom(SyncOutcome other) {
            if (other == null) {
                return;
            }

            // Flags are ORed, the start time takes the minimum and the retry time the maximum;
            // merging -1 with 3600000 gives 3600000.
            this.hasErrors |= other.hasErrors;
            this.hasPartialErrors |= other.hasPartialErrors;
            this.dataChanged |= other.dataChanged;
            this.hasCriticalError |= other.hasCriticalError;
            this.needsRetry |= other.needsRetry;
            this.apiDeprecated |= other.apiDeprecated;
            if (other.earliestSampleStartTime < earliestSampleStartTime) {
                earliestSampleStartTime = other.earliestSampleStartTime;
            }
            if (other.retryAfterMillis > retryAfterMillis) {
                retryAfterMillis = other.retryAfterMillis;
            }
            // On a shared sample id the other outcome's list replaces this one's rather than being
            // appended.
            errorsBySampleId.putAll(other.errorsBySampleId);
        }
    }

    public SampleSyncProcessor(T store, long syncTime, SampleSyncListener listener) {
        this.store = store;
        this.syncTime = syncTime;
        this.listener = listener;
    }
}
