/*
 * Rebuilds the links between a user's daily sessions and the samples that fall inside them, then
 * marks dirty the sessions whose links changed. initialize clears the cache, may reset the start,
 * and runs loadSessions before linkSamples. loadSessions caches each daily session from the start
 * up to now with its SAMPLES items loaded, then removes their data. linkSamples re-attaches run,
 * daily-step, sleep, mood and timezone samples as DataRows, inserts them in one call and compares
 * each session's new items with the cached ones, so the comparison depends on the snapshot taken
 * before removal.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.DailyStepSessionTables.DailyStepSessionEntity;
import app.core.DataTables.DataRow;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.MoodSampleDb.MoodSampleRecord;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.RunSessionSchema.RunSessionRecord;
import o.SampleDatabase;
import app.core.SessionColumns.DailySession;
import app.core.SleepSessionTables.SleepSession;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema.TimezoneSample;

public class SampleLinkState extends BlockingOperation {

	private final long userId;
	/**
	 * Start of the linking window in milliseconds; initialize sets it to -1 when the user has no
	 * relationships yet, so the window then starts at -1.
	 */
	private long fromTime;
	private Context appContext;
	
	//sessions by sampleId, as they were before linking
	private final Map<String, DailySession> entriesByKey = new HashMap<>();
	
	public SampleLinkState(long userId, long fromTime) {
		this.userId = userId;
		this.fromTime = fromTime;
	}
	
	@Override
	public void initialize(Context appContext) throws Exception {
		this.appContext = appContext.getApplicationContext();
		// Cleared so a reused instance never compares against sessions cached by an earlier run.
		entriesByKey.clear();

		// Before any relationships exist, fromTime becomes -1 so that sessions and samples from
		// that value onward are linked, not only recent ones.
		if (!MeContentProvMgr.getInstance(this.appContext).hasRelationshipsBeenCreated(userId)) {
			fromTime = -1;
		}

		// A start in the future leaves nothing to link, so neither loading nor linking runs and no
		// session data is removed.
		if (this.fromTime > System.currentTimeMillis()) {
			return;
		}

		// Must run before linkSamples: it snapshots the old items into entriesByKey and clears the
		// session data that linkSamples refills.
		loadSessions();
		
		linkSamples();
	}
	
	/**
	 * Each sample kind goes through the same steps: fetch candidates, match them to sessions by
	 * time overlap, skip corrupt or deleted ones (isCorrupt == 1 or deletedAt other than -1),
	 * build DataRows carrying the session's SAMPLES relationship id, then group them for the bulk
	 * insert and add them to the relationship's loaded items.
	 */
	private void linkSamples() {
		MeContentProvMgr meContentProv = MeContentProvMgr.getInstance(appContext);
		SampleDatabase sampleStore = SampleDatabase.getInstance(appContext);

		TimeZoneCache tzCache = TimeZoneCache.getInstance(appContext);
		// The offset in force at fromTime makes the lower CalendarDate the local day of fromTime;
		// the upper bound is today in the current offset.
		int timeSyncLastOffset = tzCache.getOffset(fromTime);
		//day samples
		List<DailySession> sessions = meContentProv.getDailySessionsBetween(userId, new CalendarDate(fromTime, timeSyncLastOffset), new CalendarDate(MeUtils.getCurrentTimeMillis(), MeUtils.getTimezoneOffset()));
		// With no sessions this returns before the insert and before the dirty-marking pass at the
		// end.
		if (sessions.isEmpty()) {
			return;
		}

		// Sorted into the sessions' natural order; the sleep step treats sessions.get(0) as the
		// first session.
		Collections.sort(sessions);
		
		for (DailySession session: sessions) {
			final Map<RelationshipType, RelationshipEntity> relations = session.getRelations(appContext);
			// A session lacking a SAMPLES relationship gets a new one, put into its relations map
			// and inserted into the store, so the later steps have a relationship to bind rows to.
			if (relations.get(RelationshipType.SAMPLES) == null) {
				final RelationshipEntity sampleRelationship = new RelationshipEntity();
				sampleRelationship.sampleId = session.sampleId;
				sampleRelationship.sampleType = SampleType.DAILY_SESSION;
				sampleRelationship.relationshipType = RelationshipType.SAMPLES;
				relations.put(sampleRelationship.relationshipType, sampleRelationship);
				sampleStore.insertRelationship(sampleRelationship);
			}
		}

		//get activities
		List<RunSessionRecord> activities = meContentProv.getRunSessions(userId, fromTime);

		// Earliest session start: sessions starting at 1000 and 2000 give 1000, and a run session
		// starting at 900 is then removed below because it begins before any session.
		long timeOfFirstSession = Long.MAX_VALUE;
		for (DailySession session: sessions) {
			timeOfFirstSession = session.startTimestamp < timeOfFirstSession ? session.startTimestamp : timeOfFirstSession;
		}

		final Iterator<RunSessionRecord> activityIt = activities.iterator();
		while (activityIt.hasNext()) {
			RunSessionRecord session = activityIt.next();
			if (session.startTime < timeOfFirstSession) {
				activityIt.remove();
			}
		}
		
		Map<String, List<DataRow>> rctRowMap = new HashMap<String, List<DataRow>>();
		for (DailySession daySession: sessions) {
			RelationshipEntity sampleRelationship = daySession.getRelations(appContext).get(RelationshipType.SAMPLES);
			// A run session overlapping two sessions is matched to both, giving one row for each.
			List<RunSessionRecord> trackings = filterSampleEntries(activities, daySession);
			for (RunSessionRecord activity: trackings) {

				if (activity.isCorrupt == 1 || activity.deletedAt != -1L) {
					continue;
				}

				DataRow row = DataRow.fromRunSession(activity);
				row.relationshipId = sampleRelationship.id;

				addToGroup(daySession.sampleId, row, rctRowMap);
				sampleRelationship.loadItems(appContext).add(row);
			}
		}

		//get dailySteps
		List<DailyStepSessionEntity> trackings = meContentProv.getDailyStepSessionsEndingAfter(userId, fromTime);
		// Daily-step sessions are fetched by end time, so one that started before fromTime but
		// ends after it is still considered.
		for (DailySession session: sessions) {
			RelationshipEntity rce = session.getRelations(appContext).get(RelationshipType.SAMPLES);
			for (DailyStepSessionEntity tracking: filterTrackEntries(trackings, session)) {

				if (tracking.isCorrupt == 1 || tracking.deletedAt != -1L) {
					continue;
				}

				DataRow row = DataRow.fromDailyStepSession(tracking);
				row.relationshipId = rce.id;
				addToGroup(session.sampleId, row, rctRowMap);
				rce.loadItems(appContext).add(row);
			}
		}

		//get sleep samples
		final DailySession firstSession = sessions.get(0);
		// The day before the first session sets the lower bound of the sleep query and is used to
		// find the preceding session, so a sleep overlapping that day can still attach to the
		// first session.
		final CalendarDate dateOfFirstSession = new CalendarDate(firstSession.calendarDay, firstSession.calendarMonth, firstSession.calendarYear);
		dateOfFirstSession.minusDays(1);

		final List<SleepSession> sleeps = meContentProv.getSleepSamples(userId, dateOfFirstSession.startOfDayMillis());

		// Null when no session exists for that day; filterSessionEntries then matches on the
		// current session only.
		DailySession lastSession = DailySession.findByDate(appContext, userId, dateOfFirstSession.year, dateOfFirstSession.month, dateOfFirstSession.day);
		for (DailySession session: sessions) {

			final RelationshipEntity rce = session.getRelations(appContext).get(RelationshipType.SAMPLES);
			for (SleepSession sleepSession: filterSessionEntries(sleeps, session, lastSession)) {

				// Sleeps whose end is Long.MAX_VALUE are skipped, as are corrupt or deleted ones.
				if (sleepSession.isCorrupt == 1 || sleepSession.deletedAt != -1L || sleepSession.endTimestamp == Long.MAX_VALUE) {
					continue;
				}

				// Non-manual sleeps are linked only when sleepEfficiency differs from -1; manual
				// ones regardless.
				if (!sleepSession.isManual && sleepSession.sleepEfficiency == -1) {
					continue;
				}

				DataRow row = DataRow.fromSleepSession(sleepSession);
				row.relationshipId = rce.id;
				addToGroup(session.sampleId, row, rctRowMap);
				rce.loadItems(appContext).add(row);
			}

			// Each session becomes the previous one for the next iteration; filterSessionEntries
			// uses it only if it is exactly one day earlier.
			lastSession = session;
		}

		//get mood samples
		List<MoodSampleRecord> moodSamples = meContentProv.getMoodSamples(userId, fromTime);
		for (DailySession session: sessions) {
			RelationshipEntity rce = session.getRelations(appContext).get(RelationshipType.SAMPLES);
			for (MoodSampleRecord sample: filterSegmentEntries(moodSamples, session)) {

				if (sample.isCorrupt == 1 || sample.deletedAt != -1L) {
					continue;
				}

				DataRow row = DataRow.fromMoodSample(sample);
				row.relationshipId = rce.id;

				addToGroup(session.sampleId, row, rctRowMap);
				rce.loadItems(appContext).add(row);
			}
		}

		// Timezone samples come from the cache rather than a query from fromTime, so the whole
		// cached list is matched against every session.
		List<TimezoneSample> tzSamples = tzCache.getTimeZones();
		for (DailySession session: sessions) {

			List<TimezoneSample> samples = new ArrayList<>();
			samples.addAll(filterSleepEntries(tzSamples, session));

			// The zone in force at the session start is put first when missing, so a session
			// containing no zone change still gets a timezone row.
			TimezoneSample firstSample = tzCache.findTimeZone(session.startTimestamp);
			if (!samples.contains(firstSample)) {
				samples.add(0, firstSample);
			}

			// A session not at end of day also gets the sample after the last collected one.
			// Example: cached [A, B, C], session contains B, zone at start is A: the list is [A,
			// B], B is at index 1, size 3 > 2, so C is appended; if B were the last cached sample
			// nothing would be added.
			if (!session.isEndOfDay()) {
				int index = tzSamples.indexOf(samples.get(samples.size() - 1));
				if (tzSamples.size() > index + 1) {
					samples.add(tzSamples.get(index + 1));
				}
			}

			RelationshipEntity rce = session.getRelations(appContext).get(RelationshipType.SAMPLES);
			for (TimezoneSample sample: samples) {

				if (sample.isCorrupt == 1 || sample.deletedAt != -1L) {
					continue;
				}

				DataRow row = DataRow.fromTimezoneSample(sample);
				row.relationshipId = rce.id;
				addToGroup(session.sampleId, row, rctRowMap);
				rce.loadItems(appContext).add(row);
			}
		}


		// All groups are flattened so the store gets a single insertDataRows call; HashMap
		// iteration order is unspecified, so rows are not in session order.
		List<DataRow> dataRows = new LinkedList<DataRow>();

		for (List<DataRow> rows: rctRowMap.values()) {
			dataRows.addAll(rows);
		}

		sampleStore.insertDataRows(dataRows);

		List<Long> relationsToRemove = new LinkedList<Long>();
		// Sessions are read again after the insert so their relationships reflect the stored rows.
		List<DailySession> relations = meContentProv.getDailySessionsBetween(userId, new CalendarDate(fromTime, timeSyncLastOffset), new CalendarDate(MeUtils.getCurrentTimeMillis(), MeUtils.getTimezoneOffset()));
		
		for (DailySession entity: relations) {
			
			RelationshipEntity currentRelation = entity.getRelations(appContext).get(RelationshipType.SAMPLES);
			currentRelation.loadItems(appContext);
			
			// Looked up by sampleId in the snapshot taken by loadSessions.
			RelationshipEntity cachedRelation = entriesByKey.get(entity.sampleId).getRelations(appContext).get(RelationshipType.SAMPLES);
			
			// A session that had no SAMPLES relationship before linking is marked dirty.
			if (cachedRelation == null) {
				relationsToRemove.add(entity.rowId);
				continue;
			}
			
			// Together the two containsAll checks test that old and new items hold the same
			// contents regardless of order; a difference either way marks the session dirty.
			if (!cachedRelation.items.containsAll(currentRelation.loadItems(appContext))) {
				relationsToRemove.add(entity.rowId);
				continue;
			}
			
			if (!currentRelation.loadItems(appContext).containsAll(cachedRelation.items)) {
				relationsToRemove.add(entity.rowId);
				continue;
			}
			
		}
		
		// All collected row ids are marked in one call; the list is empty when nothing changed.
		meContentProv.setDailySessionsDirtyByIds(relationsToRemove);
	}

	/**
	 * Uses the same window as linkSamples; loading the SAMPLES items here is what gives
	 * linkSamples the old items it later reads through cachedRelation.items.
	 */
	private void loadSessions() {
		MeContentProvMgr meContentProv = MeContentProvMgr.getInstance(appContext);
		TimeZoneCache tzCache = TimeZoneCache.getInstance(appContext);
		
		int timeSyncLastOffset = tzCache.getOffset(fromTime);
		
		List<DailySession> daySessions = meContentProv.getDailySessionsBetween(userId, new CalendarDate(fromTime, timeSyncLastOffset), new CalendarDate(MeUtils.getCurrentTimeMillis(), MeUtils.getTimezoneOffset()));
		for (DailySession session: daySessions) {
			
			RelationshipEntity sampleRelationship = session.getRelations(appContext).get(RelationshipType.SAMPLES);
			
			if (sampleRelationship != null) {
				sampleRelationship.loadItems(appContext);
			}
			
			// Keyed by sampleId, so a duplicate sampleId keeps only the last session.
			entriesByKey.put(session.sampleId, session);
		}
		
		// Removes the data of every cached session so linkSamples rebuilds it.
		meContentProv.removeDailySessionDatas(entriesByKey.values());
	}
	
	private List<RunSessionRecord> filterSampleEntries(List<RunSessionRecord> activities, DailySession session) {
		List<RunSessionRecord> result = new LinkedList<RunSessionRecord>();
		
		for (RunSessionRecord activity: activities) {
			if (session.overlaps(activity.startTime, activity.endTime)) {
				result.add(activity);
			}
		}
		
		return result;
	}

	private List<SleepSession> filterSessionEntries(List<SleepSession> sleeps, DailySession session, DailySession lastSession) {
		final List<SleepSession> result = new LinkedList<SleepSession>();

		//Only attach a session to the previous day if exactly one day before is the previous relation
		if (lastSession != null) {
			final CalendarDate date = new CalendarDate(session.calendarDay, session.calendarMonth, session.calendarYear);
			date.minusDays(1);

			// Example: a session on the 10th keeps a lastSession on the 9th, so sleeps overlapping
			// the 9th also attach to the 10th; a lastSession on the 8th is dropped.
			if (date.day != lastSession.calendarDay || date.month != lastSession.calendarMonth || date.year != lastSession.calendarYear) {
				lastSession = null;
			}
		}

		for (SleepSession sleep: sleeps) {
			// A sleep overlapping both days is added once, through this first branch.
			if (session.overlaps(sleep.startTimestamp, sleep.endTimestamp)) {
				result.add(sleep);
			}
			else if (lastSession != null && lastSession.overlaps(sleep.startTimestamp, sleep.endTimestamp)) {
				result.add(sleep);
			}
		}

		return result;
	}

	private List<MoodSampleRecord> filterSegmentEntries(List<MoodSampleRecord> segments, DailySession session) {
		List<MoodSampleRecord> result = new LinkedList<MoodSampleRecord>();
		
		for (MoodSampleRecord segment: segments) {
			// Mood samples are matched by their start instant alone, passed as both ends of the
			// range.
			if (session.overlaps(segment.startTimestamp, segment.startTimestamp)) {
				result.add(segment);
			}
		}
		
		return result;
	}

	private List<DailyStepSessionEntity> filterTrackEntries(List<DailyStepSessionEntity> trackings,  DailySession session) {
		List<DailyStepSessionEntity> result = new LinkedList<DailyStepSessionEntity>();
		
		for (DailyStepSessionEntity tracking: trackings) {
			if (session.overlaps(tracking.startTimestamp, tracking.endTimestamp)) {
				result.add(tracking);
			}
		}
		
		return result;
	}

	private List<TimezoneSample> filterSleepEntries(List<TimezoneSample> samples, DailySession session) {
		List<TimezoneSample> result = new LinkedList<TimezoneSample>();

		for (TimezoneSample sample : samples) {
			// Timezone samples are likewise matched by their start instant alone.
			if (session.overlaps(sample.startTimestamp, sample.startTimestamp)) {
				result.add(sample);
			}
		}

		return result;
	}

	/**
	 * Creates a session's list on first use, so each sampleId maps to its rows in the order they
	 * were added.
	 */
	private void addToGroup(String sessionId, DataRow row, Map<String, List<DataRow>> rctRowMap) {
		List<DataRow> dataRows = rctRowMap.get(sessionId);
		if (dataRows == null) {
			dataRows = new LinkedList<DataRow>();
			rctRowMap.put(sessionId, dataRows);
		}
		dataRows.add(row);
	}
}
