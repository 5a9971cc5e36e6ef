package o;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.ConsumptionSample;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import app.core.ApplicationTables;
import app.core.DailyQuantizedTraceElement;
import app.core.DailyStepSessionTables;
import app.core.DailyValueCalculationStateTables;
import app.core.DataTables;
import app.core.DreamTable;
import app.core.Logger;
import app.core.MeasurementTable;
import app.core.MoodSampleDb;
import app.core.MovementTable;
import app.core.QuantifiedTraceSchema;
import app.core.QuantizedTrace;
import app.core.RelationshipSchema;
import app.core.RunSessionSchema;
import app.core.SampleDataSource;
import app.core.SampleInfo;
import app.core.SampleUtils;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.TimezoneSampleSchema;
import app.core.TraceCodec;
import app.core.TraceSchema;
import app.core.TraceVersionTables;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A process-wide access point to the sample content provider. All reads and writes go through the
 * ContentResolver of the application context. Transactions are driven by querying
 * BaseContentProvider.CONTENT_URI_TRANSACTION with the command name as the only selection
 * argument.
 */
public final class SampleDatabase implements SampleDataSource
{
    /** The sample types that getSampleInfos knows, in the order getSamplesByIds reads them. */
    private static final SampleType[] STORED_TYPES = { SampleType.DAILY_SESSION, SampleType.DAILY_STEP_SESSION, SampleType.SLEEP_SESSION, SampleType.RUN_SESSION, SampleType.MOOD_SAMPLE, SampleType.TIMEZONE_SAMPLE, SampleType.CONSUMPTION_SAMPLE, SampleType.APPLICATION };

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile SampleDatabase instance;
    private static ApplicationTables.ApplicationEntity application = null;
    /**
     * Set once by createApplicationRelationship after the application row has been checked.
     * setApplicationInfo leaves it as it is.
     */
    private static boolean applicationStored = false;
    private final ContentResolver contentResolver;
    private final Context context;

    private SampleDatabase(final Context context) {
        super();
        // Keeping the application context means the singleton does not hold on to the caller's
        // Activity or Service.
        this.context = context.getApplicationContext();
        this.contentResolver = this.context.getContentResolver();
    }

    /**
     * Only the context of the first call is used. Later calls return the same instance and ignore
     * their argument.
     */
    public static SampleDatabase getInstance(final Context context) {
        if (SampleDatabase.instance == null) {
            synchronized (SampleDatabase.class) {
                if (SampleDatabase.instance == null) {
                    SampleDatabase.instance = new SampleDatabase(context);
                }
            }
        }
        return SampleDatabase.instance;
    }

    /**
     * Must be called before any local insert that adds a creation relationship; otherwise
     * createApplicationRelationship throws IllegalStateException.
     */
    public static void setApplicationInfo(final ApplicationTables.ApplicationEntity application) {
        SampleDatabase.application = application;
    }

