/*
 * Reads and writes the app's local sample tables through a ContentResolver and turns the cursor
 * rows into record objects. These tables hold sport, sleep, daily, daily step, movement, timezone,
 * mood and trace data. One lazily created instance holds the application Context and its resolver,
 * so every method works against the same provider. Some queries pass a selection with bind
 * arguments straight to the resolver. Others build SQL that joins a sample table with Data and
 * Relationship, which link child samples to a daily session, and send that SQL to a transaction
 * URI as a raw query. Writes are collected into ContentProviderOperation batches and applied
 * between beginTransaction and commitTransaction, with rollbackTransaction when something throws;
 * most reads log failures and return an empty list, null or zero.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.models.tracifier.SportSessionTracifier;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import app.core.SessionColumns.DailySession;
import app.core.SessionColumns.DailySessionTable;
import app.core.DailyStepSessionTables.DailyStepSessionEntity;
import app.core.DailyStepSessionTables.DailyStepSessionSchema;
import app.core.DataTables.DataRow;
import app.core.MoodSampleDb.MoodSampleRecord;
import app.core.MoodSampleDb.Schema;
import app.core.MovementTable.MovementColumnIndices;
import app.core.MovementTable.MovementKind;
import app.core.MovementTable.MovementRecord;
import app.core.MovementTable.MovementTableSchema;
import app.core.QuantifiedTraceSchema.QuantifiedTrace;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.SleepSessionTables.SleepSession;
import app.core.SleepSessionTables.SleepSessionSchema;
import app.core.RunSessionSchema.RunSessionRecord;
import app.core.RunSessionSchema.SportSessionTable;
import app.core.TimezoneSampleSchema.TimezoneSample;
import app.core.TimezoneSampleSchema.TimezoneSampleTable;
import app.core.TraceSchema.TraceRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Final with a private constructor, so getInstance is the only way to get an object; after
 * construction the two fields never change, and no other state is shared between calls.
 */
public final class MeContentProvMgr {
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile MeContentProvMgr instance;
	private final Context context;
	private final ContentResolver contentResolver;

	/**
	 * Double-checked locking: the unsynchronized null test skips the lock once the instance
	 * exists, and the second test inside the lock stops two threads that both saw null from
	 * building two instances. The context passed on any later call is ignored.
	 */
	public static MeContentProvMgr getInstance(Context context) {
		if (instance == null) {
			synchronized (MeContentProvMgr.class) {
				if (instance == null) {
					instance = new MeContentProvMgr(context);
				}
			}
		}
		return instance;
	}

	private MeContentProvMgr(Context context) {
		// Keeps only the application context, so a short-lived context passed by the first caller
		// is not held for the life of the process.
		this.context = context.getApplicationContext();
		this.contentResolver = this.context.getContentResolver();
	}

