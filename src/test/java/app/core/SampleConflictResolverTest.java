/*
 * Checks how SampleConflictResolver turns one page of a sync answer into changes on the local
 * store, using an in-memory Store that records every call instead of holding real data. Each test
 * fills Store with local ids and versions, builds a page of daily sessions and backend errors with
 * the static helpers, runs processSyncResponse once, then compares the ids Store was given and the
 * flags of the returned SyncOutcome. The conflict test also passes a listener that collects each
 * reported error.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.errors.ErrorSource;
import com.dradatro.android.network.sample.data.errors.SampleError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sample sync: what SampleSyncManager's resolver makes of a page the backend answers to
 * samples/sync.json: new, newer, deleted and conflicting samples become the local store's changes.
 */
public class SampleConflictResolverTest {

    /** The device's samples (by id and version) and what the resolver asks the store to do. */
    static class Store implements SampleDataSource {
        /**
         * The device's samples keyed by id; have() fills it and getSamplesByIds returns the whole
         * map, so the resolver sees every local sample whatever ids it asks for.
         */
        final Map<String, SampleInfo> local = new HashMap<>();
        /**
         * added, updated and deleted collect the ids handed to applySync in order; events records
         * the single-sample calls as "delete id", "save id" or "synced id".
         */
        final List<String> added = new ArrayList<>(), updated = new ArrayList<>(), deleted = new ArrayList<>(), events = new ArrayList<>();
        /**
         * What getSamples returns for any user and date; the conflict test sets it to stand for
         * the device's other sessions of the same day.
         */
        List<Resource<SampleAttributes>> sameDay = Collections.emptyList();
        /**
         * The value applySync reports back to the resolver; the conflict test sets it to false.
         */
        boolean applied = true;

        /**
         * Registers a local daily session under the given id and version, which the resolver
         * compares with the server's version.
         */
        void have(String id, long version) {
            SampleInfo info = new SampleInfo(SampleType.DAILY_SESSION);
            info.setSampleId(id);
            info.setVersion(version);
            local.put(id, info);
        }

        private static void ids(List<Resource<?>> from, List<String> to) {
            for (Resource<?> r : from) {
                to.add(r.getId());
            }
        }

        /**
         * Only records the ids of the three lists and returns the preset result; syncTime and the
         * last-page flag are ignored.
         */
        @Override public boolean applySync(long syncTime, List<Resource<?>> a, List<Resource<?>> u, List<Resource<?>> d, boolean last) {
            ids(a, added);
            ids(u, updated);
            ids(d, deleted);
            return applied;
        }
        @Override public Map<String, SampleInfo> getSamplesByIds(List<String> ids) { return local; }
        @Override public List<Resource<SampleAttributes>> getSamples(long userId, int year, int month, int day) { return sameDay; }
        @Override public void deleteSample(SampleInfo info) { events.add("delete " + info.getSampleId()); }
        @Override public void saveSample(SampleInfo info) { events.add("save " + info.getSampleId()); }
        @Override public void markSampleSynced(SampleInfo info) { events.add("synced " + info.getSampleId()); }
        @Override public Map<String, Map<SampleType, SampleInfo>> getSampleInfos(List<String> ids) { return null; }
        @Override public void updateSyncState(List<SampleInfo> server, List<SampleInfo> local) { }
    }

    /**
     * All samples share the same start time and calendar date, so only id, version and deletedAt
     * differ; a non-null deletedAt marks the server copy as deleted.
     */
    private static Resource<SampleAttributes> day(String id, long version, Long deletedAt) {
        DailySessionAttributes attributes = new DailySessionAttributes();
        attributes.setVersion(version);
        attributes.setDeletedAt(deletedAt);
        attributes.setStartTime(1797292800000L);
        attributes.setCalendarYear(2026);
        attributes.setCalendarMonth(12);
        attributes.setCalendarDay(15);
        return new Resource<SampleAttributes>(id, "daily_session", attributes);
    }

