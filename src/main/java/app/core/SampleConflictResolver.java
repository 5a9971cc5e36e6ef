/*
 * Decides how each resource in a sync response is handled against local sample data.
 * handleResource splits resources by attribute kind, then routeResource and processTraceResource
 * compare the server version with the local SampleInfo. When errors were reported for that id,
 * they instead map each error code to a create, update or delete queue call, or to a store call. A
 * trace resource can only be handled after onSampleIdsCollected has run, because its local match
 * is read from the map that method fills, which is null before then. Error entries are flagged
 * handled only for the codes a handler recognizes, so the rest stay visible as unhandled.
 */
package app.core;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.photo.PhotoAttributes;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Specializes the generic sync processor for SampleDataSource: the inherited store, error lookup
 * and queue methods are used here, while this class supplies the per-resource decisions.
 */
class SampleConflictResolver extends SampleSyncProcessor<SampleDataSource> {
    /**
     * Local sample infos keyed first by resource id and then by sample type, so one id can match a
     * different local record per type; only the trace branch of handleResource reads it.
     */
    private Map<String, Map<SampleType, SampleInfo>> samplesByType;

    /**
     * Kept here because handleDailySessionStatus needs it to query the store for one day's local
     * samples.
     */
    private final long userId;

    public SampleConflictResolver(SampleDataSource repository, long userId, SampleSyncListener listener) {
        super(repository, userId, listener);
        this.userId = userId;
    }

    @Override
    protected void onSampleIdsCollected(List<String> sampleIds) {
        samplesByType = store.getSampleInfos(sampleIds);

        // A null result becomes an empty map so the trace lookup in handleResource can call get
        // directly; an id with no local entry then simply yields null info.
        if (samplesByType == null) {
            samplesByType = Collections.emptyMap();
        }
    }

    @Override
    protected void handleSampleError(SampleInfo relatedSample) {
        // A failed sample is removed locally, whereas handleRelatedSampleError below saves the
        // related sample instead.
        store.deleteSample(relatedSample);
    }

    @Override
    protected void handleRelatedSampleError(SampleInfo relatedSample) {
        store.saveSample(relatedSample);
    }

    @Override
    protected void handleResource(Resource<?> r, SampleInfo info) {
        // The attribute class picks the path, the first matching check wins, and attributes
        // matching none of the three checks are ignored.
        Attributes a = r.getAttributes();

        if (a instanceof SampleAttributes) {
            SampleAttributes attributes = (SampleAttributes) a;

            // Only a positive deletedAt counts as a server deletion; null, zero or a negative
            // value falls through to routeResource as a live sample.
            if (attributes.getDeletedAt() != null && attributes.getDeletedAt() > 0) {
                // marked as deleted: remove it if it exists locally
                if (info != null) {
                    queueDeletedResource(r);
                }
            } else {
                routeResource((Resource<SampleAttributes>) r, info);
            }
        } else if (a instanceof TraceAttributes) {
            // The info argument is not used for traces: the local match comes from the cached map
            // by id and by the type parsed from the resource, and is null when either level has no
            // entry.
            Map<SampleType, SampleInfo> tmp = samplesByType.get(r.getId());
            SampleInfo relatedSampleInfo = tmp != null ? tmp.get(SampleType.parse(r)) : null;
            processTraceResource((Resource<Attributes>) r, relatedSampleInfo);
        } else if (a instanceof PhotoAttributes) {
            // Photos are created or updated purely by whether a local record exists, with no
            // version comparison.
            if (info == null) {
                queueCreatedResource(r);
            } else {
                queueUpdatedResource(r);
            }
        }
    }

    /**
     * When errors exist for this id, every entry goes to the handler for the resource's type.
     * Otherwise the version decides: server version 3 against local 2 queues an update, 2 against
     * 2 or 1 does nothing, and missing local info queues a create.
     */
    private void routeResource(Resource<SampleAttributes> r, SampleInfo info) {
        List<SyncErrorEntry> errors = getErrorsForId(r.getId());
        if (errors != null && !errors.isEmpty()) {
            for (SyncErrorEntry ce : errors) {
                // A type with no branch below leaves the entry's handled flag exactly as it was.
                SampleType type = SampleType.parse(r);
                if (type == SampleType.DAILY_SESSION) {
                    handleDailySessionStatus(r, info, ce);
                } else if (type == SampleType.DAILY_STEP_SESSION) {
                    handleDailyStepStatus(r, info, ce);
                } else if (type == SampleType.RUN_SESSION) {
                    handleRunSessionStatus(r, info, ce);
                } else if (type == SampleType.SLEEP_SESSION) {
                    handleSleepSessionStatus(r, info, ce);
                } else if (type == SampleType.MOOD_SAMPLE) {
                    handleMoodSampleStatus(r, info, ce);
                } else if (type == SampleType.TIMEZONE_SAMPLE) {
                    handleTimezoneStatus(r, info, ce);
                } else if (type == SampleType.CONSUMPTION_SAMPLE) {
                    handleConsumptionStatus(r, info, ce);
                }
            }
        } else {
            if (info == null) {
                queueCreatedResource(r);
            } else if (r.getAttributes().getVersion() > info.getVersion()) {
                queueUpdatedResource(r);
            }
        }
    }

