/*
 * Recomputes the start and end timestamps and zone offsets of the current user's daily sessions
 * after new timezone samples arrive or a session with invalid timestamps exists, and copies the
 * same window onto the linked local daily step sessions. A per-user preference holds the time of
 * the last run; only timezone samples after it are fetched, and it is rewritten at the end of both
 * the early-exit path and the full path. The full path picks the earliest affected date, resolves
 * a window per session with WindowResolver, saves the sessions, creates fresh step-session
 * entities where no local one is linked and updates the local ones that are.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.ApmUtils;
import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.DailyStepSessionTables.DailyStepSessionEntity;
import app.core.DataTables.DataRow;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.SessionColumns.DailySession;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema.TimezoneSample;
import app.core.WindowResolver;

public class SetDailySessionTimestampsState extends BlockingOperation {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * When true, timezone samples whose createdAt is not -1 are dropped from the pending list, so
     * only samples with createdAt of -1 count as changes; the no-argument constructor passes
     * false.
     */
    private final boolean clearExisting;

    public SetDailySessionTimestampsState(boolean clearExisting) {
        this.clearExisting = clearExisting;
    }

    public SetDailySessionTimestampsState() {
        this(false);
    }

    @Override public void initialize(Context context) throws Exception {

        // Used only for the duration logged at the end.
        long now = System.currentTimeMillis();

        List<TimezoneSample> tzSamples;

        long currentUserId = MeUtils.getUserId();

        // step 0: get important things
        MeContentProvMgr dsp = MeContentProvMgr.getInstance(context);
        WindowResolver windowResolver = new WindowResolver(context);
        // A fallback of 0 means a user's first run fetches every timezone update after time 0.
        long lastTimezoneUpdated = getTimezonesLastUpdatedAt(context, currentUserId, 0);
        tzSamples = dsp.getTimezoneUpdatesAfter(currentUserId, lastTimezoneUpdated);

        if (clearExisting) {
            // Matching samples are collected first and removed in one removeAll call, because
            // removing inside the for-each loop would throw ConcurrentModificationException.
            List<TimezoneSample> tzWithId = new LinkedList<>();
            for (TimezoneSample s : tzSamples) {
                if (s.createdAt != -1) {
                    tzWithId.add(s);
                }
            }

            tzSamples.removeAll(tzWithId);
        }

        // step 2: we need to early out here, if we have nothing to do.
        DailySession invalidSession = dsp.getFirstDailySessionWithInvalidTimestamps(currentUserId);
        if (tzSamples.size() == 0 && invalidSession == null) {
            Logger.debug("SDSTS", "nothing to do here");


            // Even with nothing to recalculate, coverage is checked and the timestamp is moved
            // forward so the next run fetches only newer timezone updates.
            ensureTimezoneCoverage(context, currentUserId);
            setTimezonesLastUpdatedAt(context, currentUserId, System.currentTimeMillis());
            return;
        }

        // step 3: get the sessions for processing. check for invalid sessions and for timezone changes.
        CalendarDate fromDate = CalendarDate.today();
        if (tzSamples.size() > 0) {
            // The first sample in the returned list sets the start date, read in that sample's own
            // zone offset; a change on the 10th gives a start on the 8th.
            TimezoneSample firstTimezoneUpdate = tzSamples.get(0);
            fromDate = new CalendarDate(firstTimezoneUpdate.startTimestamp, firstTimezoneUpdate.startTimestampZoneOffset);
            fromDate.minusDays(2); // take 2 days earlier than the timezone change
        }

        // An invalid session earlier than the timezone-based date wins; with no timezone samples
        // the start stays today unless the invalid session is earlier.
        if (invalidSession != null) {
            CalendarDate tmpDate = new CalendarDate(invalidSession);
            if (tmpDate.isBefore(fromDate)) {
                fromDate = tmpDate;
            }
        }

        Logger.debug("SDSTS", "recalculating from " + fromDate.toString());

        // step 4: get sessions for processing
        List<DailySession> dailySessions = dsp.getDailySessionsSince(currentUserId, fromDate);

        // if we now have something to do, change all sessions that
        // need their timestamps set to what the window resolver says.
        List<DailyStepSessionEntity> dailyStepSessions = dsp.getDailyStepSessionsForList(dailySessions);
        List<DailyStepSessionEntity> repair = new LinkedList<>();
        List<DailyStepSessionEntity> update = new LinkedList<>();

        // Every session since the start date gets the window resolved for its own calendar date
        // and is flagged with recalculate = 1.
        for (DailySession session : dailySessions) {
            CalendarDate startDate = new CalendarDate(session);
            WindowResolver.WindowResult timezoneOffsets = windowResolver.getWindow(startDate);

            session.startTimestamp = timezoneOffsets.start;
            session.startTimestampZoneOffset = timezoneOffsets.baseOffset;
            session.endTimestamp = timezoneOffsets.length;
            session.endTimestampZoneOffset = timezoneOffsets.startOffset;
            session.recalculate = 1;
            logEntry("[" + startDate.toString() + "]    ", session.startTimestamp, session.endTimestamp,"     " + formatTimezoneOffset(session.startTimestampZoneOffset) + ", " + formatTimezoneOffset(session.endTimestampZoneOffset));
            // Reported in hours, e.g. a difference of 86400000 ms gives 24.0.
            ApmUtils.reportDailySessionDuration((session.endTimestamp - session.startTimestamp) / 3600000f);

            // A session gets a new DailyStepSessionEntity in repair when it has no SAMPLES
            // relationship, when the relationship loads null or no rows, or when none of its
            // DAILY_STEP_SESSION rows matches a local step session.
            RelationshipEntity relationship = (RelationshipEntity) session.getRelations(context).get(RelationshipType.SAMPLES);
            if (relationship == null) {
                repair.add(new DailyStepSessionEntity(session));
            } else {
                List<DataRow> data = relationship.loadItems(context);
                if (data == null || data.isEmpty()) {
                    repair.add(new DailyStepSessionEntity(session));
                    continue;
                }

                boolean found = false;
                for (DataRow dr : data) {
                    if (dr.sampleType == SampleType.DAILY_STEP_SESSION) {
                        DailyStepSessionEntity dse = findSession(dailyStepSessions, dr.sampleId);

                        // Only step sessions with isLocal == 1 are changed; if every linked one is
                        // non-local, found stays false and the session is repaired instead.
                        if (dse != null && dse.isLocal == 1) {
                            found = true;
                            dse.startTimestamp = timezoneOffsets.start;
                            dse.startTimestampZoneOffset = timezoneOffsets.baseOffset;
                            dse.endTimestamp = timezoneOffsets.length;
                            dse.endTimestampZoneOffset = timezoneOffsets.startOffset;
                            update.add(dse);
                        }
                    }
                }

                if (!found) {
                    repair.add(new DailyStepSessionEntity(session));
                }
            }
        }

        // Sessions are saved first, then the new repair entities, then the changed existing step
        // sessions.
        DailySession.saveAll(context, dailySessions);
        DailyStepSessionEntity.saveAll(context, repair);
        dsp.updateDailyStepSessions(update);

        ensureTimezoneCoverage(context, currentUserId);
        setTimezonesLastUpdatedAt(context, currentUserId, System.currentTimeMillis());

        Logger.debug("SDSTS", "duration: " + (System.currentTimeMillis() - now));
    }


    /**
     * Linear search by sampleId over the preloaded step sessions; returns null for a null or empty
     * list or when nothing matches, and the first match when several share an id.
     */
    private DailyStepSessionEntity findSession(List<DailyStepSessionEntity> sessions, String sampleId) {
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }

        for (DailyStepSessionEntity session : sessions) {
            if (session.sampleId.equals(sampleId)) {
                return session;
            }
        }
        return null;
    }

    private void logEntry(String startStr, long start, long length, String tzString) {
        // intentionally empty
    }

    /**
     * Truncates to whole hours and adds "+" only for positive values, e.g. 19800000 ms gives "+5",
     * 0 gives "0" and -3600000 gives "-1".
     */
    private String formatTimezoneOffset(long millis) {
        long offset = TimeUnit.MILLISECONDS.toHours(millis);

        return offset > 0 ? "+" + offset : String.valueOf(offset);
    }


    /**
     * The key is per user, e.g. user 42 reads "42.timezonesLastUpdatedAt".
     */
    private long getTimezonesLastUpdatedAt(Context context, long userId, long defaultFallback) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(userId + ".timezonesLastUpdatedAt", defaultFallback);
    }

    private void setTimezonesLastUpdatedAt(Context context, long userId, long lastUpdate) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the stored time is in place before initialize returns.
        preferences.edit().putLong(userId + ".timezonesLastUpdatedAt", lastUpdate).commit();
    }

    /**
     * Makes sure some timezone sample starts no later than the user's first daily session; does
     * nothing when the user has no daily sessions.
     */
    private void ensureTimezoneCoverage(Context context, long userId) {
        MeContentProvMgr dsp = MeContentProvMgr.getInstance(context);
        DailySession first = dsp.getFirstDailySession(userId);
        if (first == null) {
            return;
        }
        List<TimezoneSample> timezones = TimeZoneCache.getInstance(context).getTimeZones();
        TimezoneSample earliest = null;

        // Finds the sample with the smallest startTimestamp; on ties the first one seen is kept.
        for (TimezoneSample timezone : timezones) {
            if (earliest == null) {
                earliest = timezone;
            } else if (timezone.startTimestamp < earliest.startTimestamp) {
                earliest = timezone;
            }
        }

        // E.g. first session at 1000 and earliest sample at 5000: a sample starting at 1000 is
        // inserted with the earliest sample's offset.
        if (earliest == null || earliest.startTimestamp > first.startTimestamp) {
            TimezoneSample tz = new TimezoneSample();
            tz.sampleId = MeUtils.getAppIdentifier();
            tz.startTimestamp = first.startTimestamp;
            // With no timezone known yet, the first session starts in the current one.
            tz.startTimestampZoneOffset = earliest != null ? earliest.startTimestampZoneOffset : MeUtils.getTimezoneOffset();
            tz.userId = userId;
            tz.insert(context);
        }
    }
}