    /**
     * Every error carries status 409; with a null id no source is set, so the error names no
     * sample.
     */
    private static SampleError error(String code, String id) {
        SampleError error = new SampleError();
        error.setCode(code);
        error.setStatus("409");
        if (id != null) {
            ErrorSource source = new ErrorSource();
            source.setData(Collections.singletonList(new Data(id, "daily_session")));
            error.setSource(source);
        }
        return error;
    }

    /**
     * The included list is empty and errors may be null, as in the first test.
     */
    private static SampleStructure page(List<SampleError> errors, Resource<SampleAttributes>... samples) {
        SampleStructure page = new SampleStructure();
        page.setData(new ArrayList<>(Arrays.asList(samples)));
        page.setIncluded(new ArrayList<Resource<Attributes>>());
        page.setErrors(errors);
        return page;
    }

    @Test
    public void takesNewNewerAndDeletedSamplesOfThePage() {
        Store store = new Store();
        store.have("ds-1", 2);
        store.have("ds-2", 1);
        store.have("ds-3", 1);
        // Trace: ds-new is unknown locally and is added; ds-1 is at version 2 locally and 3 on the
        // server, so it is updated; ds-2 has version 1 on both sides and is left alone; ds-3
        // carries a deletedAt, so it is deleted.
        SampleSyncProcessor.SyncOutcome outcome = new SampleConflictResolver(store, 7, null).processSyncResponse(1L,
                page(null, day("ds-new", 1, null), day("ds-1", 3, null), day("ds-2", 1, null), day("ds-3", 2, 5000L)), false);
        assertEquals(Arrays.asList("ds-new"), store.added);
        assertEquals(Arrays.asList("ds-1"), store.updated);
        assertEquals(Arrays.asList("ds-3"), store.deleted);
        assertTrue(outcome.dataChanged);
        assertFalse(outcome.hasErrors);
        assertFalse(outcome.needsRetry);
    }

    @Test
    public void resolvesTheConflictsTheBackendReports() {
        // ds-1 is at version 2 locally against 5 on the page; ds-local is the device's own session
        // of the day the backend already holds.
        Store store = new Store();
        store.have("ds-1", 2);
        store.have("ds-local", 1);
        store.sameDay = Collections.singletonList(day("ds-local", 1, null));
        store.applied = false;
        List<String> reported = new ArrayList<>();
        Resource<SampleAttributes> stored = day("ds-server", 4, null);
        // Four errors: a same-day session named ds-server, a version mismatch on ds-1, an unknown
        // type for ds-odd and a service-wide error with no sample; the true argument marks the
        // page as the last one.
        SampleSyncProcessor.SyncOutcome outcome = new SampleConflictResolver(store, 7, (id, type, code) -> reported.add(id + " " + code))
                .processSyncResponse(1L, page(Arrays.asList(error("DAILY_SESSION_ALREADY_EXISTS", "ds-server"),
                        error("SAMPLE_VERSION_MISMATCH", "ds-1"), error("SAMPLE_UNKNOWN_TYPE", "ds-odd"),
                        error("SERVICE_UNAVAILABLE", null)), stored, day("ds-1", 5, null)), true);

        // another session of the same day: the local ones go, the server's copy comes and is recalculated
        assertEquals(Arrays.asList("ds-local"), store.deleted);
        assertEquals(Arrays.asList("ds-server"), store.added);
        // The server's copy is flagged for recalculation on the resource object itself, so the
        // test checks the same instance it put into the page.
        assertTrue(stored.getAttributes().getRecalculate());
        assertEquals(Arrays.asList("ds-1"), store.updated);
        // a sample the backend can not take is dropped on the device
        assertEquals(Arrays.asList("delete ds-odd"), store.events);
        // The listener is called once per error, including the one without a sample.
        assertEquals(4, reported.size());
        assertTrue(outcome.hasErrors);
        assertTrue(outcome.hasCriticalError);
        // The service-wide error sets a critical error and a retry delay of 3,600,000 ms, one
        // hour.
        assertEquals(3_600_000L, outcome.retryAfterMillis);
        assertTrue(outcome.needsRetry);
    }
}