	/**
	 * Sport sessions of the user that overlap [startTime, endTime]. A session matches if it starts
	 * inside the window, ends inside it, or covers it. Example with a window of 100..200: a
	 * session 50..150 matches the second test, 150..250 the first, 50..250 the third, and 10..90
	 * none. Rows come back in provider order, since no sort order is passed.
	 */
	public List<RunSessionRecord> getSessions(long userId, long startTime, long endTime) {
		Cursor c = null;
		List<RunSessionRecord> sessions = new ArrayList<RunSessionRecord>();
		try {
			ArrayList<String> webArgs = new ArrayList<String>();
			StringBuilder where = new StringBuilder();
			where.append("userId" + "=" + "?");
			// Each add pairs with the ? appended just before it, so the argument list and the
			// selection text must change together.
			webArgs.add(String.valueOf(userId));

			where.append(" AND ");
			where.append("(");
			{
				where.append("(");
				{
					where.append("startTime" + ">=" + "?");
					webArgs.add(String.valueOf(startTime));

					where.append(" AND ");

					where.append("startTime" + "<=" + "?");
					webArgs.add(String.valueOf(endTime));
				}
				where.append(")");

				where.append(" OR ");

				where.append("(");
				{
					where.append("endTime" + ">=" + "?");
					webArgs.add(String.valueOf(startTime));

					where.append(" AND ");

					where.append("endTime" + "<=" + "?");
					webArgs.add(String.valueOf(endTime));
				}
				where.append(")");

				where.append(" OR ");

				where.append("(");
				{
					where.append("startTime" + "<=" + "?");
					webArgs.add(String.valueOf(startTime));

					where.append(" AND ");

					where.append("endTime" + ">=" + "?");
					webArgs.add(String.valueOf(endTime));
				}
				where.append(")");
			}
			where.append(")");

			// Binds the argument list in the order it was built: userId, start, end, start, end,
			// start, end.
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_SPORT_SESSION, SportSessionTable.columns, where.toString(), webArgs.toArray(new String[webArgs.size()]), null);
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(RunSessionRecord.fromCursor(c));
				}
			}
		} catch (Exception e) {
			// Errors are logged, and the sessions read before the failure are still returned.
			Logger.log( "MeContentProvMgr", "getSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Sport sessions starting at or after start, with no upper bound and no overlap test. Unlike
	 * getSessions, a session that began before start but runs past it is left out.
	 */
	public List<RunSessionRecord> getRunSessions(long userId, long start){
		Cursor c = null;
		List<RunSessionRecord> sessions = new LinkedList<RunSessionRecord>();
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_SPORT_SESSION, SportSessionTable.columns,"userId = ? AND startTime>=?",new String[]{String.valueOf(userId), String.valueOf(start)}, null);
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(RunSessionRecord.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getRunSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Builds traces for the sport sessions linked to a daily session and keeps those whose
	 * timeSegment lies inside the session's start and end timestamps. A null session gives an
	 * empty list. Unlike most methods here, errors from the query or the tracifier are not caught
	 * and reach the caller.
	 */
	public List<QuantifiedTrace> getSportSessionTraces(DailySession session) {
		if (session == null) {
			return Collections.emptyList();
		}
		StringBuilder query = new StringBuilder();
		// Selects SportSession rows whose sampleId appears in Data, where that Data row points to
		// a Relationship of type SAMPLES owned by this daily session: Relationship.sampleId equals
		// the session's sampleId and its sampleType is DAILY_SESSION.
		query.append("SELECT ").append("SportSession").append(".*");
		query.append(" FROM ").append("SportSession");
		query.append(" INNER JOIN ").append("Data");
		query.append(" ON ").append("SportSession").append(".").append("sampleId");
		query.append("=").append("Data").append(".").append("sampleId");
		query.append(" INNER JOIN ").append("Relationship");
		query.append(" ON ").append("Data").append(".").append("relationshipId");
		query.append("=").append("Relationship").append(".").append("_id");
		query.append(" WHERE ");
		// sqlEscapeString wraps the id in quotes and doubles any single quote inside it, because
		// this SQL goes out as raw text with no bind arguments.
		query.append("Relationship").append(".").append("sampleId").append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(session.sampleId)));
		query.append(" AND ").append("Relationship").append(".").append("relationshipType").append("='").append(RelationshipType.SAMPLES.asString()).append("'");
		query.append(" AND ").append("Relationship").append(".").append("sampleType").append("='").append(SampleType.DAILY_SESSION.asString()).append("'");
		Cursor cursor = null;
		try {
			// The transaction URI, with rawQuery as the only selection argument, runs the
			// selection string as a full SQL statement, the same path the private rawQuery method
			// uses.
			cursor = context.getContentResolver().query(MeContentProvider.CONTENT_URI_TRANSACTION, null, query.toString(), new String[] { "rawQuery"}, null);
			if (cursor == null) {
				return Collections.emptyList();
			}
			List<RunSessionRecord> runs = new LinkedList<RunSessionRecord>();
			while (cursor.moveToNext()) {
				runs.add(RunSessionRecord.fromCursor(cursor));
			}
			CursorHelper.closeCursor(cursor);
			// SportSessionTracifier turns the run rows into QuantifiedTrace items, which are then
			// filtered by time.
			List<QuantifiedTrace> traces = new SportSessionTracifier(runs).generateTraceFromRunSessions();
			List<QuantifiedTrace> filteredTraces = new LinkedList<QuantifiedTrace>();
			long sessionStart = session.startTimestamp;
			long sessionEnd = session.endTimestamp;
			Iterator<QuantifiedTrace> traceIterator = traces.iterator();
			while (traceIterator.hasNext()) {
				QuantifiedTrace quantifiedTrace = traceIterator.next();
				// Both bounds are inclusive. With a session of 1000..2000, traces at 1000 and 2000
				// are kept, and traces at 999 and 2001 are skipped.
				if (quantifiedTrace.timeSegment < sessionStart || quantifiedTrace.timeSegment > sessionEnd) {
					continue;
				}
				filteredTraces.add(quantifiedTrace);
				// Each kept trace is also removed from the tracifier's list; only filteredTraces
				// is returned.
				traceIterator.remove();
			}
			return filteredTraces;
		} finally {
			CursorHelper.closeCursor(cursor);
		}
	}

	/**
	 * Timezone samples of the user whose updatedAtLocal is strictly greater than updatedAfter,
	 * sorted by startTimestamp ascending. A sample updated exactly at updatedAfter is excluded.
	 */
	public List<TimezoneSample> getTimezoneUpdatesAfter(long userId, long updatedAfter) {
		Cursor c = null;
		List<TimezoneSample> samples = new LinkedList<TimezoneSample>();
		try {
			String[] bindArguments = { String.valueOf(userId), String.valueOf(updatedAfter)};
			c = contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleTable.columns, "userId = ? AND updatedAtLocal > ?", bindArguments, "startTimestamp ASC");
			if (c != null) {
				while (c.moveToNext()) {
					samples.add(TimezoneSample.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getTimezoneUpdatesAfter", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return samples;
	}

	/**
	 * Mood samples of the user starting at or after startTimestamp, inclusive, in provider order;
	 * an empty list on failure.
	 */
	public List<MoodSampleRecord> getMoodSamples(long userId, long startTimestamp) {
		Cursor c = null;
		List<MoodSampleRecord> samples = new LinkedList<MoodSampleRecord>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_MOOD_SAMPLE, Schema.COLUMNS, "userId=? AND startTimestamp>=?", new String[] { String.valueOf(userId), String.valueOf(startTimestamp)}, null);
			if (c != null) {
				while (c.moveToNext()) {
					samples.add(MoodSampleRecord.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getMoodSamples", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return samples;
	}

	/**
	 * Empties every local sample table and forces the next sync to start over. The sync-reset flag
	 * and the removal of the per-user last-updated preference happen before the transaction opens,
	 * so they stay in effect even if the deletes roll back.
	 */
	public void deleteSessionsAndTraces() {
		try {
			UserSession.getInstance().setSyncReset(true);
			String key = MeUtils.getUserId() + ".sampleSyncLastUpdatedAt";
			// commit() writes the preference change synchronously, so the key is gone before the
			// deletes start.
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
			beginTransaction();
			// Each delete passes a null selection, so every row of the table goes, for all users.
			contentResolver.delete(SampleFacade.CONTENT_URI_MOVEMENT, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_TIMEZONE, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_SESSION, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_RELATIONSHIP, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_DATA, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_DREAM, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_MEASUREMENT, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_MOOD_SAMPLE, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_TRACE, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_TRACE_VERSION, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_APPLICATION, null, null);
			contentResolver.delete(SampleFacade.CONTENT_URI_SPORT_SESSION, null, null);
			// After the application table has been emptied, a new application info row is saved
			// inside the same transaction.
			MeUtils.createApplicationInfo(context).save(context);
			commitTransaction();
			// The timezone cache is reloaded only after a successful commit; the rollback path
			// skips it.
			TimeZoneCache.getInstance(context).reload();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "deleteSessionsAndTraces", e);
		}
	}

	/**
	 * Movement rows of type SLEEP from sensors 2, 1 or 3 whose timeStamp falls inside any of the
	 * given sleep sessions, sorted by timeStamp. Each session adds one BETWEEN term, and all the
	 * terms sit in one parenthesis joined by OR. Example with sessions 100..200 and 500..600: the
	 * selection ends with AND ((timeStamp BETWEEN ? AND ?) OR (timeStamp BETWEEN ? AND ?)), and
	 * the arguments end with 100, 200, 500, 600.
	 */
	public List<MovementRecord> getSleepMovementTraces(long userId, List<SleepSession> sleepSessions) {
		Cursor c = null;
		// Starts as the immutable empty list, which is what a null cursor or a failure returns, so
		// callers cannot add to the result in those cases.
		List<MovementRecord> movementList = Collections.emptyList();
		try {
			if (sleepSessions == null || sleepSessions.isEmpty()) {
				return Collections.emptyList();
			}
			ArrayList<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder();
			selection.append("userId").append(" = ?");
			args.add(String.valueOf(userId));
			selection.append(" AND ");
			selection.append("movementType").append(" = ? ");
			args.add(String.valueOf(MovementKind.SLEEP.getValue()));
			selection.append(" AND ");
			// The three ? marks take the sensor ids added next, in the order 2, 1, 3.
			selection.append("sensorId").append(" IN (?,?,?)");
			args.add(String.valueOf(2));
			args.add(String.valueOf(1));
			args.add(String.valueOf(3));
			selection.append(" AND (");
			// firstRun puts OR only between terms, never before the first one.
			boolean firstRun = true;
			for (SleepSessionTables.SleepSession sleepSession : sleepSessions) {
				if (firstRun) {
					firstRun = false;
				} else {
					selection.append(" OR ");
				}
				selection.append("(").append("timeStamp").append(" BETWEEN ? AND ?").append(")");
				args.add(String.valueOf(sleepSession.startTimestamp));
				args.add(String.valueOf(sleepSession.endTimestamp));
			}
			selection.append(")");
			c = contentResolver.query(SampleFacade.CONTENT_URI_MOVEMENT, MovementTableSchema.valueColumns, selection.toString(), args.toArray(new String[args.size()]), "timeStamp ASC");
			if (c != null) {
				// Sized from getCount, so the list does not grow while it fills.
				movementList = new ArrayList<MovementRecord>(c.getCount());
				// Column indices are looked up once per cursor instead of once per row.
				MovementColumnIndices columnIndices = MovementColumnIndices.fromCursor(c);
				while (c.moveToNext()) {
					movementList.add(MovementRecord.fromCursorWithIndices(c, columnIndices));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getSleepMovementTraces", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return movementList;
	}

	/**
	 * Movement rows from sensors 2, 1 or 3 that fall within the given daily sessions, optionally
	 * limited to one movementKind, sorted by timeStamp. The sessions are sorted first. Each run of
	 * consecutive calendar days then becomes one BETWEEN range, from the run's first start to its
	 * last end, so there is one OR term per run. Example: days 1, 2, 3 and 5 give two ranges,
	 * start(1)..end(3) and start(5)..end(5). Null or empty sessions return an empty list.
	 */
	public List<MovementRecord> getMovementTraces(List<DailySession> sessions, long userId, MovementKind movementKind) {
		Cursor c = null;
		List<MovementRecord> movementList = Collections.emptyList();
		try {
			if (sessions == null || sessions.isEmpty()) {
				return Collections.emptyList();
			}
			ArrayList<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder();
			selection.append("userId").append(" = ?");
			selection.append(" AND ");
			selection.append("sensorId").append(" IN (?,?,?)");
			// Bind order is userId, then the three sensor ids, then the optional movement type,
			// matching the order of the ? marks appended to the selection.
			args.add(String.valueOf(userId));
			args.add(String.valueOf(2));
			args.add(String.valueOf(1));
			args.add(String.valueOf(3));

			if(movementKind != null){
				selection.append(" AND ").append("movementType").append(" =?");
				args.add(String.valueOf(movementKind.getValue()));
			}

			selection.append(" AND (");

			// The sessions are copied before sorting so the caller's list keeps its order;
			// Collections.sort uses DailySession's natural ordering.
			ArrayList<DailySession> dailySessions = new ArrayList<DailySession>(sessions);
			Collections.sort(dailySessions);
			DailySession previousSession = null;
			DailySession startSession = null;
			// consecutive days are merged into one time range
			for (DailySession dailySession : dailySessions) {
				// The first session opens the first run, and nothing is written to the selection
				// yet.
				if (previousSession == null && startSession == null) {
					previousSession = dailySession;
					startSession = dailySession;
					continue;
				}
				// previousCalDate is the day after the previous session, taken in that session's
				// own zone offset. If the current session does not fall on that day, the run ends
				// here.
				CalendarDate previousCalDate = new CalendarDate(previousSession.startTimestamp, previousSession.startTimestampZoneOffset);
				previousCalDate.plusDays(1);
				if (!previousCalDate.equals(new CalendarDate(dailySession.startTimestamp, dailySession.startTimestampZoneOffset))) {
					// Writes the range of the run that ended at previousSession and adds OR,
					// because the final range after the loop always follows.
					selection.append("timeStamp").append(" BETWEEN ? AND ?");
					selection.append(" OR ");
					args.add(String.valueOf(startSession.startTimestamp));
					args.add(String.valueOf(previousSession.endTimestamp));
					startSession = dailySession;
				}
				previousSession = dailySession;
			}

			// Writes the last open run. Both variables are set by now because the list is not
			// empty.
			if (previousSession != null && startSession != null) {
				selection.append("timeStamp").append(" BETWEEN ? AND ?");
				args.add(String.valueOf(startSession.startTimestamp));
				args.add(String.valueOf(previousSession.endTimestamp));
			}

			selection.append(")");

			c = contentResolver.query(SampleFacade.CONTENT_URI_MOVEMENT, MovementTableSchema.valueColumns, selection.toString(), args.toArray(new String[args.size()]), "timeStamp ASC");
			if (c != null) {
				// An array of exactly getCount elements is filled and then wrapped by
				// Arrays.asList, which gives a fixed-size list.
				MovementRecord[] movements = new MovementRecord[c.getCount()];
				MovementColumnIndices columnIndices = MovementColumnIndices.fromCursor(c);
				for (int i = 0; c.moveToNext(); i++) {
					movements[i] = MovementRecord.fromCursorWithIndices(c, columnIndices);
				}
				movementList = Arrays.asList(movements);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getMovementTraces", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return movementList;
	}

	/**
	 * Deletes the SLEEP movement rows inside each session's time window for that session's user.
	 * Sessions with sleepEfficiency 0 or below are skipped, so their movement rows stay. All
	 * deletes run as one chunked batch inside a transaction.
	 */
	public void deleteSleepMovementTraces(List<SleepSession> sleepSessions) {
		try {
			String sleepType = String.valueOf(MovementKind.SLEEP.getValue());
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (SleepSession sleepSession : sleepSessions) {
				if (sleepSession.sleepEfficiency <= 0) {
					continue;
				}
				// Argument order matches the selection: userId, movement type, then start and end
				// for BETWEEN, which includes both ends.
				String[] arguments = { String.valueOf(sleepSession.userId), sleepType, String.valueOf(sleepSession.startTimestamp), String.valueOf(sleepSession.endTimestamp)};
				ops.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_MOVEMENT).withSelection("userId= ? AND movementType =? AND (timeStamp BETWEEN ? AND ?)", arguments).build());
			}
			beginTransaction();
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, ops);
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "deleteSleepMovementTrace", e);
		}
	}

	/**
	 * Fills in the sleep-stage durations of the not-yet-calculated sleep sessions linked to the
	 * given daily sessions, marks them calculated, writes them back, and flags the matching daily
	 * sessions for recalculation. Nothing happens when there are no daily sessions, no linked
	 * sleep sessions, or when all of those already have calculated set to 1.
	 */
	public void updateSleepData(List<DailySession> sessions) {
		if (sessions == null || sessions.isEmpty()) {
			return;
		}
		List<SleepSession> sleepSessions = getSleepSessions(sessions);
		if (sleepSessions == null || sleepSessions.isEmpty()) {
			return;
		}
		Iterator<SleepSession> iterator = sleepSessions.iterator();
		while (iterator.hasNext()) {
			// Sessions with calculated equal to 1 are dropped, so a sleep session is processed
			// again only if its flag is reset.
			if (iterator.next().calculated == 1) {
				iterator.remove();
			}
		}
		if (sleepSessions.isEmpty()) {
			return;
		}
		// Collects the rowId of each daily session whose SAMPLES relation holds a data item
		// matching a sleep session; the contains check keeps each id once.
		List<Long> dirtySessions = new LinkedList<Long>();
		ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
		for (SleepSession sleepSession : sleepSessions) {
			for (DailySession dailySession : sessions) {
				// Relations and their items are loaded from the provider for every daily session
				// on each pass of the outer sleep-session loop.
				RelationshipEntity relationships = dailySession.getRelations(context).get(RelationshipType.SAMPLES);
				if (relationships != null) {
					for (DataRow dataRow : relationships.loadItems(context)) {
						if (!dataRow.equals(sleepSession.sampleId) || dirtySessions.contains(dailySession.rowId)) {
							continue;
						}
						dirtySessions.add(dailySession.rowId);
					}
				}
			}
			// Event trace elements stored for this sleep session's sampleId. Only the
			// SleepEventTraceElement ones feed the duration calculations below.
			List<EventTraceElement> eventTraceElements = o.SampleDatabase.getInstance(context).getEventTrace(sleepSession.sampleId);
			List<SleepEventTraceElement> sleepEventTraceElements = new LinkedList<SleepEventTraceElement>();
			for (EventTraceElement eventTraceElement : eventTraceElements) {
				if (!(eventTraceElement instanceof SleepEventTraceElement)) {
					continue;
				}
				sleepEventTraceElements.add((SleepEventTraceElement)eventTraceElement);
			}
			// With no sleep events, the stored durations are left as they are, but the session is
			// still marked calculated and written.
			if (sleepEventTraceElements != null && !sleepEventTraceElements.isEmpty()) {
				sleepSession.deepSleepDuration = DataUtils.calculateTransitionDuration(sleepSession, sleepEventTraceElements, SleepEventTraceElement.SleepTransition.deepSleep);
				sleepSession.durationToSleep = DataUtils.calculateAwakeDuration(sleepSession, sleepEventTraceElements);
				sleepSession.lightSleepDuration = DataUtils.calculateTransitionDuration(sleepSession, sleepEventTraceElements, SleepEventTraceElement.SleepTransition.lightSleep);
				sleepSession.wakeDuration = DataUtils.calculateTransitionDuration(sleepSession, sleepEventTraceElements, SleepEventTraceElement.SleepTransition.awake);
			}
			sleepSession.calculated = 1;
			// The update URI carries the query parameter doNotify=true, and the update finds the
			// row by its _id.
			ContentProviderOperation.Builder op = ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_SLEEP_SESSION.buildUpon().appendQueryParameter("doNotify", String.valueOf(true)).build());
			op.withValues(sleepSession.toContentValues());
			op.withSelection("_id=?", new String[] { String.valueOf(sleepSession.rowId)});
			contentProviderOperations.add(op.build());
		}
		// The operations are all built before the transaction opens. setDailySessionsDirtyByIds
		// makes its own begin and commit calls while this transaction is still open.
		beginTransaction();
		try {
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, contentProviderOperations);
			if (!dirtySessions.isEmpty()) {
				setDailySessionsDirtyByIds(dirtySessions);
			}
			commitTransaction();
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "updateSleepData", e);
			rollbackTransaction();
		}
	}

	/**
	 * Writes each daily step session's full content values to the row with its rowId, as one
	 * chunked batch in a transaction. Null or empty input does nothing.
	 */
	public void updateDailyStepSessions(List<DailyStepSessionEntity> sessions) {
		if (sessions == null || sessions.isEmpty()) {
			return;
		}
		try {
			beginTransaction();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(sessions.size());
			for (DailyStepSessionEntity session : sessions) {
				ops.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION).withValues(session.toContentValues()).withSelection("_id=?", new String[] { String.valueOf(session.rowId)}).build());
			}
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, ops);
			commitTransaction();
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "updateDailyStepSessions", e);
			rollbackTransaction();
		}
	}

	/**
	 * Single-session form of getDailyStepSessionsForList.
	 */
	public List<DailyStepSessionEntity> getDailyStepSessionsFor(DailySession dailySession) {
		return getDailyStepSessionsForList(Collections.singletonList(dailySession));
	}

	/**
	 * Daily step sessions linked to any of the given daily sessions through a SAMPLES
	 * relationship. A Data row of sample type DAILY_STEP_SESSION must point to a Relationship
	 * whose sampleId belongs to one of the daily sessions. DISTINCT drops repeats when a step
	 * session is linked from more than one listed day.
	 */
	public List<DailyStepSessionEntity> getDailyStepSessionsForList(List<DailySession> sessions) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT ").append("DailyStepSession").append(".*");
		query.append(" FROM ").append("DailyStepSession");
		query.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId");
		query.append("=").append("DailyStepSession").append(".").append("sampleId");
		query.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Data").append(".").append("relationshipId");
		query.append("=").append("Relationship").append(".").append("_id");
		query.append(" WHERE ");
		query.append("Relationship").append(".").append("sampleType").append("='").append(SampleType.DAILY_SESSION.asString()).append("'");
		query.append(" AND ");
		query.append("Data").append(".").append("sampleType").append("='").append(SampleType.DAILY_STEP_SESSION.asString()).append("'");
		query.append(" AND ");
		query.append("Relationship").append(".").append("relationshipType").append("='").append(RelationshipType.SAMPLES.asString()).append("'");
		query.append(" AND ");
		query.append("Relationship").append(".").append("sampleId").append(" in ");
		query.append("(");
		// Writes the escaped sampleIds into the IN list, separated by commas.
		boolean firstRun = true;
		for (DailySession session : sessions) {
			if (firstRun) {
				firstRun = false;
			} else {
				query.append(", ");
			}
			query.append(DatabaseUtils.sqlEscapeString(String.valueOf(session.sampleId)));
		}
		query.append(")");
		Cursor c = null;
		List<DailyStepSessionEntity> dailyStepSessions = new LinkedList<DailyStepSessionEntity>();
		try {
			c = rawQuery(query.toString());
			if (c != null) {
				while (c.moveToNext()) {
					dailyStepSessions.add(DailyStepSessionEntity.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailyStepSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return dailyStepSessions;
	}

	/**
	 * Daily step sessions of the user whose endTimestamp is at or after fromTimestamp, so a
	 * session that started earlier but reaches that point is included.
	 */
	public List<DailyStepSessionEntity> getDailyStepSessionsEndingAfter(long userId, long fromTimestamp) {
		Cursor c = null;
		List<DailyStepSessionEntity> dailyStepSessions = new LinkedList<DailyStepSessionEntity>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, DailyStepSessionSchema.columns, "userId=? AND endTimestamp>=?", new String[] { String.valueOf(userId), String.valueOf(fromTimestamp)}, null);
			if (c != null) {
				while (c.moveToNext()) {
					dailyStepSessions.add(DailyStepSessionEntity.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailyStepSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return dailyStepSessions;
	}

	/**
	 * Trace rows linked to the sample sampleId of type dataType through Relationship and Data; a
	 * non-null traceType narrows the result to that trace type. A null dataType returns an empty
	 * list without querying. Query errors are not caught here.
	 */
	public List<TraceRecord> getTracesOfType(String sampleId, SampleType dataType, SampleType traceType) {
		List<TraceRecord> traces = new LinkedList<TraceRecord>();
		if (dataType == null) {
			return traces;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT ").append("Trace").append(".*");
		query.append(" FROM ").append("Trace");
		query.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId");
		query.append("=").append("Trace").append(".").append("sampleId");
		// Joining on both sampleId and type pairs each trace only with the Data entry of the same
		// type.
		query.append(" AND ").append("Data").append(".").append("sampleType");
		query.append("=").append("Trace").append(".").append("type");
		query.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Data").append(".").append("relationshipId");
		query.append("=").append("Relationship").append(".").append("_id");
		query.append(" WHERE ").append("Relationship").append(".").append("sampleType");
		query.append("='").append(dataType.asString()).append("'");
		query.append(" AND ").append("Relationship").append(".").append("sampleId");
		query.append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(sampleId)));
		if (traceType != null) {
			query.append(" AND ").append("Trace").append(".").append("type");
			query.append("='").append(traceType.asString()).append("'");
		}
		Cursor cursor = null;
		try {
			cursor = rawQuery(query.toString());
			if (cursor == null) {
				return traces;
			}
			while (cursor.moveToNext()) {
				traces.add(TraceRecord.fromCursor(cursor));
			}
		} finally {
			CursorHelper.closeCursor(cursor);
		}
		return traces;
	}

	/**
	 * Sums the steps of STEP movement rows per local calendar day, for one sensor and user, within
	 * [startTimestamp, endTimestamp]. The projection divides the millisecond timeStamp by 1000 for
	 * unixepoch and formats it as YYYY-MM-DD in the device's local time, and GROUP BY day is
	 * appended to the selection, so each cursor row is one day. The TreeMap keeps the keys sorted,
	 * and ISO date strings sort in calendar order.
	 */
	public Map<String, Integer> getStepCountsByDay(long userId, long startTimestamp, long endTimestamp, Short sensorId) {
		Cursor c = null;
		Map<String, Integer> map = new TreeMap<String, Integer>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_MOVEMENT, new String[] { "*", "strftime('%Y-%m-%d', timeStamp / 1000, 'unixepoch', 'localtime') AS day", "SUM(steps) as stepSum"}, (sensorId == null) ? "" : "sensorId = ? AND userId= ? AND timeStamp >= ? AND timeStamp <= ? AND movementType=? GROUP BY day", new String[] { String.valueOf(sensorId), String.valueOf(userId), String.valueOf(startTimestamp), String.valueOf(endTimestamp), String.valueOf(MovementKind.STEP.getValue())}, "timeStamp ASC");
			if (c != null) {
				while (c.moveToNext()) {
					map.put(c.getString(c.getColumnIndexOrThrow("day")), c.getInt(c.getColumnIndexOrThrow("stepSum")));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getStepTracesGroupedByDate", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return map;
	}

	/**
	 * Sets recalculate to 1 on the user's daily session for each given date, with one update per
	 * date. Only rows with frozenAt equal to -1 are touched, so frozen days are never flagged, and
	 * a date with no session row matches nothing.
	 */
	public void setDailySessionsDirty(long userId, List<CalendarDate> dates) {
		if (dates == null || dates.isEmpty()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("recalculate", Integer.valueOf(1));
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(dates.size());
		for (CalendarDate calendarDate : dates) {
			ContentProviderOperation operation = ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DAILY_SESSION).withValues(values).withSelection("frozenAt==-1 AND userId=? AND calendarYear=? AND calendarMonth=? AND calendarDay=?", new String[] { String.valueOf(userId), String.valueOf(calendarDate.year), String.valueOf(calendarDate.month), String.valueOf(calendarDate.day)}).build();
			operations.add(operation);
		}
		try {
			beginTransaction();
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, operations);
			commitTransaction();
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "setDailySessionsDirty", e);
			rollbackTransaction();
		}
	}

	/**
	 * Calendar dates of the user's daily sessions up to and including today, oldest first.
	 */
	public List<CalendarDate> getAllDailySessionDates(long userId) {
		Cursor c = null;
		List<CalendarDate> calenderDates = new ArrayList<CalendarDate>();
		String today = CalendarDate.today().toIsoString();
		try {
			// Builds calendarDate as YYYY-MM-DD. substr('00'||m, -2, 2) keeps the last two
			// characters, so month 3 becomes '03' and month 11 stays '11'. The alias can then be
			// compared with ISO strings in the selection, since such strings sort in date order.
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate <= ?", new String[] { String.valueOf(userId), today}, "calendarDate ASC");
			if (c != null) {
				while (c.moveToNext()) {
					calenderDates.add(CalendarDate.parse(c.getString(c.getColumnIndexOrThrow("calendarDate"))));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getAllDailySessionDates", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return calenderDates;
	}

	/**
	 * Earliest daily session by calendar date, using the LIMIT 1 written into the sort string;
	 * null when there is none or the query fails.
	 */
	public DailySession getFirstDailySession(long userId) {
		Cursor c = null;
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ?", new String[] { String.valueOf(userId)}, "calendarDate ASC LIMIT 1");
			if (c != null && c.moveToFirst()) {
				return DailySession.fromCursor(c);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getFirstDailySession", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return null;
	}

	/**
	 * sampleIds of daily sessions with updatedAtLocal above 0, newest startTimestamp first.
	 */
	public List<String> getUpdatedDailySessionIds(long userId) {
		Cursor c = null;
		List<String> sampleIds = new LinkedList<String>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "sampleId"}, "userId=? AND updatedAtLocal>0", new String[] { String.valueOf(userId)}, "startTimestamp DESC");
			if (c != null) {
				int sampleIdIndex = c.getColumnIndex("sampleId");
				while (c.moveToNext()) {
					sampleIds.add(c.getString(sampleIdIndex));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getUpdatedDailySessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sampleIds;
	}

	/**
	 * sampleIds of daily sessions flagged for recalculation and not frozen (frozenAt -1), newest
	 * first. This is the same filter getDirtyDailySessions uses.
	 */
	public List<String> getDirtyDailySessionIds(long userId) {
		Cursor c = null;
		List<String> sampleIds = new LinkedList<String>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "sampleId"}, "userId=? AND recalculate>0 AND frozenAt==-1", new String[] { String.valueOf(userId)}, "startTimestamp DESC");
			if (c != null) {
				int sampleIdIndex = c.getColumnIndex("sampleId");
				while (c.moveToNext()) {
					sampleIds.add(c.getString(sampleIdIndex));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDirtyDailySessionsSampleId", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sampleIds;
	}

	/**
	 * Sets recalculate to 1 on the daily sessions with the given row ids, in one update. Unlike
	 * setDailySessionsDirty, it does not check frozenAt. The ids are joined straight into an IN
	 * list, so [4, 9] gives _id IN (4,9); they are Long values and need no quoting.
	 */
	public void setDailySessionsDirtyByIds(List<Long> rowIds) {
		if (rowIds == null || rowIds.isEmpty()) {
			return;
		}
		StringBuilder where = new StringBuilder();
		where.append("_id").append(" IN (").append(TextUtils.join(",", rowIds)).append(")");
		ContentValues values = new ContentValues();
		values.put("recalculate", Integer.valueOf(1));
		try {
			beginTransaction();
			contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, values, where.toString(), null);
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "setDailySessionsDirty", e);
		}
	}

	/**
	 * Daily sessions whose calendar date lies in [startDate, endDate], with both ends included
	 * through BETWEEN, in ascending date order.
	 */
	public List<DailySession> getDailySessionsBetween(long userId, CalendarDate startDate, CalendarDate endDate) {
		Cursor c = null;
		List<DailySession> sessions = new ArrayList<DailySession>();
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate BETWEEN ? AND ?", new String[] { String.valueOf(userId), startDate.toIsoString(), endDate.toIsoString()}, "calendarDate ASC");
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(DailySession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailySessionsBetween", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Daily sessions dated on or after startDate, ascending. There is no upper bound, so rows
	 * dated in the future are included.
	 */
	public List<DailySession> getDailySessionsSince(long userId, CalendarDate startDate) {
		Cursor c = null;
		List<DailySession> sessions = new ArrayList<DailySession>();
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate >= ?", new String[] { String.valueOf(userId), startDate.toIsoString()}, "calendarDate ASC");
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(DailySession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailySessionsSince", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Dates from fromCalendarDate on where the metric's column is at least its threshold column;
	 * both column names come from SessionColumns for metricId. The names are joined into the
	 * selection, so the test compares two columns of the same row.
	 */
	public List<CalendarDate> getGoalReachedDailySessionDates(long userId, int metricId, CalendarDate fromCalendarDate) {
		Cursor c = null;
		List<CalendarDate> calenderDates = new ArrayList<CalendarDate>();
		try {
			String columnName = SessionColumns.getColumnName(metricId);
			String thresholdColumnName = SessionColumns.getThresholdColumnName(metricId);
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND " + columnName + " >= " + thresholdColumnName + " AND calendarDate >= ?", new String[] { String.valueOf(userId), fromCalendarDate.toIsoString()}, "calendarDate ASC");
			if (c != null) {
				while (c.moveToNext()) {
					calenderDates.add(CalendarDate.parse(c.getString(c.getColumnIndexOrThrow("calendarDate"))));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getGoalReachedDailySessionDates", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return calenderDates;
	}

	/**
	 * Latest daily session dated today or earlier, so rows dated in the future are ignored; null
	 * when there is none.
	 */
	public DailySession getLastDailySession(long userId) {
		Cursor c = null;
		String today = CalendarDate.today().toIsoString();
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate <= ?", new String[] { String.valueOf(userId), today}, "calendarDate DESC LIMIT 1");
			if (c != null && c.moveToFirst()) {
				return DailySession.fromCursor(c);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getLastDailySession", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return null;
	}

	/**
	 * Average of the metric's column over the user's daily sessions in dateRange, counting only
	 * rows whose value is above 0. AVG without GROUP BY yields one row, and getInt cuts the
	 * fraction off, so values 3 and 4 average 3.5 and return 3.
	 */
	public int getAverageValue(long userId, DateRange dateRange, int metricId) {
		Cursor c = null;
		try {
			String columnName = SessionColumns.getColumnName(metricId);
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "_id", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate", "AVG(" + columnName + ") AS avg"}, "userId = ? AND calendarDate BETWEEN ? AND ? AND " + columnName + " > ?", new String[] { String.valueOf(userId), dateRange.start.toIsoString(), dateRange.end.toIsoString(), String.valueOf(0)}, null);
			if (c != null && c.moveToFirst()) {
				return c.getInt(c.getColumnIndexOrThrow("avg"));
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getAverageValue", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return 0;
	}

	/**
	 * Row ids of daily sessions that overlap the window. The first test matches a session
	 * containing the window's start, the second a session with positive length lying fully inside
	 * the window, and the third a session containing the window's end. Example with a window of
	 * 100..200: sessions 50..150, 120..180 and 150..250 match the first, second and third test in
	 * turn.
	 */
	public List<Long> getDailySessionIdsByTimestamp(long userId, long startTimestamp, long endTimestamp) {
		Cursor c = null;
		List<Long> rowIds = new LinkedList<Long>();
		try {
			StringBuilder where = new StringBuilder();
			where.append("userId").append(" = ?");
			where.append(" AND ");
			where.append("(");
			where.append("(").append("?").append(" >= ").append("startTimestamp").append(" AND ? <= ").append("endTimestamp").append(")");
			where.append(" OR ");
			where.append("(").append("?").append(" <= ").append("startTimestamp").append(" AND ? >= ").append("endTimestamp").append(" AND ").append("endTimestamp").append(">").append("startTimestamp").append(")");
			where.append(" OR ");
			where.append("(").append("?").append(" >= ").append("startTimestamp").append(" AND ? <= ").append("endTimestamp").append(")");
			where.append(")");
			String startTimestampString = String.valueOf(startTimestamp);
			String endTimestampString = String.valueOf(endTimestamp);
			// Bind order follows the ? marks: userId, three copies of start, then three of end.
			// The second test is the only one that mixes them, with start then end.
			final String[] selectionArgs = new String[] {
					String.valueOf(userId),
					startTimestampString,
					startTimestampString,
					startTimestampString,
					endTimestampString,
					endTimestampString,
					endTimestampString};
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "_id"}, where.toString(), selectionArgs, null);
			// A null cursor gives a new empty list; after a failure, the ids read so far are
			// returned.
			if (c == null) {
				return new ArrayList<Long>();
			}
			while (c.moveToNext()) {
				rowIds.add(c.getLong(c.getColumnIndex("_id")));
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailySessionsByTimestamp", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return rowIds;
	}

	/**
	 * Smallest startTimestamp plus its own zone offset among the user's sessions, so the first
	 * day's start is shifted by its offset; 0 when no row is read or the query fails.
	 */
	public long getFirstDailySessionStartTimestamp(long userId) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "MIN(startTimestamp + startTimestampZoneOffset) AS firstDayTimestamp"}, "userId = ?", new String[] { String.valueOf(userId)}, null);
			if (c != null && c.moveToFirst()) {
				return c.getLong(c.getColumnIndexOrThrow("firstDayTimestamp"));
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getFirstDailySessionStartTimestampWithTimeZoneOffset", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return 0;
	}

	/**
	 * Full daily session rows flagged for recalculation and not frozen, newest first.
	 */
	public List<DailySession> getDirtyDailySessions(long userId) {
		Cursor c = null;
		List<DailySession> sessions = new LinkedList<DailySession>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, DailySessionTable.columns, "userId=? AND recalculate>0 AND frozenAt==-1", new String[] { String.valueOf(userId)}, "startTimestamp DESC");
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(DailySession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDirtyDailySessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * A limit of 0 adds no LIMIT clause in queryDailySessions, so every session dated up to today
	 * is returned.
	 */
	public List<DailySession> getAllDailySessions(long userId) {
		return this.getRecentDailySessions(userId, 0);
	}

	/**
	 * Sessions dated from year 1971, month 0, day 1 up to today, newest startTimestamp first, at
	 * most limit rows. Today's month is Calendar.MONTH + 1 because Calendar counts months from 0.
	 * The start string has month 00, which compares below any real month because the comparison is
	 * on text.
	 */
	public List<DailySession> getRecentDailySessions(long userId, int limit) {
		Calendar calendar = GregorianCalendar.getInstance();
		return queryDailySessions(userId, 1971, 0, 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), "DESC", limit);
	}

	/**
	 * Average of columnName over daily sessions dated from days before yesterday through
	 * yesterday, both included, so today is left out. sum / counter is integer division done
	 * before widening to double: 15001 over 3 rows gives 5000.0.
	 */
	public double getLastDailySessionsAverage(long userId, String columnName, int days) {
		Cursor c = null;
		int sum = 0;
		double result = 0;
		int counter = 0;
		CalendarDate endDate = CalendarDate.today().yesterday();
		CalendarDate startDate = endDate.copy().minusDays(days);
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] {
					columnName,
					"date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate" },
					"calendarDate BETWEEN ? AND ? AND userId = ? ",
					new String[] {
					startDate.toIsoString(),
					endDate.toIsoString(),
					String.valueOf(userId) }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						counter++;
						sum += c.getInt(c.getColumnIndexOrThrow(columnName));
					} while (c.moveToNext());
				}
			}
			// A single row, or none, is not averaged, and the result stays 0.
			if (counter >= 2) {
				result = sum / counter;
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getLastDailySessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return result;
	}

	/**
	 * rowId is a long and is joined into the selection without bind arguments; null when no row
	 * matches.
	 */
	public DailySession getDailySessionById(long rowId) {
		Cursor c = null;
		try {
			String selection = "_id = " + rowId;
			c = this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, DailySessionTable.columns, selection, null, null);
			if (c != null) {
				if (c.moveToNext()) {
					return DailySession.fromCursor(c);
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailySessionById", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return null;
	}

	/**
	 * Creates a daily session for day with default goals, and also inserts a timezone sample for
	 * that day.
	 */
	public DailySession createDailySession(CalendarDate day) {
		return createDailySessionWithFlag(day, null, true);
	}

	/**
	 * Creates a daily session for day with the goal thresholds copied from origin, without a
	 * timezone sample.
	 */
	public DailySession createDailySessionFrom(CalendarDate day, DailySession origin) {
		return createDailySessionWithFlag(day, origin, false);
	}

	/**
	 * Earliest-dated session whose start or end timestamp is still 0, which is the value
	 * createDailySessionWithFlag sets for both.
	 */
	public DailySession getFirstDailySessionWithInvalidTimestamps(long userId) {
		Cursor c = null;
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND (startTimestamp = 0 OR endTimestamp = 0)", new String[] { String.valueOf(userId)}, "calendarDate ASC LIMIT 1");
			if (c != null && c.moveToFirst()) {
				return DailySession.fromCursor(c);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getFirstDailySessionWithInvalidTimestamps", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return null;
	}

	/**
	 * Deletes the Data rows that link samples to the given daily sessions through SAMPLES
	 * relationships; the sessions, relationships and linked samples are not deleted. The DELETE
	 * runs through rawQuery inside a transaction. Row ids are added unquoted, so rows 4 and 9 give
	 * DailySession._id IN (4,9).
	 */
	public void removeDailySessionDatas(Collection<DailySession> sessions) {
		final StringBuilder deleteClause = new StringBuilder();
		deleteClause.append("DELETE");
		deleteClause.append(" FROM ").append("Data");
		deleteClause.append(" WHERE ").append("_id").append(" in ");
		deleteClause.append("(");
		deleteClause.append("SELECT ").append("Data").append(".").append("_id");
		deleteClause.append(" FROM ").append("Data");
		deleteClause.append(" INNER JOIN ").append("Relationship");
		deleteClause.append(" ON ").append("Data").append(".").append("relationshipId");
		deleteClause.append("=").append("Relationship").append(".").append("_id");
		deleteClause.append(" INNER JOIN ").append("DailySession");
		deleteClause.append(" ON ").append("Relationship").append(".").append("sampleId");
		deleteClause.append("=").append("DailySession").append(".").append("sampleId");
		deleteClause.append(" WHERE ").append("DailySession").append(".").append("_id");
		deleteClause.append(" IN (");
		boolean isFirstRun = true;

		for (DailySession session : sessions) {
			if (isFirstRun) {
				isFirstRun = false;
			} else {
				deleteClause.append(",");
			}

			deleteClause.append(session.rowId);
		}

		deleteClause.append(")");
		deleteClause.append(" AND ");
		deleteClause.append("Relationship").append(".").append("relationshipType");
		deleteClause.append("='").append(RelationshipType.SAMPLES.asString()).append("'");
		deleteClause.append(")");
		try {
			beginTransaction();
			CursorHelper.closeCursor(this.rawQuery(deleteClause.toString()));
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "removeDailySessionDatas", e);
		}
	}

	/**
	 * True when at least one Data row belongs to a SAMPLES relationship of one of the user's daily
	 * sessions. LIMIT 1 stops at the first match. False on a null cursor or a failure; userId is
	 * joined into the SQL as a number.
	 */
	public boolean hasRelationshipsBeenCreated(long userId) {
		Cursor cursor = null;
		try {
			final StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("SELECT ").append("Data").append(".").append("_id");
			queryBuilder.append(" FROM ").append("Data");
			queryBuilder.append(" INNER JOIN ").append("Relationship");
			queryBuilder.append(" ON ").append("Relationship").append(".").append("_id");
			queryBuilder.append("=").append("Data").append(".").append("relationshipId");
			queryBuilder.append(" INNER JOIN ").append("DailySession");
			queryBuilder.append(" ON ").append("DailySession").append(".").append("sampleId");
			queryBuilder.append("=").append("Relationship").append(".").append("sampleId");
			queryBuilder.append(" WHERE ").append("DailySession").append(".").append("userId");
			queryBuilder.append("=").append(userId);
			queryBuilder.append(" AND ").append("Relationship").append(".").append("relationshipType");
			queryBuilder.append("='").append(RelationshipType.SAMPLES.asString()).append("'");
			queryBuilder.append(" LIMIT 1");
			cursor = rawQuery(queryBuilder.toString());
			if (cursor != null) {
				return cursor.getCount() > 0;
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "hasRelationshipsBeenCreated", e);
		} finally {
			CursorHelper.closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Sleep sessions ending at or after startTimestamp, so a session that started earlier but runs
	 * into that point is included; rows come back in provider order.
	 */
	public List<SleepSession> getSleepSamples(long userId, long startTimestamp) {
		Cursor c = null;
		List<SleepSession> sessions = new LinkedList<SleepSession>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.columns, "userId=? AND endTimestamp>=?", new String[] { String.valueOf(userId), String.valueOf(startTimestamp)}, null);
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(SleepSession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getSleepSamples", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Sleep sessions starting at or after startTimestamp, oldest first. updateSleepSessions uses
	 * this list as the candidates for matching.
	 */
	private List<SleepSession> getSleepSessionsSince(long userId, long startTimestamp) {
		Cursor c = null;
		List<SleepSession> sessions = new LinkedList<SleepSession>();
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.columns, "userId=? AND startTimestamp>=?", new String[] { String.valueOf(userId), String.valueOf(startTimestamp)}, "startTimestamp ASC");
			if (c != null) {
				while (c.moveToNext()) {
					sessions.add(SleepSession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getSleepSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sessions;
	}

	/**
	 * Deletes the user's sleep session rows whose startTimestamp equals each item's activation
	 * time, as one chunked batch inside a transaction.
	 */
	public void deleteSleepSession(long userId, List<ActivityTimeSummaryItem> data) {
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (ActivityTimeSummaryItem activityTimeSummaryItem : data) {
				String[] arguments = { String.valueOf(userId), String.valueOf(activityTimeSummaryItem.getActivityActivatedTime())};
				ops.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_SLEEP_SESSION).withSelection("userId= ? AND startTimestamp =?", arguments).build());
			}
			beginTransaction();
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, ops);
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "deleteSleepSession", e);
		}
	}

	/**
	 * Merges sleep summary items into the stored sleep sessions. An item matches a stored session
	 * when both have the same start time. A match is rewritten from the item while keeping the
	 * stored sampleId and sleepEfficiency, and an item with no match is inserted with efficiency
	 * 0. Null data, a null summary array or an empty one do nothing, and errors from update or
	 * insert reach the caller.
	 */
	public void updateSleepSessions(long userId, SleepSummaryData data) {
		if (data != null) {
			if (data.getSleepSummary() != null) {
				if (data.getSleepSummary().length != 0) {
					// Starts at Long.MAX_VALUE so the first non-null item sets the minimum.
					long minTimestamp = Long.MAX_VALUE;
					for (ActivityTimeSummaryItem item : data.getSleepSummary()) {
						if (item == null) {
							continue;
						}
						if (item.getActivityActivatedTime() < minTimestamp) {
							minTimestamp = item.getActivityActivatedTime();
						}
					}
					// one day before the earliest item
					minTimestamp -= 86400000L;
					// Only stored sessions starting at or after the lowered bound can be matched
					// below.
					List<SleepSession> sessions = getSleepSessionsSince(userId, minTimestamp);
					for (ActivityTimeSummaryItem item : data.getSleepSummary()) {
						SleepSession newSession = null;
						// Items whose start is after their end are skipped; an item whose start
						// equals its end is still processed.
						if (item == null || item.getActivityActivatedTime() > item.getActivityDeactivatedTime()) {
							continue;
						}
						SleepSession matchingSession = null;
						for (SleepSession session : sessions) {
							// Matching needs the start times to be equal to the millisecond; the
							// first match found wins.
							if (session.startTimestamp != item.getActivityActivatedTime()) {
								continue;
							}
							matchingSession = session;
							break;
						}
						if (matchingSession != null) {
							// A match is rewritten only when the item reports an end that is
							// neither 0 nor Long.MAX_VALUE; otherwise the stored row is left
							// untouched.
							if (item.getActivityDeactivatedTime() != 0L && item.getActivityDeactivatedTime() != Long.MAX_VALUE) {
								newSession = MeUtils.createTimeSummary(userId, item, matchingSession.sleepEfficiency);
								newSession.sampleId = matchingSession.sampleId;
								// Copying the stored sampleId makes update write to the existing
								// row.
								newSession.update(context);
							}
						} else {
							newSession = MeUtils.createTimeSummary(userId, item, 0);
							newSession.insert(context);
						}
					}
				}
			}
		}
	}

	/**
	 * The user's sleep sessions that overlap [minTime, maxTime].
	 */
	public List<SleepSession> findSessions(long userId, long minTime, long maxTime) {
		// getSleepSamples already keeps only sessions ending at or after minTime, and this loop
		// drops those starting after maxTime. Example with 100..200: sessions 50..150 and 150..300
		// stay, and 250..400 is dropped.
		List<SleepSession> sessions = new LinkedList<SleepSession>();
		for (SleepSession session : getSleepSamples(userId, minTime)) {
			if (session.startTimestamp <= maxTime) {
				sessions.add(session);
			}
		}
		return sessions;
	}

	/**
	 * The sessions of findSessions, each with its sleep efficiency: the percentage of its SLEEP
	 * minutes that SleepPhaseDetector does not find awake. A session without such minutes, or with
	 * a day or more of them, gets 0.
	 */
	public List<SleepSession> findSessionsAsList(long userId, long minTime, long maxTime) {
		List<SleepSession> sessions = findSessions(userId, minTime, maxTime);
		for (SleepSession session : sessions) {
			// One StepSample per SLEEP movement row inside this session's window, built from its
			// steps and timeStamp.
			List<StepSample> minutes = new ArrayList<StepSample>();
			for (MovementRecord movement : getSleepMovementTraces(userId, Collections.singletonList(session))) {
				minutes.add(new StepSample(movement.steps, movement.timeStamp));
			}
			session.sleepEfficiency = 0;
			if (!minutes.isEmpty() && minutes.size() < SleepPhaseDetector.MAX_SAMPLES) {
				SleepPhaseDetector detector = new SleepPhaseDetector();
				detector.analyze(minutes);
				int awake = 0;
				// Awake minutes are the sum of sampleCount over the segments whose stage is
				// RTSleepStageAwake.
				for (SleepSegment segment : detector.getSegments()) {
					if (segment.stage == SleepStage.RTSleepStageAwake) {
						awake += segment.sampleCount;
					}
				}
				// Integer percentage with the fraction cut off: 480 minutes with 37 awake gives
				// 443 * 100 / 480 = 92.
				session.sleepEfficiency = (minutes.size() - awake) * 100 / minutes.size();
			}
		}
		return sessions;
	}

	/**
	 * Stores each session's sleepEfficiency by sampleId. A session with efficiency 0 or less that
	 * is neither manual nor open (its endTimestamp is not Long.MAX_VALUE) is deleted instead,
	 * together with its Trace rows. Manual sessions and open sessions are therefore kept even at
	 * 0. All operations run in one chunked batch inside a transaction.
	 */
	public void updateSleepEfficiency(List<SleepSession> sleepSessions) {
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (SleepSession sleepSession : sleepSessions) {
				boolean sleepEfficiencyNotZero = sleepSession.sleepEfficiency > 0;
				boolean validEndTimestamp = sleepSession.endTimestamp != Long.MAX_VALUE;
				boolean manuallyAdded = sleepSession.isManual;
				if (!sleepEfficiencyNotZero && !manuallyAdded && validEndTimestamp) {
					ops.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_SLEEP_SESSION).withSelection("sampleId=?", new String[] { sleepSession.sampleId}).build());
					ops.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_TRACE).withSelection("sampleId=?", new String[] { sleepSession.sampleId}).build());
				} else {
					ContentValues values = new ContentValues();
					values.put("sleepEfficiency", Integer.valueOf(sleepSession.sleepEfficiency));
					ops.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_SLEEP_SESSION).withValues(values).withSelection("sampleId = ?", new String[] { String.valueOf(sleepSession.sampleId)}).build());
				}
			}
			beginTransaction();
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, ops);
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "updateSleepEfficiency", e);
		}
	}

	/**
	 * Sets calculated to 1 in memory only. Nothing reaches the provider until the sessions are
	 * written, for example with saveSleepSessions.
	 */
	public void markSleepSessionsCalculated(List<SleepSession> sleepSessions) {
		for (SleepSession sleepSession : sleepSessions) {
			sleepSession.calculated = 1;
		}
	}

	/**
	 * Writes each session's row, found by its sampleId.
	 */
	public void saveSleepSessions(List<SleepSession> sleepSessions) {
		// Each update is a separate write, outside any transaction this class opens.
		for (SleepSession sleepSession : sleepSessions) {
			sleepSession.update(context);
		}
	}

	/**
	 * Looks up sleep sessions whose endTimestamp is Long.MAX_VALUE, the value this class treats as
	 * an open end. Depending on how long ago each one started, it is closed at the current time or
	 * deleted, all in one chunked batch inside a transaction. If the lookup fails, the failure is
	 * logged, openSessions stays null, and the method returns without writing.
	 */
	public void closeOpenSleepSessions() {
		Cursor c = null;
		try {
			List<SleepSession> openSessions = null;
			try {
				String selection = "endTimestamp = ?";
				// Long.MAX_VALUE is bound as its decimal string so it matches the stored open-end
				// value.
				c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionTables.SleepSessionSchema.columns, selection, new String[] { String.valueOf(Long.MAX_VALUE)}, null);
				if (c != null) {
					openSessions = new LinkedList<SleepSessionTables.SleepSession>();
					if (c.moveToNext()) {
						SleepSessionTables.SleepSession session = SleepSessionTables.SleepSession.fromCursor(c);
						openSessions.add(session);
					}
				}
			} catch (Exception e) {
				Logger.log( "MeContentProvMgr", "closeOpenSleepSessions", e);
			} finally {
				CursorHelper.closeCursor(c);
			}
			if (openSessions == null || openSessions.size() == 0) {
				return;
			}
			long now = MeUtils.getCurrentTimeMillis();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (SleepSessionTables.SleepSession sleepSession : openSessions) {
				// sessions open between 5 minutes and one day are closed, all others are removed
				long startToEndDiff = (now - sleepSession.startTimestamp) / 60000;
				// Whole minutes since the start, with the fraction cut off. A session started 3
				// minutes ago gives 3 and is deleted; 90 minutes gives 90 and is closed at now;
				// 1441 minutes is deleted.
				if (startToEndDiff <= 24*60 && startToEndDiff >= 5) {
					sleepSession.endTimestamp = now;
                    String currentTimestamp = String.valueOf(sleepSession.rowId);
                    String[] selectionArgs = { currentTimestamp };
                    // The update finds the row by its rowId and writes all of the session's
                    // values, including the new endTimestamp.
                    ops.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_SLEEP_SESSION).withSelection("_id = ?", selectionArgs).withValues(sleepSession.toContentValues()).build());
				} else {
					ops.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_SLEEP_SESSION).withSelection("_id = ?", new String[] { String.valueOf(sleepSession.rowId)}).build());
				}
			}
			beginTransaction();
			BatchOperations.applyBatchChunked(SampleFacade.AUTHORITY, contentResolver, ops);
			commitTransaction();
		} catch (Exception e) {
			rollbackTransaction();
			Logger.log( "MeContentProvMgr", "closeOpenSleepSessions", e);
		}
	}

	/**
	 * Sleep sessions linked to any of the given daily sessions by SAMPLES relationships, joined
	 * through Data rows of sample type SLEEP_SESSION. DISTINCT removes repeats when one sleep
	 * session is linked to several listed days. Null or empty input returns an empty list without
	 * querying.
	 */
	public List<SleepSession> getSleepSessions(List<DailySession> dailySessions) {
		Cursor c = null;
		List<SleepSession> sleepSessions = new LinkedList<SleepSession>();
		if (dailySessions == null || dailySessions.isEmpty()) {
			return sleepSessions;
		}
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT ").append("SleepSession").append(".*");
		query.append(" FROM ").append("SleepSession");
		query.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId");
		query.append("=").append("SleepSession").append(".").append("sampleId");
		query.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Data").append(".").append("relationshipId");
		query.append("=").append("Relationship").append(".").append("_id");
		query.append(" WHERE ").append("Relationship").append(".").append("sampleType").append("='").append(SampleType.DAILY_SESSION.asString()).append("'");
		query.append(" AND ");
		query.append("Data").append(".").append("sampleType").append("='").append(SampleType.SLEEP_SESSION.asString()).append("'");
		query.append(" AND ");
		query.append("Relationship").append(".").append("relationshipType").append("='").append(RelationshipType.SAMPLES.asString()).append("'");
		query.append(" AND ");
		query.append("Relationship").append(".").append("sampleId").append(" in ");
		query.append("(");
		boolean firstRun = true;
		for (DailySession dailySession : dailySessions) {
			if (firstRun) {
				firstRun = false;
			} else {
				query.append(", ");
			}
			query.append(DatabaseUtils.sqlEscapeString(String.valueOf(dailySession.sampleId)));
		}
		query.append(")");
		try {
			c = rawQuery(query.toString());
			if (c != null) {
				while (c.moveToNext()) {
					sleepSessions.add(SleepSession.fromCursor(c));
				}
			}
		}
		catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getSleepSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sleepSessions;
	}

	/**
	 * Sleep sessions that start or end within [startTimestamp, endTimestamp], plus every open
	 * session (its end equals Long.MAX_VALUE, written as a literal) whatever its start, oldest
	 * first. The timestamps are formatted into the SQL with Locale.US so the digits stay ASCII;
	 * only userId is bound.
	 */
	public List<SleepSession> getOrbitSleepSessions(long userId, long startTimestamp, long endTimestamp) {
		List<SleepSession> sleeps = new LinkedList<SleepSession>();
		Cursor c = null;
		try {
			String sel = String.format(Locale.US, "((%s BETWEEN %d AND %d) OR (%s BETWEEN %d AND %d) ", "startTimestamp", startTimestamp, endTimestamp, "endTimestamp", startTimestamp, endTimestamp) + " OR endTimestamp=9223372036854775807)";
			sel = sel + " AND userId=?";
			c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.columns, sel, new String[] { String.valueOf(userId)}, "startTimestamp ASC");
			if (c != null) {
				while (c.moveToNext()) {
					sleeps.add(SleepSession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getOrbitSleepSessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return sleeps;
	}

	public int getIntersectingSleepSessionCount(long userId, long startTimestamp, long endTimestamp) {
		Cursor c = null;
		try {
			// Counts the user's sleep sessions with deletedAt -1 that overlap the window, using
			// the same three tests as getSessions: starts inside, ends inside, or covers it. Bind
			// order is userId, then the window bounds in pairs; 0 when no row is read or the query
			// fails.
			c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, new String[] { "COUNT (*) as count"}, "userId=? AND deletedAt== -1 AND ((startTimestamp>=? AND startTimestamp <=?) OR (endTimestamp>=? AND endTimestamp <=?) OR (startTimestamp<=? AND endTimestamp >=?))", new String[] { String.valueOf(userId), String.valueOf(startTimestamp), String.valueOf(endTimestamp), String.valueOf(startTimestamp), String.valueOf(endTimestamp), String.valueOf(startTimestamp), String.valueOf(endTimestamp)}, null);
			if (c != null) {
				if (c.moveToFirst()) {
					return c.getInt(c.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getIntersectingSleepSessionCount", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return 0;
	}

	/**
	 * Most recent sleep session by start time, or null.
	 */
	public SleepSession getLastSleepSession(long userId) {
		Cursor c = null;
		try {
			c = contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionSchema.columns, "userId=?", new String[] { String.valueOf(userId)}, "startTimestamp DESC LIMIT 1");
			if (c != null) {
				if (c.moveToNext()) {
					return SleepSession.fromCursor(c);
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getLastSleepSession", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return null;
	}

	/**
	 * Returns the earlier of two times: the start of the day eight days before today in the
	 * current zone offset, and the start of the oldest unfrozen daily session flagged for
	 * recalculation. With no such session, now stands in, so the eight-day bound wins. Example: a
	 * call on day 20 returns the start of day 12 unless a flagged session starts earlier.
	 */
	public long getLinkStartingTimestamp(long userId) {
		final long now = MeUtils.getCurrentTimeMillis();
		final CalendarDate dateOfTimestamp = new CalendarDate(now, MeUtils.getTimezoneOffset());
		final long startWeek = dateOfTimestamp.minusDays(7).minusDays(1).startOfDayMillis();
		DailySession firstSessionUnfrozen = null;
		Cursor c = null;
		try {
			final String selection = "userId=? AND recalculate>0 AND frozenAt==-1";
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, DailySessionTable.columns, selection, new String[] { String.valueOf(userId)}, "startTimestamp ASC LIMIT 1");
			if (c != null) {
				if (c.moveToFirst()) {
					firstSessionUnfrozen = DailySession.fromCursor(c);
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getLinkStartingTimestamp", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		long firstSessionUnfrozenTimeStamp;
		if (firstSessionUnfrozen == null) {
			firstSessionUnfrozenTimeStamp = now;
		} else {
			firstSessionUnfrozenTimeStamp = firstSessionUnfrozen.startTimestamp;
		}
		return Math.min(firstSessionUnfrozenTimeStamp, startWeek);
	}

	/**
	 * Average of calories (metricId 2) or activeTime (metricId 3) over days in [start, end],
	 * ignoring days where the value is 0 or less. Any other metricId returns 0 without querying.
	 * getInt cuts the fraction off, so 2150.6 comes back as 2150.
	 */
	public int getAverageOfMetric(long userId, CalendarDate start, CalendarDate end, int metricId) {
		String columnName = null;
		switch (metricId) {
		case 2:
			columnName = "calories";
			break;
		case 3:
			columnName = "activeTime";
			break;
		default:
			break;
		}
		if (columnName == null) {
			return 0;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "avg(" + columnName + ")", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate >= ? AND calendarDate <= ? AND " + columnName + " > 0", new String[] { String.valueOf(userId), start.toIsoString(), end.toIsoString()}, null);
			if (c != null && c.moveToNext()) {
				return c.getInt(0);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getAvgCalories", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return 0;
	}

	public double getTotalWalkingDistanceSince(long userId, CalendarDate startDate) {
		Cursor c = null;
		double distance = 0;
		try {
			// Sum of the distance column over the user's daily sessions dated startDate or later;
			// 0 on failure.
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "sum(distance)", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate >= ?", new String[] { String.valueOf(userId), startDate.toIsoString()}, null);
			if (c != null && c.moveToNext()) {
				distance += c.getDouble(0);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getTotalWalkingDistanceSince", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return distance;
	}

	/**
	 * Sum of steps over the user's daily sessions dated startDate or later, returned as a double;
	 * 0 on a null cursor or a failure.
	 */
	public double getTotalStepsSince(long userId, CalendarDate startDate) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "sum(steps)", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate >= ?", new String[] { String.valueOf(userId), startDate.toIsoString()}, null);
			if (c != null && c.moveToNext()) {
				return c.getDouble(0);
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getTotalStepsSince", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return 0;
	}

	/**
	 * Transaction control is a query on the transaction URI with the command name as the only
	 * selection argument, and the provider acts on that name. Each begin here is followed by
	 * commitTransaction or, in the catch path, rollbackTransaction.
	 */
	private void beginTransaction() {
		contentResolver.query(MeContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "beginTransaction"}, null);
	}

	private void commitTransaction() {
		contentResolver.query(MeContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "commitTransaction"}, null);
	}

	private void rollbackTransaction() {
		contentResolver.query(MeContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "rollbackTransaction"}, null);
	}

	/**
	 * Runs arbitrary SQL: the statement goes as the selection, and the argument rawQuery chooses
	 * that mode. Callers close the returned cursor.
	 */
	private Cursor rawQuery(String rawQuery) {
		return contentResolver.query(MeContentProvider.CONTENT_URI_TRANSACTION, null, rawQuery, new String[] { "rawQuery"}, null);
	}

	/**
	 * Daily sessions whose YYYY-MM-DD date string falls between the two dates built from the
	 * parts, ordered by startTimestamp in orderByDirection, with a LIMIT clause only when limit is
	 * not zero. %04d and %02d pad each part, so month 3 becomes 03 and matches the calendarDate
	 * built in the projection.
	 */
	private List<DailySession> queryDailySessions(long userId, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, String orderByDirection, int limit) {
		Cursor c = null;
		List<DailySession> dailySessions = new ArrayList<DailySession>();
		try {
			String startCalendarDateString = String.format("%04d", startYear) + "-" + String.format("%02d", startMonth) + "-" + String.format("%02d", startDay);
			String endCalendarDateString = String.format("%04d", endYear) + "-" + String.format("%02d", endMonth) + "-" + String.format("%02d", endDay);
			// orderByDirection and limit are added to the sort string as plain text, not bound.
			c = contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[] { "*", "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"}, "userId = ? AND calendarDate BETWEEN ? AND ?", new String[] { String.valueOf(userId), startCalendarDateString, endCalendarDateString}, "startTimestamp " + orderByDirection + ((limit == 0) ? "" : (" LIMIT " + limit)));
			if (c != null) {
				while (c.moveToNext()) {
					dailySessions.add(DailySession.fromCursor(c));
				}
			}
		} catch (Exception e) {
			Logger.log( "MeContentProvMgr", "getDailySessions", e);
		} finally {
			CursorHelper.closeCursor(c);
		}
		return dailySessions;
	}

	/**
	 * Builds a daily session for day for the current user with recalculate 1 and start and end
	 * timestamps of 0. It fills body data, BMR and the default step goal from UserSession, copies
	 * every goal threshold from origin when one is given, adds location and sunrise and sunset
	 * when a last known location exists, and saves the session. When isFirstDailySessionOfUser is
	 * true, it also inserts a timezone sample starting at that day. Nothing here catches, so
	 * failures reach the caller.
	 */
	@Deprecated
	private DailySession createDailySessionWithFlag(CalendarDate day, DailySession origin, boolean isFirstDailySessionOfUser) {
		long userId = MeUtils.getUserId();
		DailySession dailySession = new DailySession();
		dailySession.userId = userId;
		dailySession.sampleId = MeUtils.getAppIdentifier();
		dailySession.recalculate = 1;
		dailySession.calendarDay = day.day;
		dailySession.calendarMonth = day.month;
		dailySession.calendarYear = day.year;
		dailySession.startTimestamp = 0;
		dailySession.startTimestampZoneOffset = 0;
		dailySession.endTimestamp = 0;
		dailySession.endTimestampZoneOffset = 0;
		UserSession userSession = UserSession.getInstance();
		dailySession.height = userSession.height.get().floatValue();
		dailySession.weight = userSession.weight.get().floatValue();
		dailySession.age = userSession.getAge();
		// Gender "m" in any case maps to 1; every other value maps to 2.
		dailySession.gender = userSession.gender.get().equalsIgnoreCase("m") ? 1 : 2;
		dailySession.bmr = EnergyCalculator.calculateBmr(userSession);
		// Default step goal, replaced by origin's threshold when origin is given.
		dailySession.stepsGoalThreshold = MetricDefaults.getMetricGoal(0);
		if (origin != null) {
			dailySession.stepsGoalThreshold = origin.stepsGoalThreshold;
			dailySession.caloriesGoalThreshold = origin.caloriesGoalThreshold;
			dailySession.distanceGoalThreshold = origin.distanceGoalThreshold;
			dailySession.liquidConsumedThreshold = origin.liquidConsumedThreshold;
			dailySession.sleepTimeThreshold = origin.sleepTimeThreshold;
			dailySession.activeTimeThreshold = origin.activeTimeThreshold;
		}
		Location lastKnownLocation = MeUtils.getLastKnownLocationFromProviders(context);
		if (lastKnownLocation != null) {
			Calendar currentCal = Calendar.getInstance();
			SunTimes sunTimes = new SunTimes(lastKnownLocation, currentCal.getTimeZone());
			Calendar sunrise = sunTimes.getSunrise(currentCal);
			Calendar sunset = sunTimes.getSunset(currentCal);
			dailySession.latitude = (float)lastKnownLocation.getLatitude();
			dailySession.longitude = (float)lastKnownLocation.getLongitude();
			if (sunrise != null && sunset != null) {
				// Sunrise and sunset are each stored as their millisecond instant minus the cached
				// zone offset at that instant.
				dailySession.sunrise = sunrise.getTimeInMillis() - TimeZoneCache.getInstance(context).getOffset(sunrise.getTimeInMillis());
				dailySession.sunset = sunset.getTimeInMillis() - TimeZoneCache.getInstance(context).getOffset(sunset.getTimeInMillis());
			} else {
				// Both are set to 0 when SunTimes returns null for either one.
				dailySession.sunrise = 0;
				dailySession.sunset = 0;
			}
		}
		dailySession.save(context);
		if (isFirstDailySessionOfUser) {
			TimezoneSample timezoneSample = new TimezoneSample();
			timezoneSample.sampleId = MeUtils.getAppIdentifier();
			// The sample starts at the day's start minus the current timezone offset and records
			// that same offset.
			timezoneSample.startTimestamp = day.startOfDayMillis() - MeUtils.getTimezoneOffset();
			timezoneSample.startTimestampZoneOffset = MeUtils.getTimezoneOffset();
			timezoneSample.userId = dailySession.userId;
			timezoneSample.insert(context);
		}
		return dailySession;
	}
}