    /**
     * Returns consumption rows of user n that changed locally (updatedAtLocal is not -1), are not
     * corrupt and have no upload restriction. A null cursor or any exception yields an empty list.
     */
    public List<ConsumptionSample.Row> getConsumptionSamplesToUpload(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        final String[] array = { String.valueOf(n) };
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_CONSUMPTION, ConsumptionSample.Columns.COLUMNS, sb.toString(), array, (String)null);
            Throwable t = null;
            if (query != null) {
                try {
                    final List<ConsumptionSample.Row> list = new ArrayList<ConsumptionSample.Row>(query.getCount());
                    // On an empty cursor isAfterLast is true right after moveToFirst, so the loop
                    // adds nothing.
                    query.moveToFirst();
                    while (!query.isAfterLast()) {
                        list.add(ConsumptionSample.Row.fromCursor(query, this.context));
                        query.moveToNext();
                    }
                    return list;
                }
                catch (Throwable t2) {
                    t = t2;
                    throw t2;
                }
                finally {
                    if (query != null) {
                        if (t != null) {
                            try {
                                query.close();
                            }
                            catch (Throwable t3) {
                                t.addSuppressed(t3);
                            }
                        }
                        else {
                            query.close();
                        }
                    }
                }
            }
            if (query != null) {
                query.close();
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getConsumptionSamplesToUpload", ex);
        }
        return Collections.emptyList();
    }

    /**
     * begin, commit and rollback must be paired. Every writing method calls rollbackTransaction
     * from its catch block once beginTransaction has run.
     */
    private void beginTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, (String[])null, (String)null, new String[] { "beginTransaction" }, (String)null);
    }

    private void commitTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, (String[])null, (String)null, new String[] { "commitTransaction" }, (String)null);
    }

    private void rollbackTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, (String[])null, (String)null, new String[] { "rollbackTransaction" }, (String)null);
    }

    // Sends a raw SQL statement through the transaction URI.
    private Cursor rawQuery(final String s) {
        // The whole SQL statement travels in the selection, so no arguments are bound. Callers
        // embed values themselves and double single quotes.
        return this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, (String[])null, s, new String[] { "rawQuery" }, (String)null);
    }

    /**
     * Maps every row through the static fromCursor(Cursor) method of clazz, found by reflection.
     * The cursor is always closed in finally, even when an exception occurs. A null cursor gives
     * an immutable empty list. A class without a public fromCursor(Cursor) throws
     * NoSuchMethodException to the caller.
     */
    private <T> List<T> listFromCursor(final Cursor cursor, final Class<T> clazz) throws Exception {
        try {
            if (clazz == null) {
                throw new IllegalArgumentException("type MUST NOT be null!");
            }
            if (cursor == null) {
                return Collections.emptyList();
            }
            final Method method = clazz.getMethod("fromCursor", Cursor.class);
            final List<T> list = new ArrayList<T>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add((T)method.invoke(null, cursor));
                cursor.moveToNext();
            }
            return list;
        }
        finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * Reads only the first row; any further rows are ignored. Returns null for a null cursor or an
     * empty result, and the cursor is always closed.
     */
    private <T> T singleFromCursor(final Cursor cursor, final Class<T> clazz) throws Exception {
        Object o = null;
        try {
            if (clazz == null) {
                throw new IllegalArgumentException("type MUST NOT be null!");
            }
            if (cursor == null) {
                return null;
            }
            final Method method = clazz.getMethod("fromCursor", Cursor.class);
            if (cursor.moveToFirst()) {
                o = method.invoke(null, cursor);
            }
            return (T)o;
        }
        finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * Returns null for a null or empty id without querying, and also when no row matches or the
     * query fails.
     */
    public ApplicationTables.ApplicationEntity getApplicationSample(final String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return this.singleFromCursor(this.context.getContentResolver().query(SampleFacade.CONTENT_URI_APPLICATION, ApplicationTables.ApplicationSchema.columns, "appId=?", new String[] { s }, (String)null), ApplicationTables.ApplicationEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getApplicationSample", ex);
            return null;
        }
    }

    /**
     * Returns null when no daily session has this id or the query fails.
     */
    public SessionColumns.DailySession getDailySession(final String s) {
        try {
            return this.singleFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "sampleId = ?", new String[] { s }, (String)null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySession", ex);
            return null;
        }
    }

    public List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> getDailyValueCalculationStates(final String s) {
        try {
            // String.valueOf turns a null id into the text null, which then only matches rows
            // stored with that literal value.
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, DailyValueCalculationStateTables.DailyValueCalculationStateSchema.columns, "dailySessionSampleId=?", new String[] { String.valueOf(s) }, (String)null), DailyValueCalculationStateTables.DailyValueCalculationStateEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyValueCalculationState", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Column indices are resolved once through DataCursorIndex and reused for every row. The loop
     * starts from the position before the first row. A null cursor gives an empty list.
     */
    public List<DataTables.DataRow> getDataRows(final long n) {
        final LinkedList<DataTables.DataRow> list = new LinkedList<DataTables.DataRow>();
        final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DATA, (String[])null, "relationshipId=?", new String[] { String.valueOf(n) }, (String)null);
        if (query == null) {
            return list;
        }
        final DataTables.DataColumnIndexes fromCursor = DataTables.DataColumnIndexes.fromCursor(query);
        while (query.moveToNext()) {
            list.add(DataTables.DataRow.fromCursor(query, fromCursor));
        }
        CursorHelper.closeCursor(query);
        return list;
    }

    /**
     * A null sleep id short-circuits to an empty list without querying.
     */
    public List<DreamTable.DreamRecord> getDreams(final String s) {
        if (s == null) {
            return Collections.emptyList();
        }
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DREAM, DreamTable.DreamTableSchema.columns, "sleepSampleId=?", new String[] { s }, (String)null), DreamTable.DreamRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDreams", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Writes all rows in one bulkInsert without opening a transaction. Exceptions reach the
     * caller.
     */
    public void insertMeasurements(final List<MeasurementTable.MeasurementRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] array = new ContentValues[list.size()];
        int n = 0;
        final Iterator<MeasurementTable.MeasurementRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            array[n] = iterator.next().toContentValues();
            ++n;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_MEASUREMENT, array);
    }

    public List<QuantifiedTraceSchema.QuantifiedTrace> getQuantifiedTraces(final long n, final long n2, final long n3, final QuantifiedTraceSchema.QuantifiedTraceType quantifiedTraceType) {
        final LinkedList<QuantifiedTraceSchema.QuantifiedTrace> list = new LinkedList<QuantifiedTraceSchema.QuantifiedTrace>();
        try {
            // The range is formatted into the SQL with Locale.US so the digits stay ASCII. BETWEEN
            // is inclusive on both ends: n2 = 1000 and n3 = 5000 become " AND (timeSegment BETWEEN
            // 1000 AND 5000)".
            final String format = String.format(Locale.US, " AND (%s BETWEEN %d AND %d)", "timeSegment", n2, n3);
            // Rows come back in ascending timeSegment order. If an exception happens after some
            // rows were read, those rows are still returned.
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, QuantifiedTraceSchema.QuantifiedTraceTable.columns, "typeId=? AND userId= ?" + format, new String[] { String.valueOf(quantifiedTraceType.getCode()), String.valueOf(n) }, "timeSegment ASC");
            if (query != null) {
                final QuantifiedTraceSchema.QuantifiedTraceColumns fromCursor4 = QuantifiedTraceSchema.QuantifiedTraceColumns.fromCursor(query);
                while (query.moveToNext()) {
                    list.add(QuantifiedTraceSchema.QuantifiedTrace.fromCursor(query, fromCursor4));
                }
                CursorHelper.closeCursor(query);
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getQuantifiedTrace", ex);
        }
        return list;
    }

    /**
     * Loads the relationships of one sample, keyed by relationshipType. When several rows share a
     * type, the one read last wins.
     */
    public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(final String s, final SampleType sampleType, final int... array) {
        final HashMap<RelationshipType, RelationshipSchema.RelationshipEntity> hashMap = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
        String s2 = "sampleId=? AND sampleType=?";
        final List<String> list = new ArrayList<String>();
        // One placeholder is added per requested type code. For example, {2, 5} gives "sampleId=?
        // AND sampleType=? AND relationshipType IN (?,?)" with the arguments [s, type, "2", "5"].
        // A null or empty array applies no type filter.
        if (array != null && array.length != 0) {
            s2 = s2 + " AND relationshipType IN (";
            list.add(s);
            list.add(sampleType.asString());
            for (int i = 0; i < array.length; ++i) {
                list.add(String.valueOf(array[i]));
                // A comma goes before every placeholder except the first.
                if (i >= 1) {
                    s2 += ",";
                }
                s2 += "?";
            }
            s2 += ")";
        }
        else {
            list.add(s);
            list.add(sampleType.asString());
        }
        final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_RELATIONSHIP, (String[])null, s2, (String[])list.toArray(new String[list.size()]), (String)null);
        if (query == null) {
            return hashMap;
        }
        while (query.moveToNext()) {
            final RelationshipSchema.RelationshipEntity fromCursor = RelationshipSchema.RelationshipEntity.fromCursor(query);
            hashMap.put(fromCursor.relationshipType, fromCursor);
        }
        CursorHelper.closeCursor(query);
        return hashMap;
    }

    public List<TimezoneSampleSchema.TimezoneSample> getTimezones(final long n) {
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, "userId=?", new String[] { String.valueOf(n) }, "startTimestamp ASC"), TimezoneSampleSchema.TimezoneSample.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezones", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the first trace of the given id and type. Returns null when none exists or the query
     * fails.
     */
    public TraceSchema.TraceRecord getTrace2(final String s, final SampleType sampleType) {
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE, TraceSchema.TraceTable.columns, "sampleId = ? AND type = ?", new String[] { s, sampleType.asString() }, (String)null);
            if (query == null) {
                return null;
            }
            return this.singleFromCursor(query, TraceSchema.TraceRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTrace", ex);
            return null;
        }
    }

    public List<TraceVersionTables.TraceVersion> getTraceVersions(final String s) {
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE_VERSION, (String[])null, "sampleId=?", new String[] { s }, (String)null), TraceVersionTables.TraceVersion.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTraceVersions", ex);
            return Collections.emptyList();
        }
    }

    // Builds the relationship to the creating application; the application itself is stored on first use.
    private RelationshipSchema.RelationshipEntity createApplicationRelationship(final String sampleId, final SampleType sampleType) {
        // Callers that run inside try catch this exception and roll back. insertDailyStepSessions
        // and insertSleepSessions call this outside their try, so it reaches their callers.
        if (SampleDatabase.application == null) {
            throw new IllegalStateException("application MUST not be null! check setApplicationInfo method!");
        }
        // The table lookup runs only once per process. After that the application row is assumed
        // to exist.
        if (!SampleDatabase.applicationStored) {
            if (this.getApplicationSample(SampleDatabase.application.appId) == null) {
                this.insertApplication(SampleDatabase.application);
            }
            SampleDatabase.applicationStored = true;
        }
        final DataTables.DataRow dataRow = new DataTables.DataRow();
        dataRow.sampleId = String.valueOf(SampleDatabase.application.appId);
        dataRow.sampleType = SampleType.APPLICATION;
        final RelationshipSchema.RelationshipEntity relationship2 = new RelationshipSchema.RelationshipEntity();
        relationship2.sampleId = sampleId;
        relationship2.sampleType = sampleType;
        relationship2.relationshipType = RelationshipType.CREATION_APPLICATION;
        relationship2.items = Collections.<DataTables.DataRow>singletonList(dataRow);
        return relationship2;
    }

    /**
     * Returns the new row id and stores it on the sample. Returns -1 for null input or on failure.
     */
    public long insertApplication(final ApplicationTables.ApplicationEntity applicationSample) {
        long n = -1L;
        if (applicationSample == null) {
            return n;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_APPLICATION, applicationSample.toContentValues());
            if (insert != null) {
                // The whole returned Uri string is parsed as a number, so the provider must answer
                // inserts with a bare id. Anything else throws NumberFormatException, which leads
                // to a rollback and a return value of -1.
                n = Long.parseLong(insert.toString());
                applicationSample.rowId = n;
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = -1L;
            Logger.e("SCPM", "insertApplication", ex);
        }
        return n;
    }

    /**
     * Runs the insert in its own transaction. Failures are logged and rolled back, not thrown.
     */
    public void insertRelationship(final RelationshipSchema.RelationshipEntity relationship2) {
        try {
            this.beginTransaction();
            this.insertRelationshipInternal(relationship2);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertRelationship", ex);
        }
    }

    /**
     * Opens no transaction of its own. The relationship row must be inserted first because its new
     * id becomes the relationshipId of every item. A null insert Uri throws NullPointerException
     * to the caller.
     */
    private void insertRelationshipInternal(final RelationshipSchema.RelationshipEntity relationship2) {
        if (relationship2 == null) {
            return;
        }
        final long long1 = Long.parseLong(this.contentResolver.insert(SampleFacade.CONTENT_URI_RELATIONSHIP, relationship2.toContentValues()).toString());
        relationship2.id = long1;
        if (relationship2.items != null) {
            final List<DataTables.DataRow> items = relationship2.items;
            final ContentValues[] array = new ContentValues[items.size()];
            int n = 0;
            for (final DataTables.DataRow dataRow : items) {
                dataRow.relationshipId = long1;
                array[n] = dataRow.toContentValues();
                ++n;
            }
            this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, array);
        }
    }

    /**
     * Returns the new row id, or -1 for null input. On failure it returns 0, not -1 as the other
     * insert methods do.
     */
    public long insertDailySession(final SessionColumns.DailySession dailySession) {
        long n = -1L;
        if (dailySession == null) {
            return n;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession.toContentValues());
            if (insert != null) {
                n = Long.parseLong(insert.toString());
                dailySession.rowId = n;
            }
            // Only sessions that did not come from the server get a CREATION_APPLICATION
            // relationship added here. It replaces any entry of that type already in the map.
            if (!dailySession.isFromServer()) {
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(dailySession.sampleId, SampleType.DAILY_SESSION);
                if (dailySession.relations == null) {
                    dailySession.relations = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                dailySession.relations.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            // Runs after the session insert and compares against the relationships already stored
            // for this id.
            this.storeRelationships(dailySession.sampleId, SampleType.DAILY_SESSION, dailySession.relations);
            if (dailySession.dailyValueStates != null) {
                final ContentValues[] array = new ContentValues[dailySession.dailyValueStates.size()];
                int n2 = 0;
                final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = dailySession.dailyValueStates.iterator();
                while (iterator.hasNext()) {
                    array[n2] = iterator.next().toContentValues();
                    ++n2;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, array);
            }
            if (dailySession.records != null) {
                final ContentValues[] array2 = new ContentValues[dailySession.records.size()];
                int n3 = 0;
                final Iterator<TraceVersionTables.TraceVersion> iterator2 = dailySession.records.iterator();
                while (iterator2.hasNext()) {
                    array2[n3] = iterator2.next().toContentValues();
                    ++n3;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_TRACE_VERSION, array2);
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = 0L;
            Logger.e("SCPM", "insertDailySession", ex);
        }
        return n;
    }

    /**
     * Returns the number of updated session rows, or 0 for null input or on failure.
     */
    public int updateDailySession(final SessionColumns.DailySession dailySession) {
        int update = 0;
        if (dailySession == null) {
            return update;
        }
        try {
            this.beginTransaction();
            update = this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession.toContentValues(), "sampleId=?", new String[] { dailySession.sampleId });
            this.storeRelationships(dailySession.sampleId, SampleType.DAILY_SESSION, dailySession.relations);
            // Null states leave the stored states untouched. An empty list deletes them all. A
            // non-empty list replaces them.
            if (dailySession.dailyValueStates != null) {
                this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, "dailySessionSampleId =?", new String[] { dailySession.sampleId });
                if (!dailySession.dailyValueStates.isEmpty()) {
                    final ContentValues[] array = new ContentValues[dailySession.dailyValueStates.size()];
                    int n = 0;
                    final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = dailySession.dailyValueStates.iterator();
                    while (iterator.hasNext()) {
                        array[n] = iterator.next().toContentValues();
                        ++n;
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, array);
                }
            }
            // Records are appended without removing the trace versions already stored.
            if (dailySession.records != null) {
                final ContentValues[] array2 = new ContentValues[dailySession.records.size()];
                int n2 = 0;
                final Iterator<TraceVersionTables.TraceVersion> iterator2 = dailySession.records.iterator();
                while (iterator2.hasNext()) {
                    array2[n2] = iterator2.next().toContentValues();
                    ++n2;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_TRACE_VERSION, array2);
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            update = 0;
            Logger.e("SCPM", "updateDailySession", ex);
        }
        return update;
    }

    /**
     * Builds a single batch for all sessions and applies it in one transaction. The reads done
     * while building it see the tables as they were before any of these writes. Exceptions thrown
     * while building are not caught and reach the caller.
     */
    public void updateDailySessions(final List<SessionColumns.DailySession> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        for (final SessionColumns.DailySession dailySession : list) {
            list2.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DAILY_SESSION).withValues(dailySession.toContentValues()).withSelection("sampleId=?", new String[] { dailySession.sampleId }).build());
            if (dailySession.relations != null) {
                final Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships = this.getRelationships(dailySession.sampleId, SampleType.DAILY_SESSION, new int[0]);
                for (final RelationshipSchema.RelationshipEntity relationship2 : dailySession.relations.values()) {
                    relationship2.sampleId = dailySession.sampleId;
                    final RelationshipSchema.RelationshipEntity relationship3 = relationships.get(relationship2.relationshipType);
                    if (relationship3 == null) {
                        this.addRelationshipInsertOperations(list2, relationship2);
                    }
                    else {
                        if (relationship2.items == null) {
                            continue;
                        }
                        // An empty item list deletes the stored relationship row of this type and
                        // the data rows of the stored relationship.
                        if (relationship2.items.isEmpty()) {
                            list2.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_RELATIONSHIP).withSelection("_id=?", new String[] { String.valueOf(relationship3.id) }).build());
                            list2.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DATA).withSelection("relationshipId=?", new String[] { String.valueOf(relationship3.id) }).build());
                        }
                        else {
                            final List<DataTables.DataRow> loadItems = relationship3.loadItems(this.context);
                            for (final DataTables.DataRow dataRow : relationship2.items) {
                                dataRow.relationshipId = relationship3.id;
                                final DataTables.DataRow existing = this.findMatchingDataRow(dataRow, loadItems);
                                if (existing == null) {
                                    list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).build());
                                }
                                else {
                                    dataRow.rowId = existing.rowId;
                                    list2.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA).withSelection("_id=?", new String[] { String.valueOf(dataRow.rowId) }).withValues(dataRow.toContentValues()).build());
                                }
                            }
                            // Stored items that are not equal to any new item are deleted.
                            loadItems.removeAll(relationship2.items);
                            for (final DataTables.DataRow dataRow2 : loadItems) {
                                list2.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DATA).withSelection("_id=?", new String[] { String.valueOf(dataRow2.rowId) }).build());
                            }
                        }
                    }
                }
            }
            list2.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE).withSelection("dailySessionSampleId=?", new String[] { dailySession.sampleId }).build());
            // The calculation states are rebuilt from the stored data rows, not taken from the
            // session object. The delete above runs first in the batch, so the new states replace
            // the old ones.
            dailySession.dailyValueStates = this.getDailyValueCalculationStatesFor(dailySession);
            for (final DailyValueCalculationStateTables.DailyValueCalculationStateEntity dailyValueCalculationState2 : dailySession.dailyValueStates) {
                list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE).withValues(dailyValueCalculationState2.toContentValues()).build());
            }
            if (dailySession.records == null) {
                continue;
            }
            for (final TraceVersionTables.TraceVersion traceVersion : dailySession.records) {
                list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
            }
        }
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list2);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "updateDailySessions", ex);
        }
    }

    /**
     * All sessions go into one batch and one transaction. A session from a resource must arrive
     * with non-null relationships, because that map is iterated without a null check.
     */
    public void insertDailyStepSessions(final List<DailyStepSessionTables.DailyStepSessionEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        for (final DailyStepSessionTables.DailyStepSessionEntity dailyStepSession : list) {
            list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION).withValues(dailyStepSession.toContentValues()).build());
            if (!dailyStepSession.isFromResource()) {
                if (dailyStepSession.relationships == null) {
                    dailyStepSession.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(dailyStepSession.sampleId, SampleType.DAILY_STEP_SESSION);
                dailyStepSession.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            final Iterator<RelationshipSchema.RelationshipEntity> iterator2 = dailyStepSession.relationships.values().iterator();
            while (iterator2.hasNext()) {
                this.addRelationshipInsertOperations(list2, iterator2.next());
            }
            if (dailyStepSession.dataRows == null) {
                continue;
            }
            for (final TraceVersionTables.TraceVersion traceVersion : dailyStepSession.dataRows) {
                list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
            }
        }
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list2);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertDailyStepSessions", ex);
        }
    }

    /**
     * Returns the new row id without storing it on the sample. Returns -1 for null input or on
     * failure.
     */
    public long insertMoodSample(final MoodSampleDb.MoodSampleRecord moodSample) {
        long n = -1L;
        if (moodSample == null) {
            return n;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_MOOD_SAMPLE, moodSample.toContentValues());
            if (insert != null) {
                n = Long.parseLong(insert.toString());
            }
            if (!moodSample.isFromServer()) {
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(moodSample.sampleId, SampleType.MOOD_SAMPLE);
                if (moodSample.relationships == null) {
                    moodSample.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                moodSample.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            this.storeRelationships(moodSample.sampleId, SampleType.MOOD_SAMPLE, moodSample.relationships);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = -1L;
            Logger.e("SCPM", "insertMoodSample", ex);
        }
        return n;
    }

    /**
     * Returns the new row id, or -1 for null input or on failure. Dreams are inserted exactly as
     * given; their sleep sample id is not set here.
     */
    public long insertSleepSession(final SleepSessionTables.SleepSession sleepSession) {
        long n = -1L;
        if (sleepSession == null) {
            return n;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession.toContentValues());
            if (insert != null) {
                n = Long.parseLong(insert.toString());
            }
            if (!sleepSession.isFromResource()) {
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(sleepSession.sampleId, SampleType.SLEEP_SESSION);
                if (sleepSession.relationships == null) {
                    sleepSession.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                sleepSession.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            this.storeRelationships(sleepSession.sampleId, SampleType.SLEEP_SESSION, sleepSession.relationships);
            if (sleepSession.dreams != null) {
                final ContentValues[] array = new ContentValues[sleepSession.dreams.size()];
                int n2 = 0;
                final Iterator<DreamTable.DreamRecord> iterator = sleepSession.dreams.iterator();
                while (iterator.hasNext()) {
                    array[n2] = iterator.next().toContentValues();
                    ++n2;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, array);
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = -1L;
            Logger.e("SCPM", "insertSleepSession", ex);
        }
        return n;
    }

    /**
     * Same pattern as insertDailyStepSessions, with dreams appended after each session's
     * relationships.
     */
    public void insertSleepSessions(final List<SleepSessionTables.SleepSession> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        for (final SleepSessionTables.SleepSession sleepSession : list) {
            list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_SLEEP_SESSION).withValues(sleepSession.toContentValues()).build());
            if (!sleepSession.isFromResource()) {
                if (sleepSession.relationships == null) {
                    sleepSession.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(sleepSession.sampleId, SampleType.SLEEP_SESSION);
                sleepSession.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            final Iterator<RelationshipSchema.RelationshipEntity> iterator2 = sleepSession.relationships.values().iterator();
            while (iterator2.hasNext()) {
                this.addRelationshipInsertOperations(list2, iterator2.next());
            }
            if (sleepSession.dreams == null) {
                continue;
            }
            for (final DreamTable.DreamRecord dreamRow : sleepSession.dreams) {
                list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DREAM).withValues(dreamRow.toContentValues()).build());
            }
        }
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list2);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertSleepSessions", ex);
        }
    }

    /**
     * Null dreams leave the stored dreams untouched. An empty list deletes them all. A non-empty
     * list replaces them.
     */
    public int updateSleepSession(final SleepSessionTables.SleepSession sleepSession) {
        int update = 0;
        if (sleepSession == null) {
            return update;
        }
        try {
            this.beginTransaction();
            update = this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession.toContentValues(), "sampleId=?", new String[] { sleepSession.sampleId });
            this.storeRelationships(sleepSession.sampleId, SampleType.SLEEP_SESSION, sleepSession.relationships);
            if (sleepSession.dreams != null) {
                this.contentResolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[] { sleepSession.sampleId });
                if (!sleepSession.dreams.isEmpty()) {
                    final ContentValues[] array = new ContentValues[sleepSession.dreams.size()];
                    for (int i = 0; i < sleepSession.dreams.size(); ++i) {
                        array[i] = sleepSession.dreams.get(i).toContentValues();
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, array);
                }
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            update = 0;
            Logger.e("SCPM", "updateSleepSession", ex);
        }
        return update;
    }

    /**
     * Returns the new row id, or -1 for null input or on failure.
     */
    public long insertTimezone(final TimezoneSampleSchema.TimezoneSample timezoneSample) {
        long n = -1L;
        if (timezoneSample == null) {
            return n;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_TIMEZONE, timezoneSample.toContentValues());
            if (insert != null) {
                n = Long.parseLong(insert.toString());
            }
            if (!timezoneSample.isResourceBacked()) {
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(timezoneSample.sampleId, SampleType.TIMEZONE_SAMPLE);
                if (timezoneSample.relationships == null) {
                    timezoneSample.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                timezoneSample.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            this.storeRelationships(timezoneSample.sampleId, SampleType.TIMEZONE_SAMPLE, timezoneSample.relationships);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = -1L;
            Logger.e("SCPM", "insertTimezone", ex);
        }
        return n;
    }

    /**
     * Returns the number of updated rows, or 0 for null input or on failure.
     */
    public int updateTimezone(final TimezoneSampleSchema.TimezoneSample timezoneSample) {
        int update = 0;
        if (timezoneSample == null) {
            return update;
        }
        try {
            this.beginTransaction();
            update = this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, timezoneSample.toContentValues(), "sampleId=?", new String[] { timezoneSample.sampleId });
            this.storeRelationships(timezoneSample.sampleId, SampleType.TIMEZONE_SAMPLE, timezoneSample.relationships);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            update = 0;
            Logger.e("SCPM", "updateTimezone", ex);
        }
        return update;
    }

    /**
     * A userId of -1 removes the row outright and returns 0. Any other user gets a soft delete
     * that sets deletedAt and updatedAtLocal to the same time; because updatedAtLocal is then no
     * longer -1, the upload queries pick the row up again.
     */
    public int deleteTimezone(final TimezoneSampleSchema.TimezoneSample timezoneSample) {
        int update = 0;
        if (timezoneSample == null) {
            return update;
        }
        try {
            this.beginTransaction();
            if (timezoneSample.userId == -1L) {
                this.contentResolver.delete(SampleFacade.CONTENT_URI_TIMEZONE, "sampleId=?", new String[] { timezoneSample.sampleId });
            }
            else {
                final ContentValues contentValues = new ContentValues();
                final long currentTimeMillis = SampleUtils.getCurrentTimeMillis();
                contentValues.put("deletedAt", currentTimeMillis);
                contentValues.put("updatedAtLocal", currentTimeMillis);
                update = this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, contentValues, "sampleId=?", new String[] { timezoneSample.sampleId });
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "deleteTimezone", ex);
        }
        return update;
    }

    /**
     * Brings the stored relationships of one sample in line with the given map, comparing per
     * relationship type. A type that is not stored yet is inserted together with its items. Null
     * items leave the stored relationship untouched. An empty item list deletes all stored items
     * but keeps the relationship row. Otherwise stored items are matched by DataRow.equals:
     * matches are updated, new items are inserted and stored items without a match are deleted.
     */
    private void storeRelationships(final String s, final SampleType sampleType, final Map<RelationshipType, RelationshipSchema.RelationshipEntity> map) throws Exception {
        // Nothing is written when the map is null or empty, when the sample id is null or empty,
        // or when the type is null.
        if (map == null || map.isEmpty() || s == null || s.isEmpty() || sampleType == null) {
            return;
        }
        final Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships = this.getRelationships(s, sampleType, new int[0]);
        final List<DataTables.DataRow> list = new LinkedList<DataTables.DataRow>();
        final List<DataTables.DataRow> list2 = new LinkedList<DataTables.DataRow>();
        final List list3 = new LinkedList();
        for (final RelationshipSchema.RelationshipEntity relationship2 : map.values()) {
            // Mutates the caller's objects: it sets sampleId on every relationship, and
            // relationshipId and rowId on the matched data rows.
            relationship2.sampleId = s;
            final RelationshipSchema.RelationshipEntity relationship3 = relationships.get(relationship2.relationshipType);
            if (relationship3 == null) {
                this.insertRelationshipInternal(relationship2);
            }
            else {
                if (relationship2.items == null) {
                    continue;
                }
                if (relationship2.items.isEmpty()) {
                    list3.addAll(relationship3.loadItems(this.context));
                }
                else {
                    final List<DataTables.DataRow> loadItems = relationship3.loadItems(this.context);
                    for (final DataTables.DataRow dataRow : relationship2.items) {
                        dataRow.relationshipId = relationship3.id;
                        final DataTables.DataRow existing = this.findMatchingDataRow(dataRow, loadItems);
                        if (existing == null) {
                            list.add(dataRow);
                        }
                        else {
                            // The stored rowId is copied over so that updateDataRows can target
                            // the existing row by _id.
                            dataRow.rowId = existing.rowId;
                            list2.add(dataRow);
                        }
                    }
                    loadItems.removeAll(relationship2.items);
                    list3.addAll(loadItems);
                }
            }
        }
        // The writes run in the order insert, update, delete, and none of them open a transaction.
        // Callers supply one.
        this.insertDataRows(list);
        this.updateDataRows((List<DataTables.DataRow>)list2);
        this.deleteDataRows((List<DataTables.DataRow>)list3);
    }

    /**
     * Writes all rows in one bulkInsert without opening a transaction.
     */
    public void insertDataRows(final List<DataTables.DataRow> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] array = new ContentValues[list.size()];
        int n = 0;
        final Iterator<DataTables.DataRow> iterator = list.iterator();
        while (iterator.hasNext()) {
            array[n] = iterator.next().toContentValues();
            ++n;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, array);
    }

    /**
     * Updates each row by its _id in one batch. Batch exceptions reach the caller.
     */
    private void updateDataRows(final List<DataTables.DataRow> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>(list.size());
        for (final DataTables.DataRow dataRow : list) {
            list2.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).withSelection("_id=?", new String[] { String.valueOf(dataRow.rowId) }).build());
        }
        this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list2);
    }

    /**
     * Builds one placeholder per row in a single statement. For example, rows with ids 4, 7 and 9
     * give "_id IN (?,?,?)" with ["4","7","9"].
     */
    private void deleteDataRows(final List<DataTables.DataRow> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final String[] array = new String[list.size()];
        final StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" IN (");
        int n = 0;
        for (final DataTables.DataRow dataRow : list) {
            if (n > 0) {
                sb.append(",");
            }
            sb.append("?");
            array[n] = String.valueOf(dataRow.rowId);
            ++n;
        }
        sb.append(")");
        this.contentResolver.delete(SampleFacade.CONTENT_URI_DATA, sb.toString(), array);
    }

    /**
     * Returns the first stored row that equals the given one, or null. The match depends only on
     * DataRow.equals.
     */
    private DataTables.DataRow findMatchingDataRow(final DataTables.DataRow dataRow, final List<DataTables.DataRow> list) {
        if (dataRow == null || list == null) {
            return null;
        }
        for (final DataTables.DataRow dataRow2 : list) {
            if (dataRow.equals(dataRow2)) {
                return dataRow2;
            }
        }
        return null;
    }

    /**
     * Removes the relationship rows of one sample and the data rows hanging off them. The data
     * rows are deleted first because their selection is a subquery on Relationship; if the
     * relationships were gone first, the subquery would match nothing and the data rows would
     * remain.
     */
    private void deleteRelationships(final String s, final SampleType sampleType) {
        if (sampleType == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE ");
        sb.append(" FROM ").append("Data");
        sb.append(" WHERE ").append("relationshipId").append(" in ");
        sb.append("(");
        sb.append("SELECT ").append("_id");
        sb.append(" FROM ").append("Relationship");
        // Single quotes are doubled because the id is embedded as an SQL literal; O'Neil becomes
        // 'O''Neil'. String.valueOf turns a null id into the text null.
        sb.append(" WHERE ").append("sampleId").append("='").append(String.valueOf(s).replace("'", "''")).append("'");
        sb.append(" AND ").append("sampleType").append("='").append(sampleType.asString()).append("'");
        sb.append(")");
        CursorHelper.closeCursor(this.rawQuery(sb.toString()));
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("DELETE ");
        sb2.append(" FROM ").append("Relationship");
        sb2.append(" WHERE ").append("sampleId").append("='").append(String.valueOf(s).replace("'", "''")).append("'");
        sb2.append(" AND ").append("sampleType").append("='").append(sampleType.asString()).append("'");
        CursorHelper.closeCursor(this.rawQuery(sb2.toString()));
    }

    /**
     * The trace bytes are decoded with the platform default charset, the same one getBytes uses
     * when writing. The two must change together.
     */
    public List<EventTraceElement> getEventTrace(final String s) {
        final TraceSchema.TraceRecord trace2 = this.getTrace2(s, SampleType.EVENT_TRACE);
        if (trace2 == null) {
            return Collections.emptyList();
        }
        return EventTraceElement.parseTrace(new String(trace2.trace));
    }

    /**
     * Creates the trace with version 1 if none exists; an existing trace keeps its version.
     * Without an id the trace is inserted, otherwise it is updated by _id. Returns the row id, or
     * -1 on failure. The lookup runs before the transaction starts.
     */
    public long insertOrUpdateEventTrace(final String sampleId, final List<? extends EventTraceElement> list) {
        TraceSchema.TraceRecord trace2 = this.getTrace2(sampleId, SampleType.EVENT_TRACE);
        if (trace2 == null) {
            trace2 = new TraceSchema.TraceRecord();
            trace2.type = SampleType.EVENT_TRACE;
            trace2.sampleId = sampleId;
            trace2.version = 1L;
        }
        trace2.trace = EventTraceElement.toJson(list).getBytes();
        long n = -1L;
        try {
            this.beginTransaction();
            if (trace2.id == null) {
                final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_TRACE, trace2.toContentValues());
                if (insert != null) {
                    n = Long.parseLong(insert.toString());
                    trace2.id = n;
                }
            }
            else {
                final String[] array = { String.valueOf(trace2.id) };
                final ContentValues contentValues = trace2.toContentValues();
                this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE, contentValues, "_id=?", array);
                n = trace2.id;
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            n = -1L;
            Logger.e("SCPM", "insertOrUpdateEventTrace", ex);
        }
        return n;
    }

    /**
     * Writes one server sync result in a single transaction. n is passed on as the user id for
     * quantified traces. The three lists are the created, updated and deleted resources. b is
     * passed on to storeTimezoneResources and also decides whether dependent sessions are flagged.
     * Unlike most methods here, it rethrows after the rollback.
     */
    public void storeResources(final long n, final List<Resource<?>> list, final List<Resource<?>> list2, final List<Resource<?>> list3, final boolean b) throws Exception {
        // Application resources are removed from the updated and deleted lists in place before any
        // write. Callers see their lists changed, and only created applications are stored.
        list2.removeAll(SampleUtils.filterBySampleType(list2, SampleType.APPLICATION));
        list3.removeAll(SampleUtils.filterBySampleType(list3, SampleType.APPLICATION));
        try {
            this.beginTransaction();
            this.createResources(n, b, list);
            this.updateResources(n, b, list2);
            this.deleteResources(n, b, list3);
            final List<Resource<?>> list4 = new LinkedList<Resource<?>>();
            list4.addAll(list);
            list4.addAll(list2);
            list4.addAll(list3);
            // This runs after all writes, so the relationship lookups see the tables as they are
            // after the create, update and delete steps. Types not listed in the switch are
            // ignored.
            if (!b) {
                for (final Resource<?> resource : list4) {
                    switch (SampleType.parse(resource)) {
                        case DAILY_SESSION:
                        case DAILY_STEP_SESSION:
                        case SLEEP_SESSION:
                        case RUN_SESSION:
                        case MOOD_SAMPLE:
                        case TIMEZONE_SAMPLE:
                        case APPLICATION: {
                            this.markDependentSessionsDirty(resource.getId(), SampleType.parse(resource));
                            break;
                        }
                    }
                }
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            throw ex;
        }
    }

    /**
     * The call order matters. Daily sessions are written before traces, so the recalculate update
     * in storeTraceResources reaches sessions created in the same call. Daily step sessions are
     * written after traces, so isDailyStepSessionLocal only sees step sessions stored by earlier
     * calls.
     */
    private void createResources(final long n, final boolean b, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.CREATE);
        this.storeApplicationResources(list, WriteMode.CREATE);
        this.storeTraceResources(n, list, WriteMode.CREATE);
        this.storeDailyStepSessionResources(list, WriteMode.CREATE);
        this.storeMoodSampleResources(list, WriteMode.CREATE);
        this.storeSleepSessionResources(list, WriteMode.CREATE);
        this.storeSportSessionResources(list, WriteMode.CREATE);
        this.storeTimezoneResources(b, list, WriteMode.CREATE);
        this.storeConsumptionResources(list, WriteMode.CREATE);
    }

    /**
     * Uses the same order as createResources, for the same reasons.
     */
    private void updateResources(final long n, final boolean b, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.UPDATE);
        this.storeApplicationResources(list, WriteMode.UPDATE);
        this.storeTraceResources(n, list, WriteMode.UPDATE);
        this.storeDailyStepSessionResources(list, WriteMode.UPDATE);
        this.storeMoodSampleResources(list, WriteMode.UPDATE);
        this.storeSleepSessionResources(list, WriteMode.UPDATE);
        this.storeSportSessionResources(list, WriteMode.UPDATE);
        this.storeTimezoneResources(b, list, WriteMode.UPDATE);
        this.storeConsumptionResources(list, WriteMode.UPDATE);
    }

    /**
     * Uses the same order as createResources. Each store method removes its own dependent rows.
     */
    private void deleteResources(final long n, final boolean b, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.DELETE);
        this.storeApplicationResources(list, WriteMode.DELETE);
        this.storeTraceResources(n, list, WriteMode.DELETE);
        this.storeDailyStepSessionResources(list, WriteMode.DELETE);
        this.storeMoodSampleResources(list, WriteMode.DELETE);
        this.storeSleepSessionResources(list, WriteMode.DELETE);
        this.storeSportSessionResources(list, WriteMode.DELETE);
        this.storeTimezoneResources(b, list, WriteMode.DELETE);
        this.storeConsumptionResources(list, WriteMode.DELETE);
    }

    /**
     * CREATE inserts the session, its relationships and its states. DELETE removes the session,
     * its relationships with their data rows, and its states. UPDATE also replaces all states:
     * delete first, then insert.
     */
    private void storeDailySessionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.DAILY_SESSION);
        for (final Resource<?> resource : filterBySampleType) {
            final SessionColumns.DailySession fromResource = SessionColumns.DailySession.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.DAILY_SESSION, fromResource.relations);
                    this.insertDailyValueCalculationStates(fromResource.dailyValueStates);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_SESSION, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.DAILY_SESSION);
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, "dailySessionSampleId=?", new String[] { fromResource.sampleId });
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.DAILY_SESSION, fromResource.relations);
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, "dailySessionSampleId=?", new String[] { fromResource.sampleId });
                    this.insertDailyValueCalculationStates(fromResource.dailyValueStates);
                    continue;
                }
            }
        }
    }

    /**
     * Application rows are keyed by appId, not sampleId.
     */
    private void storeApplicationResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.APPLICATION);
        for (final Resource<?> resource : filterBySampleType) {
            final ApplicationTables.ApplicationEntity fromResource = ApplicationTables.ApplicationEntity.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_APPLICATION, fromResource.toContentValues());
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_APPLICATION, "appId=?", new String[] { fromResource.appId });
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_APPLICATION, fromResource.toContentValues(), "appId=?", new String[] { fromResource.appId });
                    continue;
                }
            }
        }
    }

    private void storeTraceResources(final long n, final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> list2 = new LinkedList<Resource<?>>();
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.CADENCE_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.ELEVATION_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.EVENT_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.GPS_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.HEART_RATE_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_ACTIVE_TIME_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_CALORIES_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_DISTANCE_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_STEP_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.SPEED_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.STEP_TRACE, TraceAttributes.class));
        if (!list2.isEmpty()) {
            for (final Resource<?> resource : list2) {
                // Traces whose id belongs to a daily step session stored with isLocal = 1 are
                // skipped, so their stored trace rows stay as they are.
                if (this.isDailyStepSessionLocal(resource.getId())) {
                    continue;
                }
                final TraceSchema.TraceRecord fromResource = TraceSchema.TraceRecord.fromResource(resource);
                switch (writeMode) {
                    case CREATE: {
                        this.contentResolver.insert(SampleFacade.CONTENT_URI_TRACE, fromResource.toContentValues());
                        continue;
                    }
                    case DELETE: {
                        this.contentResolver.delete(SampleFacade.CONTENT_URI_TRACE, "sampleId=? AND type=?", new String[] { fromResource.sampleId, fromResource.type.asString() });
                        continue;
                    }
                    case UPDATE: {
                        this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE, fromResource.toContentValues(), "sampleId=? AND type=?", new String[] { fromResource.sampleId, fromResource.type.asString() });
                        continue;
                    }
                }
            }
        }
        // This part does not look at writeMode. For every mode it decodes the daily traces,
        // replaces the aggregated quantified rows and inserts trace versions.
        list2.clear();
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_ACTIVE_TIME_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_CALORIES_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_DISTANCE_TRACE, TraceAttributes.class));
        list2.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_STEP_TRACE, TraceAttributes.class));
        if (list2.isEmpty()) {
            return;
        }
        // Daily aggregate traces are grouped by resource id, so all four kinds of trace that share
        // one id are merged into a single set of rows.
        final HashMap<String, List<Resource<?>>> hashMap = new HashMap<String, List<Resource<?>>>();
        for (final Resource<?> resource2 : list2) {
            List<Resource<?>> list3 = hashMap.get(resource2.getId());
            if (list3 == null) {
                list3 = new LinkedList<Resource<?>>();
                hashMap.put(resource2.getId(), list3);
            }
            list3.add(resource2);
        }
        final List<String> list4 = new LinkedList<String>();
        for (final Map.Entry<String, List<Resource<?>>> entry : hashMap.entrySet()) {
            // LongSparseArray keeps its keys sorted in ascending order, so valueAt(i) below yields
            // rows in timeSegment order. Each timestamp maps to exactly one row.
            final LongSparseArray longSparseArray = new LongSparseArray(96);
            for (final Resource<?> resource3 : entry.getValue()) {
                final String trace = ((TraceAttributes)resource3.getAttributes()).getTrace();
                // Empty traces and traces that TraceParser cannot decode are skipped. The rest of
                // the group is still stored.
                if (trace == null || trace.isEmpty()) {
                    continue;
                }
                final SampleType parse = SampleType.parse(resource3);
                final QuantizedTrace decodeTraceFromString = TraceCodec.decodeTraceFromString(trace, parse);
                if (decodeTraceFromString == null) {
                    continue;
                }
                final long timestamp = decodeTraceFromString.getTimestamp();
                for (final DailyQuantizedTraceElement traceElement : decodeTraceFromString.getTrace()) {
                    // The absolute segment is the trace timestamp plus the element offset. For
                    // example, a timestamp of 1,000,000 with offsets 0 and 900,000 gives the
                    // segments 1,000,000 and 1,900,000. A step trace and a calorie trace with the
                    // same offsets fill the steps and the calories of those same two rows.
                    final long n2 = timestamp + traceElement.getOffset();
                    QuantifiedTraceSchema.QuantifiedTrace quantifiedTraceRow = (QuantifiedTraceSchema.QuantifiedTrace)longSparseArray.get(n2);
                    if (quantifiedTraceRow == null) {
                        quantifiedTraceRow = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace);
                        quantifiedTraceRow.timeSegment = n2;
                        quantifiedTraceRow.userId = n;
                        longSparseArray.put(n2, (Object)quantifiedTraceRow);
                    }
                    switch (parse) {
                        case DAILY_ACTIVE_TIME_TRACE: {
                            quantifiedTraceRow.activeMinutes = traceElement.getValue();
                            continue;
                        }
                        case DAILY_CALORIES_TRACE: {
                            quantifiedTraceRow.calories = traceElement.getValue();
                            continue;
                        }
                        case DAILY_DISTANCE_TRACE: {
                            quantifiedTraceRow.distance = traceElement.getValue();
                            continue;
                        }
                        case DAILY_STEP_TRACE: {
                            quantifiedTraceRow.steps = traceElement.getValue();
                            continue;
                        }
                    }
                }
            }
            final int size = longSparseArray.size();
            final List<QuantifiedTraceSchema.QuantifiedTrace> list5 = new ArrayList<QuantifiedTraceSchema.QuantifiedTrace>(size);
            for (int i = 0; i < size; ++i) {
                list5.add((QuantifiedTraceSchema.QuantifiedTrace)longSparseArray.valueAt(i));
            }
            // Throwing when the counts differ aborts storeResources, which rolls back the whole
            // transaction and rethrows.
            final int replaceQuantifiedTraces = this.replaceQuantifiedTraces(n, list5);
            if (replaceQuantifiedTraces != list5.size()) {
                throw new IllegalStateException("could not insert/update all the trace elements");
            }
            final String s = entry.getKey();
            final List<TraceVersionTables.TraceVersion> list6 = new LinkedList<TraceVersionTables.TraceVersion>();
            final Iterator<Resource<?>> iterator3 = entry.getValue().iterator();
            while (iterator3.hasNext()) {
                final Resource<?> resource4 = iterator3.next();
                final TraceVersionTables.TraceVersion traceVersion = new TraceVersionTables.TraceVersion();
                traceVersion.sampleId = s;
                traceVersion.sampleType = SampleType.parse(resource4);
                traceVersion.version = ((TraceAttributes)resource4.getAttributes()).getVersion();
                // These trace versions are stored with versionIncrementAllowed set to 1.
                traceVersion.versionIncrementAllowed = 1;
                list6.add(traceVersion);
            }
            this.insertTraceVersionBatch(list6);
            final Resource<?> resourceById = SampleUtils.findResourceById(list, s, SampleType.DAILY_SESSION, DailySessionAttributes.class);
            // n3 holds the session span plus 1000. For example, start 0 and end 86,399,000 give
            // 86,400,000. The check below divides that by 60000, giving 1440, then by SEGMENT_LENGTH_MINUTES,
            // and compares the result with the number of rows just inserted.
            long n3;
            if (resourceById != null) {
                n3 = ((DailySessionAttributes)resourceById.getAttributes()).getEndTime() + 1000L - ((DailySessionAttributes)resourceById.getAttributes()).getStartTime();
            }
            else {
                final SessionColumns.DailySession findBySampleId = SessionColumns.DailySession.findBySampleId(this.context, s);
                // If the session is neither in the created list nor stored, the recalculation
                // check is skipped. The traces and trace versions above have already been written.
                if (findBySampleId == null) {
                    continue;
                }
                n3 = findBySampleId.endTimestamp + 1000L - findBySampleId.startTimestamp;
            }
            // Sessions whose length does not match the number of stored segments need recalculation.
            if (n3 / 60000L / TraceConstants.SEGMENT_LENGTH_MINUTES == replaceQuantifiedTraces) {
                continue;
            }
            // The resource flag is set after storeDailySessionResources has already written this
            // pass. The stored row is therefore flagged through list4 and
            // setDailySessionsRecalculate.
            if (resourceById != null) {
                ((DailySessionAttributes)resourceById.getAttributes()).setRecalculate(true);
            }
            list4.add(s);
        }
        this.setDailySessionsRecalculate(list4);
    }

    /**
     * The UPDATE branch drops isLocal from the values, so a server update never changes the stored
     * local flag that storeTraceResources checks.
     */
    private void storeDailyStepSessionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.DAILY_STEP_SESSION);
        for (final Resource<?> resource : filterBySampleType) {
            final DailyStepSessionTables.DailyStepSessionEntity fromResource = DailyStepSessionTables.DailyStepSessionEntity.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.DAILY_STEP_SESSION, fromResource.relationships);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.DAILY_STEP_SESSION);
                    continue;
                }
                case UPDATE: {
                    final ContentValues contentValues = fromResource.toContentValues();
                    contentValues.remove("isLocal");
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.DAILY_STEP_SESSION, fromResource.relationships);
                    continue;
                }
            }
        }
    }

    private void storeMoodSampleResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.MOOD_SAMPLE);
        for (final Resource<?> resource : filterBySampleType) {
            final MoodSampleDb.MoodSampleRecord fromResource = MoodSampleDb.MoodSampleRecord.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_MOOD_SAMPLE, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.MOOD_SAMPLE, fromResource.relationships);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_MOOD_SAMPLE, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.MOOD_SAMPLE);
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_MOOD_SAMPLE, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.MOOD_SAMPLE, fromResource.relationships);
                    continue;
                }
            }
        }
    }

    /**
     * For UPDATE, null dreams leave the stored dreams untouched and an empty list only deletes
     * them.
     */
    private void storeSleepSessionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.SLEEP_SESSION);
        for (final Resource<?> resource : filterBySampleType) {
            final SleepSessionTables.SleepSession fromResource = SleepSessionTables.SleepSession.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_SLEEP_SESSION, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.SLEEP_SESSION, fromResource.relationships);
                    if (fromResource.dreams == null) {
                        continue;
                    }
                    final ContentValues[] array = new ContentValues[fromResource.dreams.size()];
                    int n = 0;
                    final Iterator<DreamTable.DreamRecord> iterator2 = fromResource.dreams.iterator();
                    while (iterator2.hasNext()) {
                        array[n] = iterator2.next().toContentValues();
                        ++n;
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, array);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_SLEEP_SESSION, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.SLEEP_SESSION);
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[] { fromResource.sampleId });
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.SLEEP_SESSION, fromResource.relationships);
                    if (fromResource.dreams == null) {
                        continue;
                    }
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_DREAM, "sleepSampleId=?", new String[] { fromResource.sampleId });
                    if (fromResource.dreams.isEmpty()) {
                        continue;
                    }
                    final ContentValues[] array2 = new ContentValues[fromResource.dreams.size()];
                    for (int i = 0; i < fromResource.dreams.size(); ++i) {
                        array2[i] = fromResource.dreams.get(i).toContentValues();
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, array2);
                    continue;
                }
            }
        }
    }

    private void storeSportSessionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.RUN_SESSION);
        if (filterBySampleType == null || filterBySampleType.isEmpty()) {
            return;
        }
        for (final Resource<?> resource : filterBySampleType) {
            final RunSessionSchema.RunSessionRecord fromResource = RunSessionSchema.RunSessionRecord.fromResource(resource);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_SPORT_SESSION, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.RUN_SESSION, fromResource.relationships);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_SPORT_SESSION, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.RUN_SESSION);
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SPORT_SESSION, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.RUN_SESSION, fromResource.relationships);
                    continue;
                }
            }
        }
    }

    /**
     * Tracks the earliest startTimestamp per user. For example, timezones of user 7 starting at
     * 5000 and 3000 leave {7: 3000}.
     */
    private void storeTimezoneResources(final boolean b, final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.TIMEZONE_SAMPLE);
        final Map<Long, Long> map = new HashMap<Long, Long>();
        for (final Resource<?> resource : filterBySampleType) {
            final TimezoneSampleSchema.TimezoneSample fromResource = TimezoneSampleSchema.TimezoneSample.fromResource(resource);
            Long n = map.get(fromResource.userId);
            if (n == null) {
                n = fromResource.startTimestamp;
            }
            else if (fromResource.startTimestamp < n) {
                n = fromResource.startTimestamp;
            }
            map.put(fromResource.userId, n);
            switch (writeMode) {
                case CREATE: {
                    this.contentResolver.insert(SampleFacade.CONTENT_URI_TIMEZONE, fromResource.toContentValues());
                    this.storeRelationships(fromResource.sampleId, SampleType.TIMEZONE_SAMPLE, fromResource.relationships);
                    continue;
                }
                case DELETE: {
                    this.contentResolver.delete(SampleFacade.CONTENT_URI_TIMEZONE, "sampleId=?", new String[] { fromResource.sampleId });
                    this.deleteRelationships(fromResource.sampleId, SampleType.TIMEZONE_SAMPLE);
                    continue;
                }
                case UPDATE: {
                    this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.TIMEZONE_SAMPLE, fromResource.relationships);
                    continue;
                }
            }
        }
        // Only CREATE with b false marks the user's daily sessions dirty, starting from that
        // earliest timestamp.
        if (writeMode != WriteMode.CREATE || b) {
            return;
        }
        for (final Map.Entry<Long, Long> entry : map.entrySet()) {
            this.markDailySessionsDirtyAfter(entry.getKey(), entry.getValue(), true);
        }
    }

    private void storeConsumptionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.CONSUMPTION_SAMPLE);
        for (final Resource<?> resource : filterBySampleType) {
            final ConsumptionSample.Row fromResource = ConsumptionSample.Row.fromResource(resource);
            // Resources that ConsumptionSample.Row cannot convert are skipped.
            if (fromResource != null) {
                switch (writeMode) {
                    case CREATE: {
                        this.contentResolver.insert(SampleFacade.CONTENT_URI_CONSUMPTION, fromResource.toContentValues());
                        this.storeRelationships(fromResource.sampleId, SampleType.CONSUMPTION_SAMPLE, fromResource.relationships);
                        continue;
                    }
                    case DELETE: {
                        this.contentResolver.delete(SampleFacade.CONTENT_URI_CONSUMPTION, "sampleId=?", new String[] { fromResource.sampleId });
                        this.deleteRelationships(fromResource.sampleId, SampleType.CONSUMPTION_SAMPLE);
                        continue;
                    }
                    case UPDATE: {
                        this.contentResolver.update(SampleFacade.CONTENT_URI_CONSUMPTION, fromResource.toContentValues(), "sampleId=?", new String[] { fromResource.sampleId });
                        this.storeRelationships(fromResource.sampleId, SampleType.CONSUMPTION_SAMPLE, fromResource.relationships);
                        continue;
                    }
                }
            }
        }
    }

    private void insertDailyValueCalculationStates(final List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] array = new ContentValues[list.size()];
        int n = 0;
        final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            array[n] = iterator.next().toContentValues();
            ++n;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, array);
    }

    /**
     * Returns true only when a row exists and its isLocal value is 1. A missing row, a null cursor
     * or an error gives false.
     */
    public boolean isDailyStepSessionLocal(final String s) {
        boolean b = false;
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, new String[] { "isLocal" }, "sampleId=?", new String[] { s }, (String)null);
            if (query == null) {
                return b;
            }
            if (!query.moveToFirst()) {
                CursorHelper.closeCursor(query);
                return b;
            }
            final int int1 = query.getInt(query.getColumnIndex("isLocal"));
            CursorHelper.closeCursor(query);
            final boolean b2 = int1 == 1;
            b = b2;
            return b;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "isDailyStepSessionLocal", ex);
            return b;
        }
    }

    // Follows the relationships referencing the given sample and flags the daily sessions that contain it for recalculation.
    private void markDependentSessionsDirty(final String s, final SampleType sampleType) {
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("Relationship").append(".").append("sampleId").append(" AS SESSION_ID,").append("Relationship").append(".").append("sampleType").append(" AS SAMPLE_TYPE,").append("Data").append(".").append("sampleId").append(" AS SAMPLE_ID");
        sb.append(" FROM ").append("Data");
        sb.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        sb.append(" WHERE ").append("Data").append(".").append("sampleId").append("='").append(String.valueOf(s).replace("'", "''")).append("'");
        sb.append(" AND ").append("Data").append(".").append("sampleType").append("='").append(sampleType.asString()).append("'");
        // The cursor stays open while the recursive calls run and is closed only afterwards.
        final Cursor query = this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, (String[])null, sb.toString(), new String[] { "rawQuery" }, (String)null);
        if (query == null) {
            return;
        }
        final List<String> list = new LinkedList<String>();
        final int columnIndex = query.getColumnIndex("SAMPLE_TYPE");
        final int columnIndex2 = query.getColumnIndex("SESSION_ID");
        final int columnIndex3 = query.getColumnIndex("SAMPLE_ID");
        while (query.moveToNext()) {
            final String string = query.getString(columnIndex);
            if (!string.equals(SampleType.DAILY_SESSION.asString())) {
                this.markDependentSessionsDirty(query.getString(columnIndex3), SampleType.parse(string));
            }
            else {
                list.add(query.getString(columnIndex2));
            }
        }
        CursorHelper.closeCursor(query);
        this.setDailySessionsRecalculate(list);
    }

    /**
     * Sets recalculate to 1 for all the given ids in one statement, with one placeholder per id. A
     * null or empty list does nothing.
     */
    private void setDailySessionsRecalculate(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final int size = list.size();
        final String[] array = new String[size];
        final StringBuilder sb = new StringBuilder();
        sb.append("sampleId").append(" IN (");
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
            array[i] = list.get(i);
        }
        sb.append(")");
        final ContentValues contentValues = new ContentValues();
        contentValues.put("recalculate", 1);
        this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, sb.toString(), array);
    }

    /**
     * Wraps insertTraceVersionBatch in its own transaction. Failures are logged and rolled back,
     * not thrown.
     */
    public void updateOrInsertTraceVersions(final List<TraceVersionTables.TraceVersion> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            this.beginTransaction();
            this.insertTraceVersionBatch(list);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "updateOrInsertTraceVersions", ex);
        }
    }

    /**
     * Checked batch exceptions are rethrown as RuntimeException, so the caller's catch block still
     * rolls back. A null list throws NullPointerException.
     */
    private void insertTraceVersionBatch(final List<TraceVersionTables.TraceVersion> list) {
        final ArrayList<ContentProviderOperation> list2 = new ArrayList<ContentProviderOperation>();
        for (final TraceVersionTables.TraceVersion traceVersion : list) {
            list2.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
        }
        try {
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list2);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only sessions that are not frozen (frozenAt = -1) of user n are flagged. With b set,
     * sessions that start before n2 but end at or after it also match. For example, with n2 = 5000
     * a session from 4000 to 6000 is flagged only when b is true, while one from 6000 to 7000 is
     * flagged either way.
     */
    void markDailySessionsDirtyAfter(final long n, final long n2, final boolean b) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("recalculate", 1);
        final String s;
        final String[] array;
        if (b) {
            s = "frozenAt==-1 AND userId=? AND (startTimestamp>=? OR (startTimestamp<=? AND endTimestamp>=?))";
            final String s2 = String.valueOf(n2);
            array = new String[] { String.valueOf(n), s2, s2, s2 };
        }
        else {
            s = "frozenAt==-1 AND userId=? AND startTimestamp>=?";
            array = new String[] { String.valueOf(n), String.valueOf(n2) };
        }
        this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, s, array);
    }

    /**
     * synchronized only serializes callers of this method. Returns the number of inserted rows, or
     * 0 for empty input or on failure.
     */
    public synchronized int storeQuantifiedTraces(final long n, final List<QuantifiedTraceSchema.QuantifiedTrace> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        try {
            this.beginTransaction();
            final int replaceQuantifiedTraces = this.replaceQuantifiedTraces(n, list);
            this.commitTransaction();
            return replaceQuantifiedTraces;
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "storeQuantifiedTrace", ex);
            return 0;
        }
    }

    /**
     * Replaces stored quantified trace rows with the given ones. Each run of consecutive segments
     * of the same type becomes one ranged delete, and then every row in the list is inserted. It
     * opens no transaction of its own, so callers wrap it in one. Any exception goes back to the
     * caller.
     */
    private int replaceQuantifiedTraces(final long n, final List<QuantifiedTraceSchema.QuantifiedTrace> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Sorts the caller's list in place. The run detection below relies on rows arriving in
        // ascending timeSegment order; unsorted input would split runs at every backward step and
        // delete the wrong ranges.
        Collections.sort(list);
        final List<Pair> list2 = new LinkedList<Pair>();
        final List<Pair> list3 = new LinkedList<Pair>();
        long n2 = Long.MAX_VALUE;
        long n3 = 0L;
        long n4 = Long.MAX_VALUE;
        long n5 = 0L;
        QuantifiedTraceSchema.QuantifiedTrace quantifiedTraceRow = null;
        QuantifiedTraceSchema.QuantifiedTrace quantifiedTraceRow2 = null;
        // This is the spacing between adjacent segments, SEGMENT_LENGTH_MINUTES times 60000. Two rows belong
        // to the same run only when the second segment equals the first plus exactly this amount.
        final long n6 = TraceConstants.SEGMENT_LENGTH_MINUTES * 60000L;
        for (final QuantifiedTraceSchema.QuantifiedTrace quantifiedTraceRow3 : list) {
            if (quantifiedTraceRow3.type.getCode() == QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace.getCode()) {
                // A gap closes the current run. For example, with spacing d, segments 0, d, 2d and
                // 5d give the ranges [0, 2d] and [5d, 5d], which means two delete operations.
                if (quantifiedTraceRow != null && quantifiedTraceRow.timeSegment + n6 != quantifiedTraceRow3.timeSegment) {
                    list2.add(new Pair(n2, n3));
                    n2 = Long.MAX_VALUE;
                    n3 = 0L;
                }
                n2 = ((quantifiedTraceRow3.timeSegment < n2) ? quantifiedTraceRow3.timeSegment : n2);
                n3 = ((quantifiedTraceRow3.timeSegment > n3) ? quantifiedTraceRow3.timeSegment : n3);
                quantifiedTraceRow = quantifiedTraceRow3;
            }
            else {
                // Rows of any other type are left out of the delete ranges, but they are still
                // inserted by the bulk insert below.
                if (quantifiedTraceRow3.type.getCode() != QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace.getCode()) {
                    continue;
                }
                if (quantifiedTraceRow2 != null && quantifiedTraceRow2.timeSegment + n6 != quantifiedTraceRow3.timeSegment) {
                    list3.add(new Pair(n4, n5));
                    n4 = Long.MAX_VALUE;
                    n5 = 0L;
                }
                n4 = ((quantifiedTraceRow3.timeSegment < n4) ? quantifiedTraceRow3.timeSegment : n4);
                n5 = ((quantifiedTraceRow3.timeSegment > n5) ? quantifiedTraceRow3.timeSegment : n5);
                quantifiedTraceRow2 = quantifiedTraceRow3;
            }
        }
        // The last open run is flushed here. A run whose largest segment is 0 does not satisfy
        // this check and gets no delete range.
        if (n2 != Long.MAX_VALUE && n3 != 0L) {
            list2.add(new Pair(n2, n3));
        }
        if (n4 != Long.MAX_VALUE && n5 != 0L) {
            list3.add(new Pair(n4, n5));
        }
        final ArrayList<ContentProviderOperation> list4 = new ArrayList<ContentProviderOperation>();
        if (!list2.isEmpty()) {
            for (final Pair pair2 : list2) {
                list4.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE).withSelection("userId = ? AND timeSegment BETWEEN ? AND ? AND typeId = ?", new String[] { String.valueOf(n), String.valueOf(pair2.first), String.valueOf(pair2.second), String.valueOf(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace.getCode()) }).build());
            }
        }
        if (!list3.isEmpty()) {
            for (final Pair pair3 : list3) {
                list4.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE).withSelection("userId = ? AND timeSegment BETWEEN ? AND ? AND typeId = ? ", new String[] { String.valueOf(n), String.valueOf(pair3.first), String.valueOf(pair3.second), String.valueOf(QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace.getCode()) }).build());
            }
        }
        // All deletes are applied before the inserts, so rows that were stored and rows that are
        // new for the same segments never exist side by side.
        this.contentResolver.applyBatch(SampleFacade.AUTHORITY, (ArrayList)list4);
        final ContentValues[] array = new ContentValues[list.size()];
        int n7 = 0;
        final Iterator<QuantifiedTraceSchema.QuantifiedTrace> iterator5 = list.iterator();
        while (iterator5.hasNext()) {
            array[n7++] = iterator5.next().toContentValues();
        }
        // Returns the number of inserted rows as reported by the provider. storeTraceResources
        // compares this against the list size.
        return this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, array);
    }

    /**
     * Returns id, version and deletedAt for the given ids of one type. Application rows have no
     * version column and report -1. Types without a case give an empty map.
     */
    Map<String, SampleInfo> getSampleInfos(final SampleType sampleType, final List<String> list) {
        if (list == null || list.isEmpty() || sampleType == null) {
            return Collections.emptyMap();
        }
        Uri contentUri = null;
        String key = null;
        String s = null;
        String s2 = null;
        switch (sampleType) {
            case DAILY_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_DAILY_SESSION;
                key = "sampleId";
                s = "version";
                break;
            }
            case DAILY_STEP_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_DAILY_STEP_SESSION;
                key = "sampleId";
                s = "version";
                break;
            }
            case SLEEP_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_SLEEP_SESSION;
                key = "sampleId";
                s = "version";
                s2 = "deletedAt";
                break;
            }
            case RUN_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_SPORT_SESSION;
                key = "sampleId";
                s = "version";
                s2 = "deletedAt";
                break;
            }
            case MOOD_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_MOOD_SAMPLE;
                key = "sampleId";
                s = "version";
                s2 = "deletedAt";
                break;
            }
            case TIMEZONE_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_TIMEZONE;
                key = "sampleId";
                s = "version";
                break;
            }
            case APPLICATION: {
                contentUri = SampleFacade.CONTENT_URI_APPLICATION;
                key = "appId";
                s = null;
                break;
            }
            case CONSUMPTION_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_CONSUMPTION;
                key = "sampleId";
                s = "version";
                s2 = "deletedAt";
                break;
            }
        }
        if (contentUri == null) {
            return Collections.emptyMap();
        }
        String[] projection;
        if (s == null || s2 == null) {
            if (s == null) {
                projection = new String[] { key };
            }
            else {
                projection = new String[] { key, s };
            }
        }
        else {
            projection = new String[] { key, s, s2 };
        }
        final HashMap<String, SampleInfo> hashMap = new HashMap<String, SampleInfo>();
        // The ids are split by partitionList, and each part becomes its own IN query.
        final List<List<String>> partitionList = SampleUtils.partitionList(list, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final String buildPlaceholders = SampleUtils.buildPlaceholders(list2);
                final Cursor query = this.contentResolver.query(contentUri, projection, key + " in " + buildPlaceholders, (String[])list2.toArray(new String[list2.size()]), (String)null);
                if (query == null) {
                    // A null cursor for any part returns an empty map and discards the parts
                    // already read.
                    return new HashMap<String, SampleInfo>();
                }
                while (query.moveToNext()) {
                    final SampleInfo sampleInfo = new SampleInfo(sampleType);
                    final String string = query.getString(query.getColumnIndex(key));
                    sampleInfo.setSampleId(string);
                    if (s != null) {
                        sampleInfo.setVersion(query.getLong(query.getColumnIndex(s)));
                    }
                    else {
                        sampleInfo.setVersion(-1L);
                    }
                    if (s2 != null) {
                        sampleInfo.setDeletedAt(query.getLong(query.getColumnIndex(s2)));
                    }
                    hashMap.put(string, sampleInfo);
                }
                CursorHelper.closeCursor(query);
            }
            return hashMap;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSampleInfos", ex);
            return Collections.emptyMap();
        }
    }

    /**
     * Setting updatedAtLocal to -1 removes these samples from every upload query, since those
     * select updatedAtLocal != -1. Daily and step sessions also get versionIncrementAllowed set to
     * 1 on their trace versions.
     */
    void setUploaded(final List<SampleInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            this.beginTransaction();
            final List<String> dailySessionIds = this.getSampleIdsOfType(SampleType.DAILY_SESSION, list);
            this.resetColumnForSamples(dailySessionIds, SampleFacade.CONTENT_URI_DAILY_SESSION, "updatedAtLocal", "sampleId");
            this.allowTraceVersionIncrement(dailySessionIds);
            final List<String> dailyStepSessionIds = this.getSampleIdsOfType(SampleType.DAILY_STEP_SESSION, list);
            this.resetColumnForSamples(dailyStepSessionIds, SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, "updatedAtLocal", "sampleId");
            this.allowTraceVersionIncrement(dailyStepSessionIds);
            this.resetColumnForSamples(this.getSampleIdsOfType(SampleType.RUN_SESSION, list), SampleFacade.CONTENT_URI_SPORT_SESSION, "updatedAtLocal", "sampleId");
            this.resetColumnForSamples(this.getSampleIdsOfType(SampleType.MOOD_SAMPLE, list), SampleFacade.CONTENT_URI_MOOD_SAMPLE, "updatedAtLocal", "sampleId");
            this.resetColumnForSamples(this.getSampleIdsOfType(SampleType.SLEEP_SESSION, list), SampleFacade.CONTENT_URI_SLEEP_SESSION, "updatedAtLocal", "sampleId");
            this.resetColumnForSamples(this.getSampleIdsOfType(SampleType.TIMEZONE_SAMPLE, list), SampleFacade.CONTENT_URI_TIMEZONE, "updatedAtLocal", "sampleId");
            this.resetColumnForSamples(this.getSampleIdsOfType(SampleType.CONSUMPTION_SAMPLE, list), SampleFacade.CONTENT_URI_CONSUMPTION, "updatedAtLocal", "sampleId");
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "setUploaded", ex);
        }
    }

    private void allowTraceVersionIncrement(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put("versionIncrementAllowed", 1);
        for (final List<String> list2 : SampleUtils.partitionList(list, 950)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("sampleId").append(" IN ");
            sb.append(SampleUtils.buildPlaceholders(list2));
            this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE_VERSION, contentValues, sb.toString(), (String[])list2.toArray(new String[list2.size()]));
        }
    }

    private List<String> getSampleIdsOfType(final SampleType sampleType, final List<SampleInfo> list) {
        if (sampleType == null || list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> list2 = new LinkedList<String>();
        for (final SampleInfo sampleInfo : list) {
            if (sampleInfo.getType() == sampleType) {
                list2.add(sampleInfo.getSampleId());
            }
        }
        return list2;
    }

    /**
     * Sets column s to -1 on every row whose column s2 is among the ids. Any null or empty
     * argument makes it a no-op.
     */
    private void resetColumnForSamples(final List<String> list, final Uri uri, final String s, final String s2) {
        if (list == null || list.isEmpty() || uri == null || s == null || s.isEmpty() || s2 == null || s2.isEmpty()) {
            return;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(s, -1);
        for (final List<String> list2 : SampleUtils.partitionList(list, 950)) {
            final String[] array = list2.toArray(new String[list2.size()]);
            final StringBuilder sb = new StringBuilder();
            sb.append(s2).append(" in ");
            sb.append(SampleUtils.buildPlaceholders(list2));
            this.context.getContentResolver().update(uri, contentValues, sb.toString(), array);
        }
    }

    /**
     * Reads versions from Trace (column type) and then from TraceVersion (column sampleType) for
     * the same ids. An entry from TraceVersion overwrites a Trace entry of the same id and type
     * because it is read second.
     */
    Map<String, Map<SampleType, SampleInfo>> getTraceInfos(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyMap();
        }
        final String[] array = { "sampleId", "type", "version" };
        final HashMap<String, Map<SampleType, SampleInfo>> hashMap = new HashMap<String, Map<SampleType, SampleInfo>>();
        final List<List<String>> partitionList = SampleUtils.partitionList(list, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final String[] array2 = new String[list2.size()];
                final StringBuilder sb = new StringBuilder();
                // The column name is filled in through %s later. Both queries use the same
                // selection and argument array.
                sb.append("%s");
                sb.append(" in (");
                for (int i = 0; i < list2.size(); ++i) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("?");
                    array2[i] = list2.get(i);
                }
                sb.append(")");
                final String s = String.format(Locale.US, sb.toString(), "sampleId");
                final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE, array, s, array2, (String)null);
                if (query != null) {
                    while (query.moveToNext()) {
                        final String string = query.getString(query.getColumnIndex("sampleId"));
                        Map<SampleType, SampleInfo> value = hashMap.get(string);
                        if (value == null) {
                            value = new HashMap<SampleType, SampleInfo>();
                            hashMap.put(string, value);
                        }
                        final SampleType parse = SampleType.parse(query.getString(query.getColumnIndex("type")));
                        final SampleInfo sampleInfo = new SampleInfo(parse);
                        sampleInfo.setSampleId(string);
                        sampleInfo.setVersion(query.getLong(query.getColumnIndex("version")));
                        value.put(parse, sampleInfo);
                    }
                    CursorHelper.closeCursor(query);
                }
                final String s2 = String.format(Locale.US, sb.toString(), "sampleId");
                final Cursor query2 = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE_VERSION, new String[] { "sampleId", "sampleType", "version" }, s2, array2, (String)null);
                if (query2 != null) {
                    while (query2.moveToNext()) {
                        final String string2 = query2.getString(query2.getColumnIndex("sampleId"));
                        Map<SampleType, SampleInfo> value2 = hashMap.get(string2);
                        if (value2 == null) {
                            value2 = new HashMap<SampleType, SampleInfo>();
                            hashMap.put(string2, value2);
                        }
                        final SampleType parse2 = SampleType.parse(query2.getString(query2.getColumnIndex("sampleType")));
                        final SampleInfo sampleInfo2 = new SampleInfo(parse2);
                        sampleInfo2.setSampleId(string2);
                        sampleInfo2.setVersion(query2.getLong(query2.getColumnIndex("version")));
                        value2.put(parse2, sampleInfo2);
                    }
                    CursorHelper.closeCursor(query2);
                }
            }
            return hashMap;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTraceInfos", ex);
            return Collections.emptyMap();
        }
    }

    /**
     * Gives a sample a new UUID in its own table, in its dependent rows, in Trace and in
     * Relationship, all in one transaction. Data rows that reference the old id keep it, and
     * markDependentSessionsDirty runs with the old id.
     */
    void updateSampleId(final SampleInfo sampleInfo) {
        try {
            final ContentValues contentValues = new ContentValues();
            final String generateUuid = SampleUtils.generateUuid();
            final String id = sampleInfo.getSampleId();
            this.beginTransaction();
            switch (sampleInfo.getType()) {
                case DAILY_SESSION: {
                    contentValues.put("sampleId", generateUuid);
                    // A daily session whose id changes is also flagged for recalculation.
                    contentValues.put("recalculate", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, "sampleId=?", new String[] { id });
                    contentValues.clear();
                    contentValues.put("dailySessionSampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, contentValues, "dailySessionSampleId=?", new String[] { id });
                    break;
                }
                case DAILY_STEP_SESSION: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case SLEEP_SESSION: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, contentValues, "sampleId=?", new String[] { id });
                    contentValues.clear();
                    contentValues.put("sleepSampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DREAM, contentValues, "sleepSampleId=?", new String[] { id });
                    break;
                }
                case RUN_SESSION: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SPORT_SESSION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case MOOD_SAMPLE: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_MOOD_SAMPLE, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case TIMEZONE_SAMPLE: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case CONSUMPTION_SAMPLE: {
                    contentValues.put("sampleId", generateUuid);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_CONSUMPTION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
            }
            contentValues.clear();
            contentValues.put("sampleId", generateUuid);
            this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE, contentValues, "sampleId=?", new String[] { id });
            contentValues.clear();
            contentValues.put("sampleId", generateUuid);
            this.contentResolver.update(SampleFacade.CONTENT_URI_RELATIONSHIP, contentValues, "sampleId=? AND sampleType=?", new String[] { id, sampleInfo.getType().asString() });
            this.markDependentSessionsDirty(id, sampleInfo.getType());
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "updateSampleId", ex);
        }
    }

    /**
     * Returns the first session of the user on that calendar date, or null.
     */
    public SessionColumns.DailySession getDailySessionForDate(final long n, final int n2, final int n3, final int n4) {
        try {
            final String[] array = { String.valueOf(n), String.valueOf(n2), String.valueOf(n3), String.valueOf(n4) };
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "userId = ? AND calendarYear = ? AND calendarMonth = ? AND calendarDay = ?", array, (String)null);
            return this.singleFromCursor(query, SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionForDate", ex);
            return null;
        }
    }

    /**
     * Returns every session of the user on that calendar date.
     */
    List<SessionColumns.DailySession> getConflictingDailySessionsOfDate(final long n, final int n2, final int n3, final int n4) {
        try {
            final String[] array = { String.valueOf(n), String.valueOf(n2), String.valueOf(n3), String.valueOf(n4) };
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "userId = ? AND calendarYear =? AND calendarMonth =? AND calendarDay=?", array, (String)null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getConflictingDailySessionOfDate", ex);
            return Collections.emptyList();
        }
    }

    void setDailySessionDirty(final String s) {
        try {
            this.beginTransaction();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("recalculate", 1);
            this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, "sampleId=?", new String[] { s });
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "setDailySessionDirty", ex);
        }
    }

    /**
     * Types without a case commit an empty transaction.
     */
    void setCorrupt(final SampleInfo sampleInfo) {
        try {
            this.beginTransaction();
            final ContentValues contentValues = new ContentValues();
            switch (sampleInfo.getType()) {
                case DAILY_STEP_SESSION: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
                case SLEEP_SESSION: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
                case RUN_SESSION: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SPORT_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
                case MOOD_SAMPLE: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_MOOD_SAMPLE, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
                case TIMEZONE_SAMPLE: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
                case CONSUMPTION_SAMPLE: {
                    contentValues.put("isCorrupt", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_CONSUMPTION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                    break;
                }
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "setCorrupt", ex);
        }
    }

    /**
     * Opens no transaction. Exceptions reach the caller.
     */
    void setUploadRestricted(final SampleInfo sampleInfo) {
        final ContentValues contentValues = new ContentValues();
        switch (sampleInfo.getType()) {
            case DAILY_SESSION: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case DAILY_STEP_SESSION: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case SLEEP_SESSION: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case RUN_SESSION: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_SPORT_SESSION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case MOOD_SAMPLE: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_MOOD_SAMPLE, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case TIMEZONE_SAMPLE: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
            case CONSUMPTION_SAMPLE: {
                contentValues.put("uploadRestriction", 1);
                this.contentResolver.update(SampleFacade.CONTENT_URI_CONSUMPTION, contentValues, "sampleId=?", new String[] { sampleInfo.getSampleId() });
                break;
            }
        }
    }

    /**
     * Daily sessions also require frozenAt <= 0, unlike the other types. An exception in any part
     * discards the results of every part.
     */
    public List<SessionColumns.DailySession> getDailySessionsToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<SessionColumns.DailySession> list = new ArrayList<SessionColumns.DailySession>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("frozenAt").append(" <= ").append(0);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), SessionColumns.DailySession.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<SessionColumns.DailySession> getDailySessionsToUploadForUser(final long n) {
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("updatedAtLocal").append(" != ").append(-1);
            sb.append(" AND ").append("frozenAt").append(" <= ").append(0);
            sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
            sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
            sb.append(" AND ").append("userId").append(" =? ");
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, sb.toString(), new String[] { String.valueOf(n) }, (String)null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Uses the same filter as the daily sessions but without the frozenAt condition.
     */
    public List<DailyStepSessionTables.DailyStepSessionEntity> getDailyStepSessionsToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<DailyStepSessionTables.DailyStepSessionEntity> list = new ArrayList<DailyStepSessionTables.DailyStepSessionEntity>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, DailyStepSessionTables.DailyStepSessionSchema.columns, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), DailyStepSessionTables.DailyStepSessionEntity.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyStepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<DailyStepSessionTables.DailyStepSessionEntity> getDailyStepSessionsToUploadForUser(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, DailyStepSessionTables.DailyStepSessionSchema.columns, sb.toString(), new String[] { String.valueOf(n) }, (String)null), DailyStepSessionTables.DailyStepSessionEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyStepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<MoodSampleDb.MoodSampleRecord> getMoodSamplesToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<MoodSampleDb.MoodSampleRecord> list = new ArrayList<MoodSampleDb.MoodSampleRecord>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_MOOD_SAMPLE, MoodSampleDb.Schema.COLUMNS, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), MoodSampleDb.MoodSampleRecord.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMoodSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<MoodSampleDb.MoodSampleRecord> getMoodSamplesToUploadForUser(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_MOOD_SAMPLE, MoodSampleDb.Schema.COLUMNS, sb.toString(), new String[] { String.valueOf(n) }, (String)null), MoodSampleDb.MoodSampleRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMoodSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<TimezoneSampleSchema.TimezoneSample> getTimezoneSamplesToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<TimezoneSampleSchema.TimezoneSample> list = new ArrayList<TimezoneSampleSchema.TimezoneSample>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), TimezoneSampleSchema.TimezoneSample.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezoneSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<TimezoneSampleSchema.TimezoneSample> getTimezoneSamplesToUploadForUser(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, sb.toString(), new String[] { String.valueOf(n) }, (String)null), TimezoneSampleSchema.TimezoneSample.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezoneSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<SleepSessionTables.SleepSession> getSleepSessionsToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<SleepSessionTables.SleepSession> list = new ArrayList<SleepSessionTables.SleepSession>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionTables.SleepSessionSchema.columns, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), SleepSessionTables.SleepSession.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSleepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<SleepSessionTables.SleepSession> getSleepSessionsToUploadForUser(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionTables.SleepSessionSchema.columns, sb.toString(), new String[] { String.valueOf(n) }, (String)null), SleepSessionTables.SleepSession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSleepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<RunSessionSchema.RunSessionRecord> getSportSessionsToUpload(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(collection);
        final List<RunSessionSchema.RunSessionRecord> list = new ArrayList<RunSessionSchema.RunSessionRecord>();
        final List<List<String>> partitionList = SampleUtils.partitionList(collection, 950);
        try {
            for (final List<String> list2 : partitionList) {
                final ArrayList<String> list3 = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(list2));
                list3.addAll(list2);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SPORT_SESSION, RunSessionSchema.SportSessionTable.columns, sb.toString(), (String[])list3.toArray(new String[list3.size()]), (String)null), RunSessionSchema.RunSessionRecord.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSportSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public List<RunSessionSchema.RunSessionRecord> getSportSessionsToUploadForUser(final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SPORT_SESSION, RunSessionSchema.SportSessionTable.columns, sb.toString(), new String[] { String.valueOf(n) }, (String)null), RunSessionSchema.RunSessionRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSportSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    public int getStepsByTimeFrame(final long n, final long n2, final long n3, final QuantifiedTraceSchema.QuantifiedTraceType quantifiedTraceType) {
        int int1 = 0;
        try {
            // All values are concatenated into the SQL. The time range is inclusive.
            final Cursor forPublicQuery = this.rawQuery("SELECT SUM(steps) AS STEPS FROM QuantifiedTrace WHERE typeId=" + quantifiedTraceType.getCode() + " AND userId= " + n + String.format(Locale.US, " AND (%s BETWEEN %d AND %d)", "timeSegment", n2, n3));
            if (forPublicQuery != null) {
                forPublicQuery.moveToFirst();
                int1 = forPublicQuery.getInt(forPublicQuery.getColumnIndex("STEPS"));
                CursorHelper.closeCursor(forPublicQuery);
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getStepsByTimeFrame", ex);
        }
        return int1;
    }

    /**
     * Queries in groups of 100 pairs. For example, 250 pairs give queries of 100, 100 and 50
     * pairs. With exactly 200 pairs the final call gets an empty list and returns without
     * querying.
     */
    public List<TraceSchema.TraceRecord> getTraces(final Collection<Pair<String, SampleType>> collection) {
        final LinkedList<TraceSchema.TraceRecord> list = new LinkedList<TraceSchema.TraceRecord>();
        final ArrayList<Pair<String, SampleType>> list2 = new ArrayList<Pair<String, SampleType>>(100);
        int n = 0;
        for (final Pair<String, SampleType> pair : collection) {
            list2.add(pair);
            if ((++n) % 100 == 0) {
                list.addAll(this.getTracesInternally(list2));
                list2.clear();
            }
        }
        list.addAll(this.getTracesInternally(list2));
        return list;
    }

    /**
     * Builds one OR of (sampleId, type) conditions. The builder starts at 90 characters per pair
     * and is trimmed afterwards.
     */
    private List<TraceSchema.TraceRecord> getTracesInternally(final Collection<Pair<String, SampleType>> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        final int n = collection.size() * 90;
        final StringBuilder sb = new StringBuilder(n);
        sb.append("SELECT * FROM Trace WHERE ");
        boolean b = true;
        for (final Pair<String, SampleType> pair : collection) {
            if (b) {
                b = false;
            }
            else {
                sb.append(" OR ");
            }
            sb.append("(");
            sb.append("sampleId").append("='").append(String.valueOf(pair.first).replace("'", "''")).append("'");
            sb.append(" AND ");
            sb.append("type").append("='").append(pair.second.asString()).append("'");
            sb.append(")");
        }
        sb.trimToSize();
        try {
            return this.listFromCursor(this.rawQuery(sb.toString()), TraceSchema.TraceRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTracesInternally", ex);
            return Collections.emptyList();
        }
    }

    /**
     * All ids go into one IN list of quoted literals, with single quotes doubled.
     */
    public List<ApplicationTables.ApplicationEntity> getApplicationSamples(final Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        final StringBuilder sb = new StringBuilder();
        boolean b = true;
        for (final String s : collection) {
            if (b) {
                b = false;
            }
            else {
                sb.append(",");
            }
            sb.append("'").append(String.valueOf(s).replace("'", "''")).append("'");
        }
        try {
            return this.listFromCursor(this.rawQuery("SELECT *  FROM application WHERE appId IN ( " + sb.toString() + ")"), ApplicationTables.ApplicationEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getApplicationSamples", ex);
            return Collections.emptyList();
        }
    }

    public void insertMovements(final List<MovementTable.MovementRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] array = new ContentValues[list.size()];
        int n = 0;
        final Iterator<MovementTable.MovementRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            array[n] = iterator.next().toContentValues();
            ++n;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_MOVEMENT, array);
    }

    /**
     * The movement type filter is optional and the time range is inclusive, sorted ascending. The
     * returned list comes from Arrays.asList, so it cannot grow or shrink. A null cursor or an
     * error gives the empty list.
     */
    public List<MovementTable.MovementRecord> getMovementTraces(final long n, final long n2, final long n3, final MovementTable.MovementKind movementType, final short n4) {
        List<MovementTable.MovementRecord> asList = (List<MovementTable.MovementRecord>)Collections.EMPTY_LIST;
        try {
            final ArrayList<String> list = new ArrayList<String>();
            final StringBuilder sb = new StringBuilder();
            sb.append("userId").append(" = ?");
            list.add(String.valueOf(n));
            sb.append(" AND ").append("sensorId").append(" = ?");
            list.add(String.valueOf(n4));
            if (movementType != null) {
                sb.append(" AND ").append("movementType").append(" =?");
                list.add(String.valueOf(movementType.getValue()));
            }
            sb.append(" AND (");
            sb.append("timeStamp").append(" BETWEEN ? AND ?");
            sb.append(")");
            list.add(String.valueOf(n2));
            list.add(String.valueOf(n3));
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_MOVEMENT, MovementTable.MovementTableSchema.valueColumns, sb.toString(), list.toArray(new String[list.size()]), "timeStamp ASC");
            if (query != null) {
                final MovementTable.MovementRecord[] array = new MovementTable.MovementRecord[query.getCount()];
                final MovementTable.MovementColumnIndices fromCursor6 = MovementTable.MovementColumnIndices.fromCursor6(query);
                int n5 = 0;
                while (query.moveToNext()) {
                    array[n5] = MovementTable.MovementRecord.fromCursorWithIndices(query, fromCursor6);
                    ++n5;
                }
                CursorHelper.closeCursor(query);
                asList = Arrays.asList(array);
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMovementTraces", ex);
        }
        return asList;
    }

    /**
     * Unlike getMovementTraces, this requires a movement type. A null type throws inside try and
     * is only logged.
     */
    public void removeMovements(final long n, final long n2, final long n3, final MovementTable.MovementKind movementType, final short n4) {
        try {
            this.beginTransaction();
            this.contentResolver.delete(SampleFacade.CONTENT_URI_MOVEMENT, "userId=? AND sensorId=? AND movementType=? AND timeStamp BETWEEN ? AND ?", new String[] { String.valueOf(n), String.valueOf(n4), String.valueOf(movementType.getValue()), String.valueOf(n2), String.valueOf(n3) });
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "removeMovement", ex);
        }
    }

    // The data rows reference the relationship inserted just before them via a back reference.
    private void addRelationshipInsertOperations(final ArrayList<ContentProviderOperation> list, final RelationshipSchema.RelationshipEntity relationship2) {
        // Each data insert uses the index of this relationship insert in the whole batch. The
        // batch must therefore only be appended to between building and applyBatch.
        // relationship2.items must not be null.
        list.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_RELATIONSHIP).withValues(relationship2.toContentValues()).build());
        // n is an absolute position in the batch. For example, if the batch already holds 4
        // operations, the relationship goes in at index 4 and every data row takes its
        // relationshipId from result 4.
        final int n = list.size() - 1;
        for (final DataTables.DataRow dataRow : relationship2.items) {
            list.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).withValueBackReference("relationshipId", n).build());
        }
    }

    /**
     * Builds calculation states from the step, sleep and run sessions linked to the daily session.
     * Ids missing from their tables produce no state. A type with no linked rows passes null to
     * getSampleInfos, which returns an empty map.
     */
    private List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> getDailyValueCalculationStatesFor(final SessionColumns.DailySession dailySession) {
        if (dailySession == null) {
            return Collections.emptyList();
        }
        final List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> list = new LinkedList<DailyValueCalculationStateTables.DailyValueCalculationStateEntity>();
        final List<DataTables.DataRow> dataRowsOf = this.getDataRowsOf(dailySession.sampleId, SampleType.DAILY_SESSION);
        final Map<SampleType, List<String>> map = new HashMap<SampleType, List<String>>();
        for (final DataTables.DataRow dataRow : dataRowsOf) {
            List<String> list2 = map.get(dataRow.sampleType);
            if (list2 == null) {
                list2 = new LinkedList<String>();
                map.put(dataRow.sampleType, list2);
            }
            list2.add(dataRow.sampleId);
        }
        final Map<String, SampleInfo> hashMap = new HashMap<String, SampleInfo>();
        hashMap.putAll(this.getSampleInfos(SampleType.DAILY_STEP_SESSION, map.get(SampleType.DAILY_STEP_SESSION)));
        hashMap.putAll(this.getSampleInfos(SampleType.SLEEP_SESSION, map.get(SampleType.SLEEP_SESSION)));
        hashMap.putAll(this.getSampleInfos(SampleType.RUN_SESSION, map.get(SampleType.RUN_SESSION)));
        for (final SampleInfo sampleInfo : hashMap.values()) {
            final DailyValueCalculationStateTables.DailyValueCalculationStateEntity dailyValueCalculationState2 = new DailyValueCalculationStateTables.DailyValueCalculationStateEntity();
            dailyValueCalculationState2.dailySessionSampleId = dailySession.sampleId;
            dailyValueCalculationState2.sampleType = sampleInfo.getType();
            dailyValueCalculationState2.sampleId = sampleInfo.getSampleId();
            dailyValueCalculationState2.version = sampleInfo.getVersion();
            list.add(dailyValueCalculationState2);
        }
        return list;
    }

    /**
     * Returns the data rows of all relationships the sample owns, with the id embedded as a quoted
     * literal.
     */
    private List<DataTables.DataRow> getDataRowsOf(final String str, final SampleType sampleType) {
        final LinkedList<DataTables.DataRow> list = new LinkedList<DataTables.DataRow>();
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("Data").append(".*");
        sb.append(" FROM ").append("Data");
        sb.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Data").append(".").append("relationshipId").append("=").append("Relationship").append(".").append("_id");
        sb.append(" WHERE ");
        sb.append("Relationship").append(".").append("sampleId").append("='").append(String.valueOf(str).replace("'", "''")).append("'");
        sb.append(" AND ");
        sb.append("Relationship").append(".").append("sampleType").append("='").append(sampleType.asString()).append("'");
        final Cursor cursor = this.rawQuery(sb.toString());
        if (cursor == null) {
            return list;
        }
        final DataTables.DataColumnIndexes fromCursor = DataTables.DataColumnIndexes.fromCursor(cursor);
        while (cursor.moveToNext()) {
            list.add(DataTables.DataRow.fromCursor(cursor, fromCursor));
        }
        CursorHelper.closeCursor(cursor);
        return list;
    }

    // region SampleDataSource: the sample sync reads and writes through these

    /**
     * The daily session of that day, as the sync sends it; an empty list when there is none.
     */
    @Override
    public List<Resource<SampleAttributes>> getSamples(final long userId, final int calendarYear, final int calendarMonth, final int calendarDay) {
        final SessionColumns.DailySession dailySession = this.getDailySessionForDate(userId, calendarYear, calendarMonth, calendarDay);
        if (dailySession == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(dailySession.toResource(this.context));
    }

    /**
     * The related sample is given a new id, so the next sync sends it again as a new sample.
     */
    @Override
    public void saveSample(final SampleInfo sampleInfo) {
        this.updateSampleId(sampleInfo);
    }

    @Override
    public Map<String, Map<SampleType, SampleInfo>> getSampleInfos(final List<String> sampleIds) {
        return this.getTraceInfos(sampleIds);
    }

    @Override
    public void markSampleSynced(final SampleInfo sampleInfo) {
        if (sampleInfo != null) {
            this.setUploaded(Collections.singletonList(sampleInfo));
        }
    }

    /**
     * The synced samples leave the upload queries; the failed ones stay in them for the next sync.
     */
    @Override
    public void updateSyncState(final List<SampleInfo> synced, final List<SampleInfo> failed) {
        this.setUploaded(synced);
    }

    /**
     * Stores a page of the server's samples (storeResources); false, which asks for a retry, when
     * that failed.
     */
    @Override
    public boolean applySync(final long userId, final List<Resource<?>> added, final List<Resource<?>> updated, final List<Resource<?>> deleted, final boolean isLastSyncLoop) {
        try {
            this.storeResources(userId, added, updated, deleted, isLastSyncLoop);
            return true;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "applySync", ex);
            return false;
        }
    }

    /**
     * A sample the server refuses is marked corrupt, which keeps it out of every upload.
     */
    @Override
    public void deleteSample(final SampleInfo sampleInfo) {
        if (sampleInfo != null && sampleInfo.getSampleId() != null) {
            this.setCorrupt(sampleInfo);
        }
    }

    @Override
    public Map<String, SampleInfo> getSamplesByIds(final List<String> ids) {
        final Map<String, SampleInfo> result = new HashMap<String, SampleInfo>();
        for (final SampleType sampleType : STORED_TYPES) {
            result.putAll(this.getSampleInfos(sampleType, ids));
        }
        return result;
    }

    // endregion

    /**
     * Selects which branch the store methods take for each resource.
     */
    enum WriteMode
    {
        CREATE, 
        UPDATE, 
        DELETE;
    }
}