    /**
     * Each status handler sets handled first and clears it in its final else, so only the codes it
     * names count as handled.
     */
    private void handleDailySessionStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        // The cast assumes every DAILY_SESSION resource carries DailySessionAttributes; the day's
        // samples are looked up by that session's calendar year, month and day, and a null list
        // skips the deletions but still re-creates the session.
        if (entry.code.equals("DAILY_SESSION_ALREADY_EXISTS")) {
            DailySessionAttributes attributes = (DailySessionAttributes) resource.getAttributes();

            List<Resource<SampleAttributes>> samples = store.getSamples(userId, attributes.getCalendarYear(), attributes.getCalendarMonth(), attributes.getCalendarDay());

            if (samples != null) {
                for (Resource<SampleAttributes> r : samples) {
                    queueDeletedResource(r);
                }
            }

            // drop the local sessions of that day and let the server recalculate them
            attributes.setRecalculate(true);

            queueCreatedResource(resource);
        } else if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            // A version mismatch and an existing sample are both answered by resending the server
            // resource as an update.
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            queueUpdatedResource(resource);
        } else if (entry.code.equals("RELATED_SAMPLE_CORRUPT")) {
            ((DailySessionAttributes) resource.getAttributes()).setRecalculate(true);
            // The recalculate flag is set on the attributes before queueing, so it travels with
            // this update.
            queueUpdatedResource(resource);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Step and timezone sessions treat an existing sample as already in sync and only mark the
     * local info synced, sending nothing.
     */
    private void handleDailyStepStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * On a version mismatch a positive local deletedAt overwrites the resource's value before the
     * update is queued; for example, local deletedAt 5000 replaces whatever the server copy held,
     * while zero or missing info leaves it unchanged.
     */
    private void handleRunSessionStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            // keep the local deletion timestamp
            if (info != null && info.getDeletedAt() > 0) {
                resource.getAttributes().setDeletedAt(info.getDeletedAt());
            }
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Same logic as handleRunSessionStatus, applied to sleep sessions.
     */
    private void handleSleepSessionStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            // keep the local deletion timestamp
            if (info != null && info.getDeletedAt() > 0) {
                resource.getAttributes().setDeletedAt(info.getDeletedAt());
            }
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Same logic as handleRunSessionStatus, applied to mood samples.
     */
    private void handleMoodSampleStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            // keep the local deletion timestamp
            if (info != null && info.getDeletedAt() > 0) {
                resource.getAttributes().setDeletedAt(info.getDeletedAt());
            }
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Same logic as handleRunSessionStatus, applied to consumption samples.
     */
    private void handleConsumptionStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            // keep the local deletion timestamp
            if (info != null && info.getDeletedAt() > 0) {
                resource.getAttributes().setDeletedAt(info.getDeletedAt());
            }
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Same as handleDailyStepStatus: an existing sample only marks the local info synced.
     */
    private void handleTimezoneStatus(Resource<SampleAttributes> resource, SampleInfo info, SyncErrorEntry entry) {
        entry.handled = true;
        if (entry.code.equals("SAMPLE_VERSION_MISMATCH")) {
            queueUpdatedResource(resource);
        } else if (entry.code.equals("SAMPLE_ALREADY_EXISTS")) {
            store.markSampleSynced(info);
        } else {
            entry.handled = false;
        }
    }

    /**
     * Traces use their own code set: a version mismatch resends as an update, a daily-session
     * clash resends as a creation, and other codes stay unhandled. Without errors the version rule
     * matches routeResource.
     */
    private void processTraceResource(Resource<Attributes> r, SampleInfo info) {
        List<SyncErrorEntry> errors = getErrorsForId(r.getId());

        if (errors != null && !errors.isEmpty()) {
            for (SyncErrorEntry e : errors) {
                e.handled = true;

                if (e.code.equals("SAMPLE_VERSION_MISMATCH")) {
                    queueUpdatedResource(r);
                } else if (e.code.equals("DAILY_SESSION_ALREADY_EXISTS")) {
                    queueCreatedResource(r);
                } else {
                    e.handled = false;
                }
            }
        } else {
            if (info == null) {
                queueCreatedResource(r);
            } else if (((TraceAttributes) r.getAttributes()).getVersion() > info.getVersion()) {
                queueUpdatedResource(r);
            }

        }
    }
}
