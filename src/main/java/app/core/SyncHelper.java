/*
 * Builds the upload payload of one user's samples: addSampleResources fills the caller's data list
 * with sample resources read from SampleDatabase and the included list with related and derived
 * resources. Samples are gathered on one of two paths: when sampleIds is null or empty every
 * pending sample of userId is taken, otherwise the path starts from the daily sessions with those
 * ids and fetches other kinds by the ids their relations reference. Relations of samples whose
 * deletedAt is -1 are merged into one map keyed by relationship type, which addIncludedResources
 * turns into trace and application lookups added without duplicates. Daily sessions and local
 * daily step sessions then get trace resources built from quantified traces, versioned and linked
 * into their relationships. The sampleTypes filter, applied through isTypeRequested, limits which
 * kinds are gathered, and no types means all.
 */
package app.core;

import o.SampleDatabase;

import android.content.Context;
import android.util.Pair;

import com.dradatro.android.contentProvider.sample.tables.ConsumptionSample;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.dailystepsession.DailyStepSessionAttributes;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only settings fixed at construction; each addSampleResources call builds its own
 * relationship map, so calls share no collected state.
 */
public class SyncHelper {

    private final Context context;
    /**
     * Always positive, because the constructor rejects zero and negative ids.
     */
    private final long userId;
    /**
     * Null or empty selects the unfiltered path in collectSampleRelations; otherwise these ids
     * pick the daily sessions the filtered path starts from.
     */
    private final List<String> sampleIds;
    /**
     * Obtained from SampleDatabase.getInstance with the application context stored below.
     */
    private final SampleDatabase repository;
    /**
     * Null or empty means every sample type is requested; see isTypeRequested.
     */
    private final SampleType[] sampleTypes;

    public SyncHelper(Context context, long userId, List<String> sampleIds, SampleType... sampleTypes) {
        // Checked before the context is touched, so an invalid id throws without reaching the
        // database.
        if (userId <= 0) {
            throw new IllegalArgumentException("invalid userId is NOT allowed!");
        }

        // Keeps the application context instead of the passed one, so this helper holds no
        // reference to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.sampleIds = sampleIds;
        this.repository = SampleDatabase.getInstance(this.context);
        this.sampleTypes = sampleTypes;
    }

    /**
     * Both lists are changed in place: data receives sample resources and included receives trace,
     * application and derived trace resources. A null list throws IllegalArgumentException before
     * anything is added.
     */
    public final void addSampleResources(List<Resource<SampleAttributes>> data, List<Resource<Attributes>> included) {
        if (data == null) {
            throw new IllegalArgumentException("data MUST NOT be null!");
        }
        if (included == null) {
            throw new IllegalArgumentException("included MUST NOT be null!");
        }

        // Filled by collectSampleRelations and read by addIncludedResources, so these two calls
        // must stay in this order; swapped, the map would still be empty and no trace or
        // application resources would be included.
        Map<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> relationships = new HashMap<>();
        collectSampleRelations(data, relationships);
        addIncludedResources(included, relationships);

        String sampleId;
        SampleType sampleType;

        // Derived traces are gathered apart and appended to included only after the loop, without
        // the duplicate check that addIncludedResources applies.
        List<Resource<Attributes>> traceResources = new LinkedList<>();
        // Iterates every entry of data, both those the caller passed in and those the collection
        // step just added.
        for (Resource<SampleAttributes> resource : data) {
            sampleId = resource.getId();
            sampleType = SampleType.parse(resource);

            // Daily sessions get four derived traces built from aggregated quantified traces that
            // fall in the session's start and end time.
            if (sampleType == SampleType.DAILY_SESSION) {
                DailySessionAttributes dailySessionAttributes = (DailySessionAttributes) resource.getAttributes();
                List<QuantifiedTraceSchema.QuantifiedTrace> quantifiedTraces = repository.getQuantifiedTraces(
                        userId,
                        dailySessionAttributes.getStartTime(),
                        dailySessionAttributes.getEndTime(),
                        QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace);

                // With no quantified traces in the window the session gets no derived traces and
                // its relationships are left untouched.
                if (quantifiedTraces.isEmpty()) {
                    continue;
                }

                // Relationships are created only once traces exist, so the put calls below always
                // have a target.
                if (resource.getRelationships() == null) {
                    resource.setRelationships(new Relationships());
                }

                // One lookup by the session id serves all four traces; setTraceVersion picks the
                // entry matching each trace's type.
                List<TraceVersionTables.TraceVersion> traceVersions = repository.getTraceVersions(resource.getId());
                // buildTraceResource may return null, so setTraceVersion, which returns on null,
                // runs before the null check, and the trace is linked only when present. Putting
                // under the type's JSON key replaces any relationship already stored under that
                // key.
                Resource<Attributes> dailyStepTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.DAILY_STEP_TRACE);
                setTraceVersion(dailyStepTrace, traceVersions);
                if (dailyStepTrace != null) {
                    traceResources.add(dailyStepTrace);
                    resource.getRelationships().getRelationship().put(
                            RelationshipType.DAILY_STEP_TRACE.getJsonKey(),
                            buildRelationship(dailyStepTrace, RelationshipType.DAILY_STEP_TRACE));
                }

                Resource<Attributes> dailyActiveTimeTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.DAILY_ACTIVE_TIME_TRACE);
                setTraceVersion(dailyActiveTimeTrace, traceVersions);
                if (dailyActiveTimeTrace != null) {
                    traceResources.add(dailyActiveTimeTrace);
                    resource.getRelationships().getRelationship().put(
                            RelationshipType.DAILY_ACTIVE_TIME_TRACE.getJsonKey(),
                            buildRelationship(dailyActiveTimeTrace, RelationshipType.DAILY_ACTIVE_TIME_TRACE));
                }

                Resource<Attributes> dailyCaloriesTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.DAILY_CALORIES_TRACE);
                setTraceVersion(dailyCaloriesTrace, traceVersions);
                if (dailyCaloriesTrace != null) {
                    traceResources.add(dailyCaloriesTrace);
                    resource.getRelationships().getRelationship().put(
                            RelationshipType.DAILY_CALORIES_TRACE.getJsonKey(),
                            buildRelationship(dailyCaloriesTrace, RelationshipType.DAILY_CALORIES_TRACE));
                }

