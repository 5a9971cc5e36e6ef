/*
 * Recomputes step-based and sleep data for a list of daily sessions. It first runs
 * CreateDailySessionsState so missing days exist, then merges movement records with a
 * higher-step-count merger. The merged values are quantified into per-minute traces and stored,
 * and new trace versions are recorded for local step sessions. Separately, when the days have
 * sleep sessions, it computes sleep event traces from their movement data, links each to its sleep
 * session and stores it, then marks and saves those sleep sessions. Sleep processing runs whether
 * or not any step values merged.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.models.QuantifiedStepsPerMinute;
import com.dradatro.android.me.models.merger.Merger;
import com.dradatro.android.me.models.merger.MergerFactory;
import com.dradatro.android.me.models.quantifier.Quantifier;
import com.dradatro.android.me.models.quantifier.SleepPhaseCalculator;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.BlockingOperation;
import app.core.DailyStepSessionTables;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.QuantifiedTraceSchema;
import app.core.DataTables;
import app.core.RelationshipSchema;
import o.SampleDatabase;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.MovementTable;
import app.core.TraceVersionTables;

public class MergeQuantifySleepifyState extends BlockingOperation {
    private final long userId;
    private final List<SessionColumns.DailySession> sessions;

    public MergeQuantifySleepifyState(long userId, List<SessionColumns.DailySession> sessions) {
        this.userId = userId;
        this.sessions = sessions;
    }

    @Override
    public synchronized void initialize(Context context) throws Exception {
        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.CALCULATING_DATA);
        // Runs before any reads, with its default constructor, so it covers days up to today for
        // the user MeUtils returns, independently of this state's userId field.
        new CreateDailySessionsState().initialize(context);
        SampleDatabase store = SampleDatabase.getInstance(context);
        MeContentProvMgr contentProviderManager = MeContentProvMgr.getInstance(context);
        List<MovementTable.MovementRecord> stepValues = contentProviderManager.getMovementTraces(sessions, userId, null);
        // Loaded before merging but used only in the sleep part below.
        List<SleepSessionTables.SleepSession> sleepSessions = contentProviderManager.getSleepSessions(sessions);
        Merger merger = new MergerFactory().build(MergerFactory.MergerType.HIGHER_STEP_COUNT);
        merger.setUserId(userId);
        merger.addDailySessions(sessions);
        merger.addValues(stepValues);
        List<MovementTable.MovementRecord> mergedValues = merger.merge();
        // An empty merge result skips quantifying, storing and versioning entirely.
        if (mergedValues.size() > 0) {
            // Body values come from the latest daily session and are applied to every session in
            // the list, not to each day's own values.
            SessionColumns.DailySession currentSession = MeContentProvMgr.getInstance(context).getLastDailySession(userId);
            float height = currentSession.height;
            float weight = currentSession.weight;
            int gender = currentSession.gender;
            int age = currentSession.age;
            float bmr = currentSession.bmr;
            List<QuantifiedStepsPerMinute> quantified = new Quantifier(height, weight, gender, age, bmr).quantify(context, mergedValues, sessions);
            List<QuantifiedTraceSchema.QuantifiedTrace> quantifiedTraces = MeUtils.createQuantifiedTraces(userId, quantified);
            store.storeQuantifiedTraces(userId, quantifiedTraces);
            List<DailyStepSessionTables.DailyStepSessionEntity> stepSessions = contentProviderManager.getDailyStepSessionsForList(sessions);
            List<DailyStepSessionTables.DailyStepSessionEntity> dirtyStepSessions = new LinkedList<>();
            // Only local step sessions (isLocal == 1) get versions and are saved.
            for (DailyStepSessionTables.DailyStepSessionEntity stepSession : stepSessions) {
                if (stepSession.isLocal == 1) {
                    dirtyStepSessions.add(stepSession);
                }
            }
            List<TraceVersionTables.TraceVersion> allTraceVersions = new LinkedList<>();
            for (DailyStepSessionTables.DailyStepSessionEntity stepSession : dirtyStepSessions) {
                // Each local step session's version rows get one recordVersion call per quantized
                // trace type, the same four types that ClientSideAggregationState decodes from
                // step sessions.
                List<TraceVersionTables.TraceVersion> traceVersion = stepSession.getDataRows(context);
                TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.QUANTIZED_ACTIVE_TIME_TRACE, stepSession.sampleId);
                TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.QUANTIZED_CALORIES_TRACE, stepSession.sampleId);
                TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.QUANTIZED_DISTANCE_TRACE, stepSession.sampleId);
                TraceVersionTables.TraceVersion.recordVersion(traceVersion, SampleType.QUANTIZED_STEP_TRACE, stepSession.sampleId);
                allTraceVersions.addAll(traceVersion);
            }
            store.updateOrInsertTraceVersions(allTraceVersions);
            // Only the local step sessions are written back, after their versions are stored.
            contentProviderManager.updateDailyStepSessions(dirtyStepSessions);
        }
        if (sleepSessions != null && sleepSessions.size() > 0) {
            List<MovementTable.MovementRecord> sleepStepValues = contentProviderManager.getSleepMovementTraces(userId, sleepSessions);
            // getSleepTraces is keyed by sleep session sampleId; each key is matched back to its
            // session through findSleepSession.
            SleepPhaseCalculator calculator = new SleepPhaseCalculator(sleepStepValues, sleepSessions);
            calculator.process();
            for (Map.Entry<String, List<SleepEventTraceElement>> entry : calculator.getSleepTraces().entrySet()) {
                SleepSessionTables.SleepSession sleepSession = findSleepSession(entry.getKey(), sleepSessions);
                // The relationship points from the sleep session to an EVENT_TRACE sample that
                // reuses the sleep session's sampleId, the same id used below as the event trace
                // key.
                RelationshipSchema.RelationshipEntity relationship = new RelationshipSchema.RelationshipEntity();
                relationship.relationshipType = RelationshipType.EVENT_TRACE;
                relationship.sampleId = sleepSession.sampleId;
                relationship.sampleType = SampleType.SLEEP_SESSION;
                DataTables.DataRow relatedSample = new DataTables.DataRow();
                relatedSample.sampleId = sleepSession.sampleId;
                relatedSample.sampleType = SampleType.EVENT_TRACE;
                relationship.loadItems(context).add(relatedSample);
                store.insertRelationship(relationship);
                store.insertOrUpdateEventTrace(entry.getKey(), entry.getValue());
            }
            // All sleep sessions of these days are marked and saved, including any that produced
            // no entry in getSleepTraces.
            contentProviderManager.markSleepSessionsCalculated(sleepSessions);
            contentProviderManager.saveSleepSessions(sleepSessions);
        }
    }

    /**
     * Returns the first session whose sampleId equals the given id, or null when the id or the
     * list is null, the list is empty or nothing matches.
     */
    private SleepSessionTables.SleepSession findSleepSession(String sampleId, List<SleepSessionTables.SleepSession> sleepSessions) {
        if (sampleId != null && sleepSessions != null && !sleepSessions.isEmpty()) {
            for (SleepSessionTables.SleepSession sleepSession : sleepSessions) {
                if (sampleId.equals(sleepSession.sampleId)) {
                    return sleepSession;
                }
            }
            return null;
        }
        return null;
    }
}