                Resource<Attributes> dailyDistanceTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.DAILY_DISTANCE_TRACE);
                setTraceVersion(dailyDistanceTrace, traceVersions);
                if (dailyDistanceTrace != null) {
                    traceResources.add(dailyDistanceTrace);
                    resource.getRelationships().getRelationship().put(
                            RelationshipType.DAILY_DISTANCE_TRACE.getJsonKey(),
                            buildRelationship(dailyDistanceTrace, RelationshipType.DAILY_DISTANCE_TRACE));
                }
            } else if (sampleType == SampleType.DAILY_STEP_SESSION) {
                // Only daily step sessions the repository reports as local get derived traces;
                // others pass through unchanged.
                if (repository.isDailyStepSessionLocal(sampleId)) {
                    DailyStepSessionAttributes dailyStepSessionAttributes = (DailyStepSessionAttributes) resource.getAttributes();
                    // Unlike the daily session branch this reads the non-aggregated
                    // QuantifiedTrace type, and four quantized traces are built from it.
                    List<QuantifiedTraceSchema.QuantifiedTrace> quantifiedTraces = repository.getQuantifiedTraces(
                            userId,
                            dailyStepSessionAttributes.getStartTime(),
                            dailyStepSessionAttributes.getEndTime(),
                            QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);

                    if (quantifiedTraces.isEmpty()) {
                        continue;
                    }

                    if (resource.getRelationships() == null) {
                        resource.setRelationships(new Relationships());
                    }

                    List<TraceVersionTables.TraceVersion> traceVersions = repository.getTraceVersions(resource.getId());
                    Resource<Attributes> quantizedActiveTimeTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.QUANTIZED_ACTIVE_TIME_TRACE);
                    setTraceVersion(quantizedActiveTimeTrace, traceVersions);
                    if (quantizedActiveTimeTrace != null) {
                        traceResources.add(quantizedActiveTimeTrace);
                        resource.getRelationships().getRelationship().put(
                                RelationshipType.QUANTIZED_ACTIVE_TIME_TRACE.getJsonKey(),
                                buildRelationship(quantizedActiveTimeTrace, RelationshipType.QUANTIZED_ACTIVE_TIME_TRACE));
                    }

                    Resource<Attributes> quantizedCaloriesTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.QUANTIZED_CALORIES_TRACE);
                    setTraceVersion(quantizedCaloriesTrace, traceVersions);
                    if (quantizedCaloriesTrace != null) {
                        traceResources.add(quantizedCaloriesTrace);
                        resource.getRelationships().getRelationship().put(
                                RelationshipType.QUANTIZED_CALORIES_TRACE.getJsonKey(),
                                buildRelationship(quantizedCaloriesTrace, RelationshipType.QUANTIZED_CALORIES_TRACE));
                    }

                    Resource<Attributes> quantizedDistanceTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.QUANTIZED_DISTANCE_TRACE);
                    setTraceVersion(quantizedDistanceTrace, traceVersions);
                    if (quantizedDistanceTrace != null) {
                        traceResources.add(quantizedDistanceTrace);
                        resource.getRelationships().getRelationship().put(
                                RelationshipType.QUANTIZED_DISTANCE_TRACE.getJsonKey(),
                                buildRelationship(quantizedDistanceTrace, RelationshipType.QUANTIZED_DISTANCE_TRACE));
                    }

                    Resource<Attributes> quantizedStepTrace = DataUtils.buildTraceResource(resource, quantifiedTraces, SampleType.QUANTIZED_STEP_TRACE);
                    setTraceVersion(quantizedStepTrace, traceVersions);
                    if (quantizedStepTrace != null) {
                        traceResources.add(quantizedStepTrace);
                        resource.getRelationships().getRelationship().put(
                                RelationshipType.QUANTIZED_STEP_TRACE.getJsonKey(),
                                buildRelationship(quantizedStepTrace, RelationshipType.QUANTIZED_STEP_TRACE));
                    }
                }
            }
        }

        // Appended after all samples are processed; samples of other types add nothing here.
        included.addAll(traceResources);
    }

    /**
     * Add the samples to upload to a List and collect their relations.
     *
     * @param data          a list of resources
     * @param relationships a map of all Relationships of the associated sample bundle
     */
    private void collectSampleRelations(
        List<Resource<SampleAttributes>> data,
        Map<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> relationships) {
        // An empty id list is treated the same as null, so passing no ids uploads everything
        // pending for the user.
        if (sampleIds == null || sampleIds.isEmpty()) {
            // path in case we do not filter for samples
            collectUnfilteredSamples(data, relationships);
        } else {
            // path in case we have the samplesIds of samples we need to upload
            collectFilteredSamples(data, relationships);
        }
    }

    /**
     * Starts from the daily sessions named by sampleIds, gathers every sample id their relations
     * reference, and uses that id set to fetch the other sample kinds.
     */
    private void collectFilteredSamples(List<Resource<SampleAttributes>> data, Map<RelationshipType,
        Set<RelationshipSchema.RelationshipEntity>> relationships) {
        // When DAILY_SESSION is not requested this block is skipped, the map passed in from
        // addSampleResources stays empty, and the check further down throws.
        if (isTypeRequested(SampleType.DAILY_SESSION)) {
            List<SessionColumns.DailySession> dailySessions = repository.getDailySessionsToUpload(sampleIds);
            if (dailySessions.isEmpty()) {
                // With none of the requested daily sessions pending, no other sample kind is
                // gathered at all on this path.
                return;
            }

            for (SessionColumns.DailySession dailySession : dailySessions) {
                Resource<SampleAttributes> dailySessionResource = dailySession.toResource(context);
                data.add(dailySessionResource);

                // Relations are merged only when deletedAt is -1; other sessions are still added
                // to data but contribute no relations.
                if (dailySession.deletedAt == -1) {
                    Map<RelationshipType, RelationshipSchema.RelationshipEntity> dailyResourceRelationships = dailySession.getRelations(context);
                    mergeRelationships(relationships, dailyResourceRelationships);
                }
            }
        }

        // Collects the sampleId of every non-null row across all merged relationship types, not
        // only daily session relations; the set is the lookup key for every query below.
        Set<String> dailySessionIds = new HashSet<>();
        for (Map.Entry<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> entry : relationships.entrySet()) {
            for (RelationshipSchema.RelationshipEntity re : entry.getValue()) {
                for (DataTables.DataRow dataRow : re.items) {
                    if (dataRow != null && dataRow.sampleId != null) {
                        dailySessionIds.add(dataRow.sampleId);
                    }
                }
            }
        }

        if (dailySessionIds.isEmpty()) {
            // Thrown after data may already hold daily session resources, so callers see a partly
            // filled list when this fires.
            throw new IllegalStateException("SyncHelper - NO dailySession has a relationship: UserId: " + userId);
        }

        if (isTypeRequested(SampleType.DAILY_STEP_SESSION)) {
            for (DailyStepSessionTables.DailyStepSessionEntity dailyStepSession : repository.getDailyStepSessionsToUpload(dailySessionIds)) {
                // Steps for the session's own user and time window are loaded before toResource,
                // so the built resource carries them.
                dailyStepSession.steps = repository.getStepsByTimeFrame(
                        dailyStepSession.userId,
                        dailyStepSession.startTimestamp,
                        dailyStepSession.endTimestamp,
                        QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                data.add(dailyStepSession.toResource(context));

                if (dailyStepSession.deletedAt == -1) {
                    Map<RelationshipType, RelationshipSchema.RelationshipEntity> quatifiedAlikeSessionRelationships = dailyStepSession.getRelationships(context);
                    mergeRelationships(relationships, quatifiedAlikeSessionRelationships);
                }
            }
        }

        if (isTypeRequested(SampleType.MOOD_SAMPLE)) {
            for (MoodSampleDb.MoodSampleRecord moodSample : repository.getMoodSamplesToUpload(dailySessionIds)) {
                data.add(moodSample.toResource(context));

                if (moodSample.deletedAt == -1) {
                    mergeRelationships(relationships, moodSample.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.TIMEZONE_SAMPLE)) {
            for (TimezoneSampleSchema.TimezoneSample timezoneSample : repository.getTimezoneSamplesToUpload(dailySessionIds)) {
                data.add(timezoneSample.toResource(context));

                if (timezoneSample.deletedAt == -1) {
                    mergeRelationships(relationships, timezoneSample.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.SLEEP_SESSION)) {
            for (SleepSessionTables.SleepSession session : repository.getSleepSessionsToUpload(dailySessionIds)) {
                // Manual sessions are kept even when sleepEfficiency is -1; only non-manual ones
                // are dropped for it. A skipped session is neither added to data nor merged into
                // the relations.
                if (session.calculated == 0 || session.endTimestamp == Long.MAX_VALUE
                        || (!session.isManual && session.sleepEfficiency == -1)) {
                    // skip sleep sessions that are not complete or have no sleep efficiency
                    continue;
                }

                data.add(session.toResource(context));

                if (session.deletedAt == -1) {
                    mergeRelationships(relationships, session.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.RUN_SESSION)) {
            // Run sessions are fetched through the sport session query with the same id set as the
            // other kinds.
            for (RunSessionSchema.RunSessionRecord runSession : repository.getSportSessionsToUpload(dailySessionIds)) {
                data.add(runSession.toResource(context));

                if (runSession.deletedAt == -1) {
                    mergeRelationships(relationships, runSession.getRelationships(context));
                }
            }
        }
    }

    /**
     * Merge relationships to a different Map
     *
     * @param newRelationships The map we're storing all relationships in
     * @param toBeMerged       The new relations that we want to add to the existing ones
     */
    private void mergeRelationships(
            Map<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> newRelationships,
            Map<RelationshipType, RelationshipSchema.RelationshipEntity> toBeMerged) {

        // A null target or a null or empty source leaves the map unchanged.
        if (newRelationships == null || toBeMerged == null || toBeMerged.isEmpty()) {
            return;
        }

        // Example: merging {EVENT_TRACE: e1} and then {EVENT_TRACE: e2, CREATION_APPLICATION: a1}
        // leaves {EVENT_TRACE: {e1, e2}, CREATION_APPLICATION: {a1}}.
        for (Map.Entry<RelationshipType, RelationshipSchema.RelationshipEntity> entry : toBeMerged.entrySet()) {
            RelationshipType type = entry.getKey();
            Set<RelationshipSchema.RelationshipEntity> entities = newRelationships.get(type);
            // The set for a type is created on its first entity, so later entities of that type
            // join the same set.
            if (entities == null) {
                entities = new HashSet<>();
                newRelationships.put(type, entities);
            }
            entities.add(entry.getValue());
        }
    }

    /**
     * Returns null for a null resource; otherwise a relationship of the given type whose data is a
     * single entry carrying the resource's id and type.
     */
    private Relationship buildRelationship(Resource<Attributes> resource, RelationshipType type) {
        if (resource == null) {
            return null;
        }

        Relationship relationship = type.toRelationship();
        Data data = new Data();
        data.setId(resource.getId());
        data.setType(resource.getType());

        // Collections.singletonList yields an immutable one-element list, so this data cannot be
        // extended afterwards.
        relationship.setData(Collections.singletonList(data));

        return relationship;
    }

    private void addIncludedResources(List<Resource<Attributes>> included,
        Map<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> relationships) {

        // With no relations collected nothing is fetched and included stays as it was.
        if (included == null || relationships == null || relationships.isEmpty()) {
            return;
        }

        // android.util.Pair compares both elements, so rows naming the same sample id and type
        // collapse into one lookup key.
        Set<Pair<String, SampleType>> traceKeys = new HashSet<>();
        Set<String> applicationSampleIds = new HashSet<>();

        for (Map.Entry<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> entry : relationships.entrySet()) {
            Set<RelationshipSchema.RelationshipEntity> entities = entry.getValue();

            // Only the four quantized trace types and EVENT_TRACE feed trace lookups, and
            // CREATION_APPLICATION feeds application lookups; daily trace types and all others
            // fall to default.
            switch (entry.getKey()) {
                case QUANTIZED_DISTANCE_TRACE:
                case QUANTIZED_ACTIVE_TIME_TRACE:
                case QUANTIZED_CALORIES_TRACE:
                case QUANTIZED_STEP_TRACE:
                case EVENT_TRACE:
                    for (RelationshipSchema.RelationshipEntity re : entities) {
                        for (DataTables.DataRow dataRow : re.items) {
                            traceKeys.add(new Pair<String, SampleType>(dataRow.sampleId, dataRow.sampleType));
                        }
                    }
                    break;

                case CREATION_APPLICATION:
                    for (RelationshipSchema.RelationshipEntity re : entities) {
                        for (DataTables.DataRow dataRow : re.items) {
                            applicationSampleIds.add(dataRow.sampleId);
                        }
                    }
                    break;

                default:
                    // ignore
            }
        }

        // Each fetched record is added unless included already holds a resource with the same id
        // and sample type, including ones the caller passed in.
        for (TraceSchema.TraceRecord traceRecord : repository.getTraces(traceKeys)) {
            Resource<Attributes> resource = traceRecord.toResource();
            if (!containsResource(included, resource)) {
                included.add(resource);
            }
        }

        for (ApplicationTables.ApplicationEntity applicationEntity : repository.getApplicationSamples(applicationSampleIds)) {
            Resource<Attributes> resource = applicationEntity.toResource();
            if (!containsResource(included, resource)) {
                included.add(resource);
            }
        }
    }

    /**
     * Linear scan of included; a match needs an equal id and the same parsed SampleType. Example:
     * included holds id a as one trace type, and a resource with id a of another type is not a
     * match and gets added. A null or empty list or a null resource gives false.
     */
    private boolean containsResource(List<Resource<Attributes>> included, Resource<?> resource) {
        if (included == null || included.isEmpty()) {
            return false;
        }

        if (resource == null) {
            return false;
        }

        String id = resource.getId();
        SampleType sampleType = SampleType.parse(resource);

        for (Resource<Attributes> attributesResource : included) {
            if (attributesResource.getId().equals(id)) {
                if (SampleType.parse(attributesResource) == sampleType) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only resources with TraceAttributes get a version; null or other attributes are skipped.
     */
    private void setTraceVersion(Resource<Attributes> traceResource, List<TraceVersionTables.TraceVersion> traceVersions) {
        if (traceResource == null || !(traceResource.getAttributes() instanceof TraceAttributes)) {
            return;
        }

        TraceAttributes traceAttributes = (TraceAttributes) traceResource.getAttributes();
        // The version entry is matched by the sample type parsed from the trace resource itself.
        TraceVersionTables.TraceVersion traceVersion = TraceVersionTables.TraceVersion.findByType(
                traceVersions,
                SampleType.parse(traceResource));

        // Example: with a stored version 3 for the step trace type, that trace gets 3, while a
        // calories trace with no stored entry gets 1.
        if (traceVersion == null) {
            traceAttributes.setVersion(1L);
        } else {
            traceAttributes.setVersion(traceVersion.version);
        }
    }

    /**
     * Add all variants of samples of a user to a List and collect their relations.
     *
     * @param data          a list of resources
     * @param relationships a map of all Relationships of the associated sample bundle
     */
    private void collectUnfilteredSamples(
        List<Resource<SampleAttributes>> data,
        Map<RelationshipType, Set<RelationshipSchema.RelationshipEntity>> relationships) {

        // Gathers every pending sample of each requested kind for userId; no kind depends on daily
        // sessions here, and an empty relationship map is not an error on this path.
        if (isTypeRequested(SampleType.DAILY_SESSION)) {
            for (SessionColumns.DailySession dailySession : repository.getDailySessionsToUploadForUser(userId)) {
                Resource<SampleAttributes> dailySessionResource = dailySession.toResource(context);
                data.add(dailySessionResource);

                if (dailySession.deletedAt == -1) {
                    Map<RelationshipType, RelationshipSchema.RelationshipEntity> dailyResourceRelationships = dailySession.getRelations(context);
                    mergeRelationships(relationships, dailyResourceRelationships);
                }
            }
        }

        if (isTypeRequested(SampleType.DAILY_STEP_SESSION)) {
            for (DailyStepSessionTables.DailyStepSessionEntity dailyStepSession : repository.getDailyStepSessionsToUploadForUser(userId)) {
                dailyStepSession.steps = repository.getStepsByTimeFrame(
                        dailyStepSession.userId,
                        dailyStepSession.startTimestamp,
                        dailyStepSession.endTimestamp,
                        QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
                data.add(dailyStepSession.toResource(context));

                if (dailyStepSession.deletedAt == -1) {
                    Map<RelationshipType, RelationshipSchema.RelationshipEntity> quatifiedAlikeSessionRelationships = dailyStepSession.getRelationships(context);
                    mergeRelationships(relationships, quatifiedAlikeSessionRelationships);
                }
            }
        }

        if (isTypeRequested(SampleType.MOOD_SAMPLE)) {
            for (MoodSampleDb.MoodSampleRecord moodSample : repository.getMoodSamplesToUploadForUser(userId)) {
                data.add(moodSample.toResource(context));

                if (moodSample.deletedAt == -1) {
                    mergeRelationships(relationships, moodSample.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.TIMEZONE_SAMPLE)) {
            for (TimezoneSampleSchema.TimezoneSample timezoneSample : repository.getTimezoneSamplesToUploadForUser(userId)) {
                data.add(timezoneSample.toResource(context));

                if (timezoneSample.deletedAt == -1) {
                    mergeRelationships(relationships, timezoneSample.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.SLEEP_SESSION)) {
            for (SleepSessionTables.SleepSession session : repository.getSleepSessionsToUploadForUser(userId)) {
                if (session.calculated == 0 || session.endTimestamp == Long.MAX_VALUE
                    || (!session.isManual && session.sleepEfficiency == -1)) {
                    // skip sleep sessions that are not complete or have no sleep efficiency
                    continue;
                }

                data.add(session.toResource(context));

                if (session.deletedAt == -1) {
                    mergeRelationships(relationships, session.getRelationships(context));
                }
            }
        }

        if (isTypeRequested(SampleType.RUN_SESSION)) {
            for (RunSessionSchema.RunSessionRecord runSession : repository.getSportSessionsToUploadForUser(userId)) {
                data.add(runSession.toResource(context));

                if (runSession.deletedAt == -1) {
                    mergeRelationships(relationships, runSession.getRelationships(context));
                }
            }
        }

        // Consumption samples are gathered only on this unfiltered path, and they contribute no
        // relations.
        if (isTypeRequested(SampleType.CONSUMPTION_SAMPLE)) {
            for (ConsumptionSample.Row row : repository.getConsumptionSamplesToUpload(userId)) {
                data.add(row.toResource(context));
            }
        }
    }

    /**
     * Enum values compare by identity. Example: with sampleTypes holding only MOOD_SAMPLE, only
     * mood samples are gathered; with no types, every kind is.
     */
    private final boolean isTypeRequested(SampleType type) {
        if (sampleTypes == null || sampleTypes.length == 0) {
            return true;
        }
        for (SampleType _type : sampleTypes) {
            if (type == _type) return true;
        }

        return false;
    }
}
