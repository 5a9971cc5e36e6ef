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
 * Implements SampleDataSource through the overrides grouped at the end of the class; those
 * delegate to the public and package methods above, so sync code and direct callers share the same
 * queries and transaction handling.
 */
public final class SampleDatabase implements SampleDataSource
{
    /** The sample types that getSampleInfos knows, in the order getSamplesByIds reads them. */
    private static final SampleType[] STORED_TYPES = { SampleType.DAILY_SESSION, SampleType.DAILY_STEP_SESSION, SampleType.SLEEP_SESSION, SampleType.RUN_SESSION, SampleType.MOOD_SAMPLE, SampleType.TIMEZONE_SAMPLE, SampleType.CONSUMPTION_SAMPLE, SampleType.APPLICATION };

    /**
     * Read without locking on the fast path of getInstance; volatile makes the fully constructed
     * instance visible to other threads once the synchronized block has published it.
     */
    private static volatile SampleDatabase instance;
    /**
     * Shared by all threads and null until setApplicationInfo runs; createApplicationRelationship
     * throws IllegalStateException while it is null, so inserting a locally created sample fails
     * until it is set.
     */
    private static ApplicationTables.ApplicationEntity application = null;
    /**
     * Once true, createApplicationRelationship skips the lookup and possible insert of the
     * application row for the rest of the process.
     */
    private static boolean applicationStored = false;
    /**
     * Most queries and writes, including the transaction commands, go through this resolver;
     * getApplicationSample and resetColumnForSamples ask the context for its resolver instead.
     */
    private final ContentResolver contentResolver;
    private final Context context;

    /**
     * Keeps the application context rather than the one passed in, so the singleton does not hold
     * on to a short-lived Context such as an Activity.
     */
    private SampleDatabase(final Context context) {
        super();
        this.context = context.getApplicationContext();
        this.contentResolver = this.context.getContentResolver();
    }

    /**
     * Double-checked locking: only the first caller's context builds the instance; later calls
     * ignore their argument and return the same object.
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
     * Stores the entity that createApplicationRelationship links to each locally created sample;
     * it has to be called before the first insert of a sample that did not come from the server.
     */
    public static void setApplicationInfo(final ApplicationTables.ApplicationEntity application) {
        SampleDatabase.application = application;
    }

    /**
     * Returns consumption rows of the given user that changed locally (updatedAtLocal is not -1), are not
     * corrupt and have no upload restriction. A null cursor or any exception yields an empty list.
     */
    public List<ConsumptionSample.Row> getConsumptionSamplesToUpload(final long userId) {
        // The fixed conditions are written into the selection as literals and only the user id is
        // bound, giving "updatedAtLocal != -1 AND isCorrupt != 1 AND uploadRestriction != 1 AND
        // userId =? ".
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        final String[] selectionArgs = { String.valueOf(userId) };
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_CONSUMPTION, ConsumptionSample.Columns.COLUMNS, sb.toString(), selectionArgs, null);
            Throwable t = null;
            if (query != null) {
                try {
                    // The list is sized to the cursor's row count, and each row is read through
                    // ConsumptionSample.Row.fromCursor, which also takes the context.
                    final List<ConsumptionSample.Row> list = new ArrayList<ConsumptionSample.Row>(query.getCount());
                    // Calling moveToFirst and walking until isAfterLast also covers an empty
                    // cursor: with no rows isAfterLast is already true and the loop body never
                    // runs.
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
     * The transaction command word is the only selection argument on the transaction URI, and the
     * returned cursor is not read. The public and package methods pair this with commitTransaction
     * on success and rollbackTransaction in their catch block.
     */
    private void beginTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "beginTransaction" }, null);
    }

    /**
     * Sent only after every write in the caller's try block has returned without throwing.
     */
    private void commitTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "commitTransaction" }, null);
    }

    /**
     * Sent from catch blocks; it asks the provider to roll back the transaction the caller began,
     * which also covers the writes that nested helpers such as storeRelationships made without
     * transaction commands of their own.
     */
    private void rollbackTransaction() {
        this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] { "rollbackTransaction" }, null);
    }

    // Sends a raw SQL statement through the transaction URI.
    private Cursor rawQuery(final String sql) {
        // The statement travels as the selection text with the command word as the only argument,
        // so nothing in it is bound; callers that build sample ids into it double their single
        // quotes and close the cursor they get back.
        return this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, sql, new String[] { "rawQuery" }, null);
    }

    /**
     * Turns each row into a T by calling T's public static fromCursor(Cursor) through reflection,
     * with the cursor positioned on that row. A null class throws IllegalArgumentException, a null
     * cursor gives an empty list, and a type without such a method makes getMethod throw; in every
     * path the finally block closes the cursor and exceptions reach the caller's catch.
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
     * Same reflection scheme as listFromCursor but reads only the first row: a null or empty
     * cursor gives null and further rows are ignored. The finally block closes the cursor in every
     * path.
     */
    private <T> T singleFromCursor(final Cursor cursor, final Class<T> clazz) throws Exception {
        Object row = null;
        try {
            if (clazz == null) {
                throw new IllegalArgumentException("type MUST NOT be null!");
            }
            if (cursor == null) {
                return null;
            }
            final Method method = clazz.getMethod("fromCursor", Cursor.class);
            if (cursor.moveToFirst()) {
                row = method.invoke(null, cursor);
            }
            return (T)row;
        }
        finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * A null or empty id returns null without a query; otherwise the first row with that appId is
     * returned, and any failure is logged and gives null.
     */
    public ApplicationTables.ApplicationEntity getApplicationSample(final String appId) {
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        try {
            return this.singleFromCursor(this.context.getContentResolver().query(SampleFacade.CONTENT_URI_APPLICATION, ApplicationTables.ApplicationSchema.columns, "appId=?", new String[] { appId }, null), ApplicationTables.ApplicationEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getApplicationSample", ex);
            return null;
        }
    }

    /**
     * Returns the first row whose sampleId matches, or null when there is none or the query fails.
     */
    public SessionColumns.DailySession getDailySession(final String sampleId) {
        try {
            return this.singleFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "sampleId = ?", new String[] { sampleId }, null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySession", ex);
            return null;
        }
    }

    /**
     * String.valueOf keeps a null id from throwing: it becomes the text "null", which is then
     * bound as the argument.
     */
    public List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> getDailyValueCalculationStates(final String dailySessionSampleId) {
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, DailyValueCalculationStateTables.DailyValueCalculationStateSchema.columns, "dailySessionSampleId=?", new String[] { String.valueOf(dailySessionSampleId) }, null), DailyValueCalculationStateTables.DailyValueCalculationStateEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyValueCalculationState", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Reads all columns of the data rows owned by one relationship. Column indexes are resolved
     * once and reused for every row, and moveToNext starts before the first row, so an empty
     * cursor leaves the list empty. Exceptions are not caught here.
     */
    public List<DataTables.DataRow> getDataRows(final long relationshipId) {
        final LinkedList<DataTables.DataRow> list = new LinkedList<DataTables.DataRow>();
        final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DATA, null, "relationshipId=?", new String[] { String.valueOf(relationshipId) }, null);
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
     * A null sleep sample id returns an empty list without a query; otherwise the dreams linked
     * through sleepSampleId are mapped by listFromCursor.
     */
    public List<DreamTable.DreamRecord> getDreams(final String sleepSampleId) {
        if (sleepSampleId == null) {
            return Collections.emptyList();
        }
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DREAM, DreamTable.DreamTableSchema.columns, "sleepSampleId=?", new String[] { sleepSampleId }, null), DreamTable.DreamRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDreams", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Converts the records in iteration order and writes them with one bulkInsert, without
     * transaction commands; a null or empty list writes nothing.
     */
    public void insertMeasurements(final List<MeasurementTable.MeasurementRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] values = new ContentValues[list.size()];
        int index = 0;
        final Iterator<MeasurementTable.MeasurementRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            values[index] = iterator.next().toContentValues();
            ++index;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_MEASUREMENT, values);
    }

    /**
     * Returns the rows of one quantified trace type for a user within the inclusive segment range,
     * ordered by timeSegment. Type code and user id are bound; the range is formatted into the
     * text. If mapping throws part way, the rows read so far are still returned after the error is
     * logged.
     */
    public List<QuantifiedTraceSchema.QuantifiedTrace> getQuantifiedTraces(final long userId, final long startSegment, final long endSegment, final QuantifiedTraceSchema.QuantifiedTraceType quantifiedTraceType) {
        final LinkedList<QuantifiedTraceSchema.QuantifiedTrace> list = new LinkedList<QuantifiedTraceSchema.QuantifiedTrace>();
        try {
            // The range is formatted into the SQL with Locale.US so the digits stay ASCII. BETWEEN
            // is inclusive on both ends: startSegment = 1000 and endSegment = 5000 become " AND (timeSegment BETWEEN
            // 1000 AND 5000)".
            final String format = String.format(Locale.US, " AND (%s BETWEEN %d AND %d)", "timeSegment", startSegment, endSegment);
            // getCode is called while building the arguments, so a null type throws here; the
            // exception is caught and logged and the empty list is returned.
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, QuantifiedTraceSchema.QuantifiedTraceTable.columns, "typeId=? AND userId= ?" + format, new String[] { String.valueOf(quantifiedTraceType.getCode()), String.valueOf(userId) }, "timeSegment ASC");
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
     * Loads a sample's stored relationships keyed by relationship type, optionally limited to some
     * type codes. Because the type is the key, two stored rows of the same type leave only the one
     * read last. storeRelationships and updateDailySessions pass an empty array, so every type is
     * returned for them.
     */
    public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(final String sampleId, final SampleType sampleType, final int... relationshipTypes) {
        final HashMap<RelationshipType, RelationshipSchema.RelationshipEntity> relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
        String selection = "sampleId=? AND sampleType=?";
        final List<String> selectionArgs = new ArrayList<String>();
        // One placeholder is added per requested type code. For example, {2, 5} gives "sampleId=?
        // AND sampleType=? AND relationshipType IN (?,?)" with the arguments [sampleId, type, "2", "5"].
        // A null or empty array applies no type filter.
        if (relationshipTypes != null && relationshipTypes.length != 0) {
            selection = selection + " AND relationshipType IN (";
            selectionArgs.add(sampleId);
            selectionArgs.add(sampleType.asString());
            for (int i = 0; i < relationshipTypes.length; ++i) {
                selectionArgs.add(String.valueOf(relationshipTypes[i]));
                // The comma goes before each placeholder except the first, giving "?", then ",?"
                // and so on.
                if (i >= 1) {
                    selection += ",";
                }
                selection += "?";
            }
            selection += ")";
        }
        else {
            selectionArgs.add(sampleId);
            selectionArgs.add(sampleType.asString());
        }
        // A null projection sends all columns to RelationshipEntity.fromCursor; a null cursor
        // gives the empty map.
        final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_RELATIONSHIP, null, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null);
        if (query == null) {
            return relationships;
        }
        while (query.moveToNext()) {
            final RelationshipSchema.RelationshipEntity fromCursor = RelationshipSchema.RelationshipEntity.fromCursor(query);
            relationships.put(fromCursor.relationshipType, fromCursor);
        }
        CursorHelper.closeCursor(query);
        return relationships;
    }

    /**
     * Returns the user's timezone samples sorted by start time ascending, or an empty list on
     * failure.
     */
    public List<TimezoneSampleSchema.TimezoneSample> getTimezones(final long userId) {
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, "userId=?", new String[] { String.valueOf(userId) }, "startTimestamp ASC"), TimezoneSampleSchema.TimezoneSample.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezones", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Looks up the trace of one sample and trace type. asString is called inside the try, so a
     * null type is caught, logged and gives null, just as a missing row does.
     */
    public TraceSchema.TraceRecord getTrace(final String sampleId, final SampleType sampleType) {
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE, TraceSchema.TraceTable.columns, "sampleId = ? AND type = ?", new String[] { sampleId, sampleType.asString() }, null);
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

    /**
     * A null projection returns all columns of the sample's trace version rows; failures give an
     * empty list.
     */
    public List<TraceVersionTables.TraceVersion> getTraceVersions(final String sampleId) {
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE_VERSION, null, "sampleId=?", new String[] { sampleId }, null), TraceVersionTables.TraceVersion.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTraceVersions", ex);
            return Collections.emptyList();
        }
    }

    // Builds the relationship to the creating application; the application itself is stored on first use.
    private RelationshipSchema.RelationshipEntity createApplicationRelationship(final String sampleId, final SampleType sampleType) {
        // The exception propagates to the caller: insertDailySession and the other single inserts
        // catch it and roll back, while the batch inserts call this method before their try block.
        if (SampleDatabase.application == null) {
            throw new IllegalStateException("application MUST not be null! check setApplicationInfo method!");
        }
        // After the first call the flag stays set whether or not the insert succeeded, since
        // insertApplication reports failure by returning -1 rather than by throwing;
        // insertApplication also sends its own transaction commands.
        if (!SampleDatabase.applicationStored) {
            if (this.getApplicationSample(SampleDatabase.application.appId) == null) {
                this.insertApplication(SampleDatabase.application);
            }
            SampleDatabase.applicationStored = true;
        }
        final DataTables.DataRow dataRow = new DataTables.DataRow();
        // The only data row points at the application by its appId with type APPLICATION; its
        // relationshipId is filled in later, by insertRelationshipInternal or by a batch back
        // reference.
        dataRow.sampleId = String.valueOf(SampleDatabase.application.appId);
        dataRow.sampleType = SampleType.APPLICATION;
        final RelationshipSchema.RelationshipEntity relationship = new RelationshipSchema.RelationshipEntity();
        relationship.sampleId = sampleId;
        relationship.sampleType = sampleType;
        relationship.relationshipType = RelationshipType.CREATION_APPLICATION;
        relationship.items = Collections.<DataTables.DataRow>singletonList(dataRow);
        return relationship;
    }

    /**
     * Returns the new row id, or -1 for a null entity, a null result Uri or any failure. The id is
     * parsed from the whole Uri string, so any Uri that is not a plain number throws
     * NumberFormatException, which is caught, rolled back and gives -1. On success the id is also
     * written to applicationSample.rowId.
     */
    public long insertApplication(final ApplicationTables.ApplicationEntity applicationSample) {
        long rowId = -1L;
        if (applicationSample == null) {
            return rowId;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_APPLICATION, applicationSample.toContentValues());
            if (insert != null) {
                rowId = Long.parseLong(insert.toString());
                applicationSample.rowId = rowId;
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            rowId = -1L;
            Logger.e("SCPM", "insertApplication", ex);
        }
        return rowId;
    }

    /**
     * Runs insertRelationshipInternal in its own transaction; any failure, including a null Uri
     * from the relationship insert, is logged after the rollback and not reported to the caller.
     */
    public void insertRelationship(final RelationshipSchema.RelationshipEntity relationship) {
        try {
            this.beginTransaction();
            this.insertRelationshipInternal(relationship);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertRelationship", ex);
        }
    }

    /**
     * Inserts the relationship row, stores the parsed id on the entity and on each item, which
     * changes the caller's rows, then writes the items in one bulkInsert. A null insert Uri makes
     * toString throw NullPointerException for the caller's catch. Null items means only the
     * relationship row is written.
     */
    private void insertRelationshipInternal(final RelationshipSchema.RelationshipEntity relationship) {
        if (relationship == null) {
            return;
        }
        final long relationshipId = Long.parseLong(this.contentResolver.insert(SampleFacade.CONTENT_URI_RELATIONSHIP, relationship.toContentValues()).toString());
        relationship.id = relationshipId;
        if (relationship.items != null) {
            final List<DataTables.DataRow> items = relationship.items;
            final ContentValues[] values = new ContentValues[items.size()];
            int index = 0;
            for (final DataTables.DataRow dataRow : items) {
                dataRow.relationshipId = relationshipId;
                values[index] = dataRow.toContentValues();
                ++index;
            }
            this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, values);
        }
    }

    /**
     * Inserts the session row, then its relationships, calculation states and trace versions,
     * inside one transaction. For a session not from the server a CREATION_APPLICATION
     * relationship is put into relations first, replacing any entry of that type. A null session
     * gives -1, a null insert Uri leaves -1, and a failure gives 0 after the rollback.
     */
    public long insertDailySession(final SessionColumns.DailySession dailySession) {
        long rowId = -1L;
        if (dailySession == null) {
            return rowId;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession.toContentValues());
            if (insert != null) {
                rowId = Long.parseLong(insert.toString());
                dailySession.rowId = rowId;
            }
            if (!dailySession.isFromServer()) {
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(dailySession.sampleId, SampleType.DAILY_SESSION);
                if (dailySession.relations == null) {
                    dailySession.relations = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                dailySession.relations.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            // storeRelationships compares against what is stored under this sample id; for a new
            // session nothing is stored yet, so every relationship is inserted together with its
            // items.
            this.storeRelationships(dailySession.sampleId, SampleType.DAILY_SESSION, dailySession.relations);
            if (dailySession.dailyValueStates != null) {
                final ContentValues[] stateValues = new ContentValues[dailySession.dailyValueStates.size()];
                int stateIndex = 0;
                final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = dailySession.dailyValueStates.iterator();
                while (iterator.hasNext()) {
                    stateValues[stateIndex] = iterator.next().toContentValues();
                    ++stateIndex;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, stateValues);
            }
            if (dailySession.records != null) {
                final ContentValues[] versionValues = new ContentValues[dailySession.records.size()];
                int versionIndex = 0;
                final Iterator<TraceVersionTables.TraceVersion> versionIterator = dailySession.records.iterator();
                while (versionIterator.hasNext()) {
                    versionValues[versionIndex] = versionIterator.next().toContentValues();
                    ++versionIndex;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_TRACE_VERSION, versionValues);
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            rowId = 0L;
            Logger.e("SCPM", "insertDailySession", ex);
        }
        return rowId;
    }

    /**
     * Updates the row by sampleId and returns the updated count, or 0 for null input or failure.
     * Calculation states are replaced only when the list is non-null: null keeps the stored
     * states, an empty list deletes them all. Trace versions, when present, are inserted in
     * addition to those already stored.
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
            if (dailySession.dailyValueStates != null) {
                this.contentResolver.delete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, "dailySessionSampleId =?", new String[] { dailySession.sampleId });
                if (!dailySession.dailyValueStates.isEmpty()) {
                    final ContentValues[] stateValues = new ContentValues[dailySession.dailyValueStates.size()];
                    int stateIndex = 0;
                    final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = dailySession.dailyValueStates.iterator();
                    while (iterator.hasNext()) {
                        stateValues[stateIndex] = iterator.next().toContentValues();
                        ++stateIndex;
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, stateValues);
                }
            }
            if (dailySession.records != null) {
                final ContentValues[] versionValues = new ContentValues[dailySession.records.size()];
                int versionIndex = 0;
                final Iterator<TraceVersionTables.TraceVersion> versionIterator = dailySession.records.iterator();
                while (versionIterator.hasNext()) {
                    versionValues[versionIndex] = versionIterator.next().toContentValues();
                    ++versionIndex;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_TRACE_VERSION, versionValues);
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
     * Builds one ContentProviderOperation batch for all sessions and applies it once inside a
     * transaction. Stored relationships and data rows are read while the batch is built, before
     * any of its operations run.
     */
    public void updateDailySessions(final List<SessionColumns.DailySession> dailySessions) {
        if (dailySessions == null || dailySessions.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (final SessionColumns.DailySession dailySession : dailySessions) {
            operations.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DAILY_SESSION).withValues(dailySession.toContentValues()).withSelection("sampleId=?", new String[] { dailySession.sampleId }).build());
            if (dailySession.relations != null) {
                // Stored relationships of every type are read for comparison; a type not stored
                // yet is inserted together with its items through back references.
                final Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships = this.getRelationships(dailySession.sampleId, SampleType.DAILY_SESSION, new int[0]);
                for (final RelationshipSchema.RelationshipEntity relationship : dailySession.relations.values()) {
                    relationship.sampleId = dailySession.sampleId;
                    final RelationshipSchema.RelationshipEntity storedRelationship = relationships.get(relationship.relationshipType);
                    if (storedRelationship == null) {
                        this.addRelationshipInsertOperations(operations, relationship);
                    }
                    else {
                        // Null items leave the stored relationship and its data rows untouched.
                        if (relationship.items == null) {
                            continue;
                        }
                        // An empty item list deletes the stored relationship row of this type and
                        // the data rows of the stored relationship.
                        if (relationship.items.isEmpty()) {
                            operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_RELATIONSHIP).withSelection("_id=?", new String[] { String.valueOf(storedRelationship.id) }).build());
                            operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DATA).withSelection("relationshipId=?", new String[] { String.valueOf(storedRelationship.id) }).build());
                        }
                        else {
                            // Non-empty items are matched against the stored rows with
                            // DataRow.equals: a match takes the stored rowId and becomes an update
                            // by _id, no match becomes an insert, and stored rows left unmatched
                            // are deleted. Stored A and B with new items B' (equal to B) and C
                            // update B, insert C and delete A.
                            final List<DataTables.DataRow> storedItems = storedRelationship.loadItems(this.context);
                            for (final DataTables.DataRow dataRow : relationship.items) {
                                dataRow.relationshipId = storedRelationship.id;
                                final DataTables.DataRow existing = this.findMatchingDataRow(dataRow, storedItems);
                                if (existing == null) {
                                    operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).build());
                                }
                                else {
                                    dataRow.rowId = existing.rowId;
                                    operations.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA).withSelection("_id=?", new String[] { String.valueOf(dataRow.rowId) }).withValues(dataRow.toContentValues()).build());
                                }
                            }
                            // removeAll compares with equals too, so it removes the stored rows
                            // that have an equal new item, leaving only those to delete.
                            storedItems.removeAll(relationship.items);
                            for (final DataTables.DataRow staleRow : storedItems) {
                                operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DATA).withSelection("_id=?", new String[] { String.valueOf(staleRow.rowId) }).build());
                            }
                        }
                    }
                }
            }
            // Stored states are deleted and rebuilt from the current versions of the step, sleep
            // and run sessions linked to the session in the stored data rows, so whatever the
            // caller put in dailyValueStates is overwritten.
            operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE).withSelection("dailySessionSampleId=?", new String[] { dailySession.sampleId }).build());
            dailySession.dailyValueStates = this.getDailyValueCalculationStatesFor(dailySession);
            for (final DailyValueCalculationStateTables.DailyValueCalculationStateEntity state : dailySession.dailyValueStates) {
                operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE).withValues(state.toContentValues()).build());
            }
            // Trace versions are appended as inserts; a null list adds nothing for this session.
            if (dailySession.records == null) {
                continue;
            }
            for (final TraceVersionTables.TraceVersion traceVersion : dailySession.records) {
                operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
            }
        }
        // Only applyBatch and the transaction commands are inside this try; exceptions while
        // building the batch, such as from getRelationships or loadItems, reach the caller.
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "updateDailySessions", ex);
        }
    }

    /**
     * Queues one insert per session plus its relationships and trace versions, then applies the
     * batch in a transaction. For a session not from a resource the creation-application
     * relationship is added while the batch is built, outside the try, so an IllegalStateException
     * from it reaches the caller.
     */
    public void insertDailyStepSessions(final List<DailyStepSessionTables.DailyStepSessionEntity> dailyStepSessions) {
        if (dailyStepSessions == null || dailyStepSessions.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (final DailyStepSessionTables.DailyStepSessionEntity dailyStepSession : dailyStepSessions) {
            operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION).withValues(dailyStepSession.toContentValues()).build());
            if (!dailyStepSession.isFromResource()) {
                if (dailyStepSession.relationships == null) {
                    dailyStepSession.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(dailyStepSession.sampleId, SampleType.DAILY_STEP_SESSION);
                dailyStepSession.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            // Relationships use back references because their ids only exist once the batch runs;
            // the map is read here in every case, so a session from a resource needs a non-null
            // relationships map.
            final Iterator<RelationshipSchema.RelationshipEntity> relationshipIterator = dailyStepSession.relationships.values().iterator();
            while (relationshipIterator.hasNext()) {
                this.addRelationshipInsertOperations(operations, relationshipIterator.next());
            }
            if (dailyStepSession.dataRows == null) {
                continue;
            }
            // The entity's dataRows field holds trace versions; each becomes an insert on the
            // trace version URI.
            for (final TraceVersionTables.TraceVersion traceVersion : dailyStepSession.dataRows) {
                operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
            }
        }
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertDailyStepSessions", ex);
        }
    }

    /**
     * Returns the new row id or -1; the id is not written back to the record. For a sample not
     * from the server, the creation-application relationship is added to its relationships before
     * storeRelationships writes them.
     */
    public long insertMoodSample(final MoodSampleDb.MoodSampleRecord moodSample) {
        long rowId = -1L;
        if (moodSample == null) {
            return rowId;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_MOOD_SAMPLE, moodSample.toContentValues());
            if (insert != null) {
                rowId = Long.parseLong(insert.toString());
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
            rowId = -1L;
            Logger.e("SCPM", "insertMoodSample", ex);
        }
        return rowId;
    }

    /**
     * Same steps as insertDailySession for a sleep session, with dreams in place of calculation
     * states. Dream rows are inserted as given; this method does not set their sleepSampleId.
     */
    public long insertSleepSession(final SleepSessionTables.SleepSession sleepSession) {
        long rowId = -1L;
        if (sleepSession == null) {
            return rowId;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_SLEEP_SESSION, sleepSession.toContentValues());
            if (insert != null) {
                rowId = Long.parseLong(insert.toString());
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
                final ContentValues[] dreamValues = new ContentValues[sleepSession.dreams.size()];
                int index = 0;
                final Iterator<DreamTable.DreamRecord> iterator = sleepSession.dreams.iterator();
                while (iterator.hasNext()) {
                    dreamValues[index] = iterator.next().toContentValues();
                    ++index;
                }
                this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, dreamValues);
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            rowId = -1L;
            Logger.e("SCPM", "insertSleepSession", ex);
        }
        return rowId;
    }

    /**
     * Batch form of insertSleepSession: relationships go in through back references and dreams as
     * plain inserts, all applied by one applyBatch inside a transaction.
     */
    public void insertSleepSessions(final List<SleepSessionTables.SleepSession> sleepSessions) {
        if (sleepSessions == null || sleepSessions.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (final SleepSessionTables.SleepSession sleepSession : sleepSessions) {
            operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_SLEEP_SESSION).withValues(sleepSession.toContentValues()).build());
            if (!sleepSession.isFromResource()) {
                if (sleepSession.relationships == null) {
                    sleepSession.relationships = new HashMap<RelationshipType, RelationshipSchema.RelationshipEntity>();
                }
                final RelationshipSchema.RelationshipEntity relationship = this.createApplicationRelationship(sleepSession.sampleId, SampleType.SLEEP_SESSION);
                sleepSession.relationships.put(RelationshipType.CREATION_APPLICATION, relationship);
            }
            final Iterator<RelationshipSchema.RelationshipEntity> relationshipIterator = sleepSession.relationships.values().iterator();
            while (relationshipIterator.hasNext()) {
                this.addRelationshipInsertOperations(operations, relationshipIterator.next());
            }
            if (sleepSession.dreams == null) {
                continue;
            }
            for (final DreamTable.DreamRecord dreamRow : sleepSession.dreams) {
                operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DREAM).withValues(dreamRow.toContentValues()).build());
            }
        }
        try {
            this.beginTransaction();
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "insertSleepSessions", ex);
        }
    }

    /**
     * Dreams are replaced only for a non-null list: the session's stored dreams are deleted, then
     * the new ones inserted, so an empty list deletes them all and null keeps them.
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
                    final ContentValues[] dreamValues = new ContentValues[sleepSession.dreams.size()];
                    for (int i = 0; i < sleepSession.dreams.size(); ++i) {
                        dreamValues[i] = sleepSession.dreams.get(i).toContentValues();
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, dreamValues);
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
     * Same pattern as insertMoodSample; isResourceBacked decides whether the creation-application
     * relationship is added.
     */
    public long insertTimezone(final TimezoneSampleSchema.TimezoneSample timezoneSample) {
        long rowId = -1L;
        if (timezoneSample == null) {
            return rowId;
        }
        try {
            this.beginTransaction();
            final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_TIMEZONE, timezoneSample.toContentValues());
            if (insert != null) {
                rowId = Long.parseLong(insert.toString());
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
            rowId = -1L;
            Logger.e("SCPM", "insertTimezone", ex);
        }
        return rowId;
    }

    /**
     * Returns the number of updated rows, or 0 for null input or failure; relationships are
     * written in the same transaction.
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
     * A sample with userId -1 is deleted outright and 0 is returned, since the delete count is not
     * kept. Any other sample stays and is marked: deletedAt and updatedAtLocal both get the
     * current time, so it matches the updatedAtLocal != -1 condition of the upload queries. The
     * update count is returned.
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
     * Reconciles a sample's relationships with the stored ones, sending no transaction commands
     * itself. Null or empty input, a missing id or a null type does nothing. Types not yet stored
     * are inserted immediately; changes to stored types are collected in three lists and written
     * at the end.
     */
    private void storeRelationships(final String sampleId, final SampleType sampleType, final Map<RelationshipType, RelationshipSchema.RelationshipEntity> map) throws Exception {
        if (map == null || map.isEmpty() || sampleId == null || sampleId.isEmpty() || sampleType == null) {
            return;
        }
        final Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships = this.getRelationships(sampleId, sampleType, new int[0]);
        final List<DataTables.DataRow> newRows = new LinkedList<DataTables.DataRow>();
        final List<DataTables.DataRow> changedRows = new LinkedList<DataTables.DataRow>();
        // Holds the stored rows to delete; it is a raw list and is cast back to DataRow for
        // deleteDataRows.
        final List staleRows = new LinkedList();
        for (final RelationshipSchema.RelationshipEntity relationship : map.values()) {
            // Each relationship is rebound to this sample id, so one built for another id is
            // written under this one.
            relationship.sampleId = sampleId;
            final RelationshipSchema.RelationshipEntity storedRelationship = relationships.get(relationship.relationshipType);
            if (storedRelationship == null) {
                this.insertRelationshipInternal(relationship);
            }
            else {
                if (relationship.items == null) {
                    continue;
                }
                // An empty item list deletes all stored data rows of that type but keeps the
                // relationship row, whereas updateDailySessions also deletes the relationship row.
                if (relationship.items.isEmpty()) {
                    staleRows.addAll(storedRelationship.loadItems(this.context));
                }
                else {
                    final List<DataTables.DataRow> storedItems = storedRelationship.loadItems(this.context);
                    // For stored rows A and B with new items B' (equal to B) and C: B' takes B's
                    // rowId and goes to changedRows, C goes to newRows, and after removeAll only A
                    // is left as stale.
                    for (final DataTables.DataRow dataRow : relationship.items) {
                        dataRow.relationshipId = storedRelationship.id;
                        final DataTables.DataRow existing = this.findMatchingDataRow(dataRow, storedItems);
                        if (existing == null) {
                            newRows.add(dataRow);
                        }
                        else {
                            dataRow.rowId = existing.rowId;
                            changedRows.add(dataRow);
                        }
                    }
                    storedItems.removeAll(relationship.items);
                    staleRows.addAll(storedItems);
                }
            }
        }
        // Written in this order: inserts by bulkInsert, updates by _id in one batch, then one
        // delete by _id for all stale rows.
        this.insertDataRows(newRows);
        this.updateDataRows(changedRows);
        this.deleteDataRows((List<DataTables.DataRow>)staleRows);
    }

    /**
     * Sends no transaction commands; each row's relationshipId has to be set beforehand, as
     * storeRelationships does in its matching loop. A null or empty list writes nothing.
     */
    public void insertDataRows(final List<DataTables.DataRow> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] values = new ContentValues[list.size()];
        int index = 0;
        final Iterator<DataTables.DataRow> iterator = list.iterator();
        while (iterator.hasNext()) {
            values[index] = iterator.next().toContentValues();
            ++index;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DATA, values);
    }

    /**
     * One update per row selected by its _id, sent as a single batch; checked exceptions from
     * applyBatch reach the caller.
     */
    private void updateDataRows(final List<DataTables.DataRow> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(list.size());
        for (final DataTables.DataRow dataRow : list) {
            operations.add(ContentProviderOperation.newUpdate(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).withSelection("_id=?", new String[] { String.valueOf(dataRow.rowId) }).build());
        }
        this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
    }

    /**
     * Deletes all given rows with one statement: rows with ids 7, 9 and 12 give "_id IN (?,?,?)"
     * with the arguments "7", "9", "12".
     */
    private void deleteDataRows(final List<DataTables.DataRow> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final String[] selectionArgs = new String[list.size()];
        final StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" IN (");
        int index = 0;
        for (final DataTables.DataRow dataRow : list) {
            if (index > 0) {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs[index] = String.valueOf(dataRow.rowId);
            ++index;
        }
        sb.append(")");
        this.contentResolver.delete(SampleFacade.CONTENT_URI_DATA, sb.toString(), selectionArgs);
    }

    /**
     * Returns the first stored row equal to dataRow by DataRow.equals, or null when there is none
     * or either argument is null.
     */
    private DataTables.DataRow findMatchingDataRow(final DataTables.DataRow dataRow, final List<DataTables.DataRow> storedRows) {
        if (dataRow == null || storedRows == null) {
            return null;
        }
        for (final DataTables.DataRow storedRow : storedRows) {
            if (dataRow.equals(storedRow)) {
                return storedRow;
            }
        }
        return null;
    }

    /**
     * Removes a sample's relationships with two raw statements: first the data rows whose
     * relationshipId belongs to a matching relationship, then the relationship rows. The order
     * matters, as the first statement finds its rows through the relationship table. Single quotes
     * in the id are doubled to stay inside the literal; a null type does nothing.
     */
    private void deleteRelationships(final String sampleId, final SampleType sampleType) {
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
        sb.append(" WHERE ").append("sampleId").append("='").append(String.valueOf(sampleId).replace("'", "''")).append("'");
        sb.append(" AND ").append("sampleType").append("='").append(sampleType.asString()).append("'");
        sb.append(")");
        // The statement runs through the cursor call, and the returned cursor is closed straight
        // away.
        CursorHelper.closeCursor(this.rawQuery(sb.toString()));
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("DELETE ");
        sb2.append(" FROM ").append("Relationship");
        sb2.append(" WHERE ").append("sampleId").append("='").append(String.valueOf(sampleId).replace("'", "''")).append("'");
        sb2.append(" AND ").append("sampleType").append("='").append(sampleType.asString()).append("'");
        CursorHelper.closeCursor(this.rawQuery(sb2.toString()));
    }

    /**
     * Returns the parsed elements of the sample's event trace, or an empty list when none is
     * stored; the stored bytes are decoded with the platform default charset.
     */
    public List<EventTraceElement> getEventTrace(final String sampleId) {
        final TraceSchema.TraceRecord trace = this.getTrace(sampleId, SampleType.EVENT_TRACE);
        if (trace == null) {
            return Collections.emptyList();
        }
        return EventTraceElement.parseTrace(new String(trace.trace));
    }

    /**
     * Replaces a sample's event trace and returns its row id. A trace not yet stored starts at
     * version 1; an existing one keeps its id and version. The new JSON is encoded with the
     * default charset, a row without id is inserted and one with id updated by _id, and a failure
     * rolls back and gives -1.
     */
    public long insertOrUpdateEventTrace(final String sampleId, final List<? extends EventTraceElement> elements) {
        TraceSchema.TraceRecord trace = this.getTrace(sampleId, SampleType.EVENT_TRACE);
        if (trace == null) {
            trace = new TraceSchema.TraceRecord();
            trace.type = SampleType.EVENT_TRACE;
            trace.sampleId = sampleId;
            trace.version = 1L;
        }
        trace.trace = EventTraceElement.toJson(elements).getBytes();
        long rowId = -1L;
        try {
            this.beginTransaction();
            if (trace.id == null) {
                final Uri insert = this.contentResolver.insert(SampleFacade.CONTENT_URI_TRACE, trace.toContentValues());
                if (insert != null) {
                    rowId = Long.parseLong(insert.toString());
                    trace.id = rowId;
                }
            }
            else {
                final String[] selectionArgs = { String.valueOf(trace.id) };
                final ContentValues contentValues = trace.toContentValues();
                this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE, contentValues, "_id=?", selectionArgs);
                rowId = trace.id;
            }
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            rowId = -1L;
            Logger.e("SCPM", "insertOrUpdateEventTrace", ex);
        }
        return rowId;
    }

    /**
     * Writes one server sync result in a single transaction. userId is passed on as the user id for
     * quantified traces. The three lists are the created, updated and deleted resources. isLastSyncLoop is
     * passed on to storeTimezoneResources and also decides whether dependent sessions are flagged.
     * Unlike most methods here, it rethrows after the rollback.
     */
    public void storeResources(final long userId, final List<Resource<?>> created, final List<Resource<?>> updated, final List<Resource<?>> deleted, final boolean isLastSyncLoop) throws Exception {
        // Application resources are removed from the updated and deleted lists, which changes the
        // caller's lists; applications from the server are therefore only inserted.
        updated.removeAll(SampleUtils.filterBySampleType(updated, SampleType.APPLICATION));
        deleted.removeAll(SampleUtils.filterBySampleType(deleted, SampleType.APPLICATION));
        try {
            this.beginTransaction();
            // Create, update and delete run in that order inside one transaction; within each,
            // every type has its own pass over the same list.
            this.createResources(userId, isLastSyncLoop, created);
            this.updateResources(userId, isLastSyncLoop, updated);
            this.deleteResources(userId, isLastSyncLoop, deleted);
            // All three lists are combined so that the dirty-marking pass covers each resource
            // whatever its operation.
            final List<Resource<?>> allResources = new LinkedList<Resource<?>>();
            allResources.addAll(created);
            allResources.addAll(updated);
            allResources.addAll(deleted);
            // When isLastSyncLoop is false, each session, mood, timezone or application resource
            // triggers markDependentSessionsDirty with its id and parsed type; trace and
            // consumption resources match no case and are left alone.
            if (!isLastSyncLoop) {
                for (final Resource<?> resource : allResources) {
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
     * Passes the list to every per-type writer in a fixed order, and each writer picks out only
     * its own types. Daily sessions come first, so the session rows of this pass exist when
     * storeTraceResources later looks them up or flags them.
     */
    private void createResources(final long userId, final boolean isLastSyncLoop, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.CREATE);
        this.storeApplicationResources(list, WriteMode.CREATE);
        this.storeTraceResources(userId, list, WriteMode.CREATE);
        this.storeDailyStepSessionResources(list, WriteMode.CREATE);
        this.storeMoodSampleResources(list, WriteMode.CREATE);
        this.storeSleepSessionResources(list, WriteMode.CREATE);
        this.storeSportSessionResources(list, WriteMode.CREATE);
        this.storeTimezoneResources(isLastSyncLoop, list, WriteMode.CREATE);
        this.storeConsumptionResources(list, WriteMode.CREATE);
    }

    /**
     * Same order as createResources, in update mode; a null or empty list does nothing.
     */
    private void updateResources(final long userId, final boolean isLastSyncLoop, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.UPDATE);
        this.storeApplicationResources(list, WriteMode.UPDATE);
        this.storeTraceResources(userId, list, WriteMode.UPDATE);
        this.storeDailyStepSessionResources(list, WriteMode.UPDATE);
        this.storeMoodSampleResources(list, WriteMode.UPDATE);
        this.storeSleepSessionResources(list, WriteMode.UPDATE);
        this.storeSportSessionResources(list, WriteMode.UPDATE);
        this.storeTimezoneResources(isLastSyncLoop, list, WriteMode.UPDATE);
        this.storeConsumptionResources(list, WriteMode.UPDATE);
    }

    /**
     * Same order in delete mode: rows are removed by sampleId or appId, and the writers also
     * remove the relationships, dreams or calculation states they own.
     */
    private void deleteResources(final long userId, final boolean isLastSyncLoop, final List<Resource<?>> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.storeDailySessionResources(list, WriteMode.DELETE);
        this.storeApplicationResources(list, WriteMode.DELETE);
        this.storeTraceResources(userId, list, WriteMode.DELETE);
        this.storeDailyStepSessionResources(list, WriteMode.DELETE);
        this.storeMoodSampleResources(list, WriteMode.DELETE);
        this.storeSleepSessionResources(list, WriteMode.DELETE);
        this.storeSportSessionResources(list, WriteMode.DELETE);
        this.storeTimezoneResources(isLastSyncLoop, list, WriteMode.DELETE);
        this.storeConsumptionResources(list, WriteMode.DELETE);
    }

    /**
     * Create inserts the row, its relationships and calculation states; delete removes the row,
     * its relationships and states; update rewrites the row and relationships and replaces the
     * states wholesale.
     */
    private void storeDailySessionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.DAILY_SESSION);
        for (final Resource<?> resource : filterBySampleType) {
            final SessionColumns.DailySession fromResource = SessionColumns.DailySession.fromResource(resource);
            switch (writeMode) {
                // Each case ends with continue, which moves straight to the next resource, so the
                // switch needs no break.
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
     * Application rows are keyed by appId rather than sampleId and carry no relationships.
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

    /**
     * Handles two kinds of trace. Per-sample traces map one to one onto Trace rows keyed by sample
     * id and type. Daily traces are decoded into aggregated quantified-trace rows, one per time
     * segment, plus trace versions, and may flag their daily session for recalculation; that part
     * runs the same way in every write mode.
     */
    private void storeTraceResources(final long userId, final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> traceResources = new LinkedList<Resource<?>>();
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.CADENCE_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.ELEVATION_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.EVENT_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.GPS_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.HEART_RATE_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_ACTIVE_TIME_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_CALORIES_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_DISTANCE_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.QUANTIZED_STEP_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.SPEED_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.STEP_TRACE, TraceAttributes.class));
        if (!traceResources.isEmpty()) {
            for (final Resource<?> resource : traceResources) {
                // A trace whose id belongs to a daily step session stored with isLocal 1 is
                // skipped in every mode; isDailyStepSessionLocal gives false when no such session
                // exists.
                if (this.isDailyStepSessionLocal(resource.getId())) {
                    continue;
                }
                final TraceSchema.TraceRecord fromResource = TraceSchema.TraceRecord.fromResource(resource);
                switch (writeMode) {
                    case CREATE: {
                        // Create inserts the trace row as built from the resource; update and
                        // delete below select by sample id and trace type.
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
        // The same list object is reused for the daily trace types.
        traceResources.clear();
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_ACTIVE_TIME_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_CALORIES_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_DISTANCE_TRACE, TraceAttributes.class));
        traceResources.addAll(SampleUtils.filterAttributesByType(list, SampleType.DAILY_STEP_TRACE, TraceAttributes.class));
        if (traceResources.isEmpty()) {
            return;
        }
        // Groups the daily traces by resource id; the traces sharing one id end up in one set of
        // segment rows.
        final HashMap<String, List<Resource<?>>> resourcesById = new HashMap<String, List<Resource<?>>>();
        for (final Resource<?> dailyTrace : traceResources) {
            List<Resource<?>> group = resourcesById.get(dailyTrace.getId());
            if (group == null) {
                group = new LinkedList<Resource<?>>();
                resourcesById.put(dailyTrace.getId(), group);
            }
            group.add(dailyTrace);
        }
        final List<String> recalculateIds = new LinkedList<String>();
        for (final Map.Entry<String, List<Resource<?>>> entry : resourcesById.entrySet()) {
            // Keyed by segment timestamp, with initial capacity 96, it merges the four daily trace
            // types into one row per segment: a step trace and a calorie trace that both reach
            // segment 1000 fill steps and calories of the same AggregatedQuantifiedTrace row.
            final LongSparseArray longSparseArray = new LongSparseArray(96);
            for (final Resource<?> dailyTrace : entry.getValue()) {
                final String trace = ((TraceAttributes)dailyTrace.getAttributes()).getTrace();
                if (trace == null || trace.isEmpty()) {
                    continue;
                }
                final SampleType traceType = SampleType.parse(dailyTrace);
                final QuantizedTrace decodedTrace = TraceCodec.decodeTraceFromString(trace, traceType);
                if (decodedTrace == null) {
                    continue;
                }
                final long timestamp = decodedTrace.getTimestamp();
                for (final DailyQuantizedTraceElement traceElement : decodedTrace.getTrace()) {
                    // The key is the decoded trace's timestamp plus the element's offset:
                    // timestamp 1000 and offset 300 give segment 1300.
                    final long segment = timestamp + traceElement.getOffset();
                    QuantifiedTraceSchema.QuantifiedTrace quantifiedTraceRow = (QuantifiedTraceSchema.QuantifiedTrace)longSparseArray.get(segment);
                    if (quantifiedTraceRow == null) {
                        quantifiedTraceRow = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace);
                        quantifiedTraceRow.timeSegment = segment;
                        quantifiedTraceRow.userId = userId;
                        longSparseArray.put(segment, quantifiedTraceRow);
                    }
                    // Each trace type sets one field; if one type lists the same segment twice,
                    // the later value wins.
                    switch (traceType) {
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
            // LongSparseArray keeps its keys sorted, so the rows come out in ascending segment
            // order.
            final int size = longSparseArray.size();
            final List<QuantifiedTraceSchema.QuantifiedTrace> rows = new ArrayList<QuantifiedTraceSchema.QuantifiedTrace>(size);
            for (int i = 0; i < size; ++i) {
                rows.add((QuantifiedTraceSchema.QuantifiedTrace)longSparseArray.valueAt(i));
            }
            // replaceQuantifiedTraces deletes the stored rows in the covered ranges and inserts
            // these; a count different from the number of rows built throws, which fails
            // storeResources and rolls back the whole page.
            final int storedRows = this.replaceQuantifiedTraces(userId, rows);
            if (storedRows != rows.size()) {
                throw new IllegalStateException("could not insert/update all the trace elements");
            }
            final String sampleId = entry.getKey();
            // One trace version per daily trace resource of the session, each with
            // versionIncrementAllowed 1.
            final List<TraceVersionTables.TraceVersion> traceVersions = new LinkedList<TraceVersionTables.TraceVersion>();
            final Iterator<Resource<?>> iterator3 = entry.getValue().iterator();
            while (iterator3.hasNext()) {
                final Resource<?> resource4 = iterator3.next();
                final TraceVersionTables.TraceVersion traceVersion = new TraceVersionTables.TraceVersion();
                traceVersion.sampleId = sampleId;
                traceVersion.sampleType = SampleType.parse(resource4);
                traceVersion.version = ((TraceAttributes)resource4.getAttributes()).getVersion();
                traceVersion.versionIncrementAllowed = 1;
                traceVersions.add(traceVersion);
            }
            this.insertTraceVersionBatch(traceVersions);
            // The span comes from a daily session resource in the same list when there is one,
            // otherwise from the stored session; with neither, the length check and the flagging
            // are skipped for this id.
            final Resource<?> sessionResource = SampleUtils.findResourceById(list, sampleId, SampleType.DAILY_SESSION, DailySessionAttributes.class);
            // sessionLength holds the session span plus 1000. For example, start 0 and end 86,399,000 give
            // 86,400,000. The check below divides that by 60000, giving 1440, then by SEGMENT_LENGTH_MINUTES,
            // and compares the result with the number of rows just inserted.
            long sessionLength;
            if (sessionResource != null) {
                sessionLength = ((DailySessionAttributes)sessionResource.getAttributes()).getEndTime() + 1000L - ((DailySessionAttributes)sessionResource.getAttributes()).getStartTime();
            }
            else {
                final SessionColumns.DailySession storedSession = SessionColumns.DailySession.findBySampleId(this.context, sampleId);
                if (storedSession == null) {
                    continue;
                }
                sessionLength = storedSession.endTimestamp + 1000L - storedSession.startTimestamp;
            }
            // Sessions whose length does not match the number of stored segments need recalculation.
            if (sessionLength / 60000L / TraceConstants.SEGMENT_LENGTH_MINUTES == storedRows) {
                continue;
            }
            // The resource flag is set after storeDailySessionResources has already written this
            // pass. The stored row is therefore flagged through recalculateIds and
            // setDailySessionsRecalculate.
            if (sessionResource != null) {
                ((DailySessionAttributes)sessionResource.getAttributes()).setRecalculate(true);
            }
            recalculateIds.add(sampleId);
        }
        // All ids collected in the loop are flagged in one update; an empty list does nothing.
        this.setDailySessionsRecalculate(recalculateIds);
    }

    /**
     * Same create, delete and update flow as the other session writers, for daily step sessions.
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
                    // The update drops isLocal from the values, so the stored isLocal flag keeps
                    // its value through an update from the server.
                    contentValues.remove("isLocal");
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { fromResource.sampleId });
                    this.storeRelationships(fromResource.sampleId, SampleType.DAILY_STEP_SESSION, fromResource.relationships);
                    continue;
                }
            }
        }
    }

    /**
     * Mood samples: row plus relationships on create and update; delete removes the row and its
     * relationships.
     */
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
     * On create, dreams are bulk inserted when present. On update a null list keeps the stored
     * dreams and a non-null list replaces them, so an empty list deletes them all. Delete removes
     * the row, its relationships and its dreams.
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
                    final ContentValues[] dreamValues = new ContentValues[fromResource.dreams.size()];
                    int index = 0;
                    final Iterator<DreamTable.DreamRecord> dreamIterator = fromResource.dreams.iterator();
                    while (dreamIterator.hasNext()) {
                        dreamValues[index] = dreamIterator.next().toContentValues();
                        ++index;
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, dreamValues);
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
                    final ContentValues[] dreamValues = new ContentValues[fromResource.dreams.size()];
                    for (int i = 0; i < fromResource.dreams.size(); ++i) {
                        dreamValues[i] = fromResource.dreams.get(i).toContentValues();
                    }
                    this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DREAM, dreamValues);
                    continue;
                }
            }
        }
    }

    /**
     * RUN_SESSION resources are written to the sport session URI; with none in the list nothing
     * happens.
     */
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
     * Timezone samples are written like the other sample types, while the earliest start per user
     * is collected in every mode for the marking step after the loop.
     */
    private void storeTimezoneResources(final boolean isLastSyncLoop, final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.TIMEZONE_SAMPLE);
        // Per user, the earliest start timestamp among the timezone samples of this pass: samples
        // starting at 3000 and 2000 leave 2000.
        final Map<Long, Long> earliestStartByUser = new HashMap<Long, Long>();
        for (final Resource<?> resource : filterBySampleType) {
            final TimezoneSampleSchema.TimezoneSample fromResource = TimezoneSampleSchema.TimezoneSample.fromResource(resource);
            Long earliestStart = earliestStartByUser.get(fromResource.userId);
            if (earliestStart == null) {
                earliestStart = fromResource.startTimestamp;
            }
            else if (fromResource.startTimestamp < earliestStart) {
                earliestStart = fromResource.startTimestamp;
            }
            earliestStartByUser.put(fromResource.userId, earliestStart);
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
        // Only CREATE with isLastSyncLoop false marks the user's daily sessions dirty, starting from that
        // earliest timestamp.
        if (writeMode != WriteMode.CREATE || isLastSyncLoop) {
            return;
        }
        for (final Map.Entry<Long, Long> entry : earliestStartByUser.entrySet()) {
            // includeOverlapping is true, so sessions that began before that earliest start but
            // still run at that time are flagged as well.
            this.markDailySessionsDirtyAfter(entry.getKey(), entry.getValue(), true);
        }
    }

    /**
     * A resource for which ConsumptionSample.Row.fromResource returns null is skipped in every
     * mode.
     */
    private void storeConsumptionResources(final List<Resource<?>> list, final WriteMode writeMode) throws Exception {
        if (list == null || list.isEmpty() || writeMode == null) {
            return;
        }
        final List<Resource<?>> filterBySampleType = SampleUtils.filterBySampleType(list, SampleType.CONSUMPTION_SAMPLE);
        for (final Resource<?> resource : filterBySampleType) {
            final ConsumptionSample.Row fromResource = ConsumptionSample.Row.fromResource(resource);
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

    /**
     * States are inserted as given; where old ones must go, the caller deletes them first, as the
     * update branch of storeDailySessionResources does.
     */
    private void insertDailyValueCalculationStates(final List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] values = new ContentValues[list.size()];
        int index = 0;
        final Iterator<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            values[index] = iterator.next().toContentValues();
            ++index;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, values);
    }

    /**
     * True only when the row exists and its isLocal column equals 1; a null cursor, no row or a
     * failure gives false.
     */
    public boolean isDailyStepSessionLocal(final String sampleId) {
        boolean isLocal = false;
        try {
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, new String[] { "isLocal" }, "sampleId=?", new String[] { sampleId }, null);
            if (query == null) {
                return isLocal;
            }
            if (!query.moveToFirst()) {
                CursorHelper.closeCursor(query);
                return isLocal;
            }
            final int isLocalValue = query.getInt(query.getColumnIndex("isLocal"));
            CursorHelper.closeCursor(query);
            isLocal = isLocalValue == 1;
            return isLocal;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "isDailyStepSessionLocal", ex);
            return isLocal;
        }
    }

    // Follows the relationships referencing the given sample and flags the daily sessions that contain it for recalculation.
    private void markDependentSessionsDirty(final String sampleId, final SampleType sampleType) {
        // Joins each data row that points at the sample to its owning relationship, returning the
        // owner's id and type and the data row's sample id; the sample id is quoted with doubled
        // single quotes.
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("Relationship").append(".").append("sampleId").append(" AS SESSION_ID,").append("Relationship").append(".").append("sampleType").append(" AS SAMPLE_TYPE,").append("Data").append(".").append("sampleId").append(" AS SAMPLE_ID");
        sb.append(" FROM ").append("Data");
        sb.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        sb.append(" WHERE ").append("Data").append(".").append("sampleId").append("='").append(String.valueOf(sampleId).replace("'", "''")).append("'");
        sb.append(" AND ").append("Data").append(".").append("sampleType").append("='").append(sampleType.asString()).append("'");
        // Runs as a raw query through the transaction URI, the same way rawQuery does.
        final Cursor query = this.contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, sb.toString(), new String[] { "rawQuery" }, null);
        if (query == null) {
            return;
        }
        final List<String> sessionIds = new LinkedList<String>();
        final int sampleTypeIndex = query.getColumnIndex("SAMPLE_TYPE");
        final int sessionIdIndex = query.getColumnIndex("SESSION_ID");
        final int sampleIdIndex = query.getColumnIndex("SAMPLE_ID");
        while (query.moveToNext()) {
            final String sampleTypeName = query.getString(sampleTypeIndex);
            // Owners that are daily sessions are collected for flagging; for any other owner type
            // the method calls itself with the SAMPLE_ID column and that owner's type.
            if (!sampleTypeName.equals(SampleType.DAILY_SESSION.asString())) {
                this.markDependentSessionsDirty(query.getString(sampleIdIndex), SampleType.parse(sampleTypeName));
            }
            else {
                sessionIds.add(query.getString(sessionIdIndex));
            }
        }
        CursorHelper.closeCursor(query);
        // All collected daily sessions are flagged in one update after the cursor is closed.
        this.setDailySessionsRecalculate(sessionIds);
    }

    /**
     * Sets recalculate to 1 on the daily sessions whose sampleId is listed, in one update with one
     * placeholder per id: ids "a" and "b" give "sampleId IN (?,?)".
     */
    private void setDailySessionsRecalculate(final List<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return;
        }
        final int size = sampleIds.size();
        final String[] selectionArgs = new String[size];
        final StringBuilder sb = new StringBuilder();
        sb.append("sampleId").append(" IN (");
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
            selectionArgs[i] = sampleIds.get(i);
        }
        sb.append(")");
        final ContentValues contentValues = new ContentValues();
        contentValues.put("recalculate", 1);
        this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, sb.toString(), selectionArgs);
    }

    /**
     * Sends each trace version as an insert in one batch inside a transaction; a failure is logged
     * after the rollback.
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
     * Checked exceptions from applyBatch are wrapped in RuntimeException, so callers catching
     * Exception still receive them; inside storeTraceResources the exception propagates to
     * storeResources, which rolls back.
     */
    private void insertTraceVersionBatch(final List<TraceVersionTables.TraceVersion> list) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (final TraceVersionTables.TraceVersion traceVersion : list) {
            operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_TRACE_VERSION).withValues(traceVersion.toContentValues()).build());
        }
        try {
            this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Only sessions that are not frozen (frozenAt = -1) of the given user are flagged. With includeOverlapping set,
     * sessions that start before fromTimestamp but end at or after it also match. For example, with fromTimestamp = 5000
     * a session from 4000 to 6000 is flagged only when includeOverlapping is true, while one from 6000 to 7000 is
     * flagged either way.
     */
    void markDailySessionsDirtyAfter(final long userId, final long fromTimestamp, final boolean includeOverlapping) {
        // Both forms set only recalculate; the overlapping form binds the timestamp three times,
        // once per placeholder.
        final ContentValues contentValues = new ContentValues();
        contentValues.put("recalculate", 1);
        final String selection;
        final String[] selectionArgs;
        if (includeOverlapping) {
            selection = "frozenAt==-1 AND userId=? AND (startTimestamp>=? OR (startTimestamp<=? AND endTimestamp>=?))";
            final String fromValue = String.valueOf(fromTimestamp);
            selectionArgs = new String[] { String.valueOf(userId), fromValue, fromValue, fromValue };
        }
        else {
            selection = "frozenAt==-1 AND userId=? AND startTimestamp>=?";
            selectionArgs = new String[] { String.valueOf(userId), String.valueOf(fromTimestamp) };
        }
        this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, selection, selectionArgs);
    }

    /**
     * Synchronized on the instance, so calls through this method run one after another; no other
     * instance method here is synchronized. Returns the inserted count, or 0 for empty input or
     * failure.
     */
    public synchronized int storeQuantifiedTraces(final long userId, final List<QuantifiedTraceSchema.QuantifiedTrace> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        try {
            this.beginTransaction();
            final int storedRows = this.replaceQuantifiedTraces(userId, list);
            this.commitTransaction();
            return storedRows;
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "storeQuantifiedTrace", ex);
            return 0;
        }
    }

    /**
     * Replaces stored rows by deleting, per type, every stored segment inside the ranges the new
     * rows cover, then inserting all new rows. The list is sorted in place by the rows' natural
     * order, and consecutive rows of each type form runs.
     */
    private int replaceQuantifiedTraces(final long userId, final List<QuantifiedTraceSchema.QuantifiedTrace> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        Collections.sort(list);
        final List<Pair> traceRanges = new LinkedList<Pair>();
        final List<Pair> aggregatedRanges = new LinkedList<Pair>();
        long traceStart = Long.MAX_VALUE;
        long traceEnd = 0L;
        long aggregatedStart = Long.MAX_VALUE;
        long aggregatedEnd = 0L;
        QuantifiedTraceSchema.QuantifiedTrace lastTrace = null;
        QuantifiedTraceSchema.QuantifiedTrace lastAggregated = null;
        // This is the spacing between adjacent segments, SEGMENT_LENGTH_MINUTES times 60000. Two rows belong
        // to the same run only when the second segment equals the first plus exactly this amount.
        final long segmentSpacing = TraceConstants.SEGMENT_LENGTH_MINUTES * 60000L;
        for (final QuantifiedTraceSchema.QuantifiedTrace row : list) {
            if (row.type.getCode() == QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace.getCode()) {
                // A gap closes the current run: with spacing S, QuantifiedTrace rows at t, t+S and
                // t+3S give ranges [t, t+S] and [t+3S, t+3S], so a stored row at t+2S is not
                // deleted.
                if (lastTrace != null && lastTrace.timeSegment + segmentSpacing != row.timeSegment) {
                    traceRanges.add(new Pair(traceStart, traceEnd));
                    traceStart = Long.MAX_VALUE;
                    traceEnd = 0L;
                }
                traceStart = ((row.timeSegment < traceStart) ? row.timeSegment : traceStart);
                traceEnd = ((row.timeSegment > traceEnd) ? row.timeSegment : traceEnd);
                lastTrace = row;
            }
            else {
                // Rows of any other type code fall in no delete range but are still inserted
                // below.
                if (row.type.getCode() != QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace.getCode()) {
                    continue;
                }
                if (lastAggregated != null && lastAggregated.timeSegment + segmentSpacing != row.timeSegment) {
                    aggregatedRanges.add(new Pair(aggregatedStart, aggregatedEnd));
                    aggregatedStart = Long.MAX_VALUE;
                    aggregatedEnd = 0L;
                }
                aggregatedStart = ((row.timeSegment < aggregatedStart) ? row.timeSegment : aggregatedStart);
                aggregatedEnd = ((row.timeSegment > aggregatedEnd) ? row.timeSegment : aggregatedEnd);
                lastAggregated = row;
            }
        }
        // The run still open after the loop becomes the last range; Long.MAX_VALUE and 0 are the
        // markers of a type that had no rows.
        if (traceStart != Long.MAX_VALUE && traceEnd != 0L) {
            traceRanges.add(new Pair(traceStart, traceEnd));
        }
        if (aggregatedStart != Long.MAX_VALUE && aggregatedEnd != 0L) {
            aggregatedRanges.add(new Pair(aggregatedStart, aggregatedEnd));
        }
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (!traceRanges.isEmpty()) {
            for (final Pair range : traceRanges) {
                operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE).withSelection("userId = ? AND timeSegment BETWEEN ? AND ? AND typeId = ?", new String[] { String.valueOf(userId), String.valueOf(range.first), String.valueOf(range.second), String.valueOf(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace.getCode()) }).build());
            }
        }
        if (!aggregatedRanges.isEmpty()) {
            for (final Pair range : aggregatedRanges) {
                operations.add(ContentProviderOperation.newDelete(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE).withSelection("userId = ? AND timeSegment BETWEEN ? AND ? AND typeId = ? ", new String[] { String.valueOf(userId), String.valueOf(range.first), String.valueOf(range.second), String.valueOf(QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace.getCode()) }).build());
            }
        }
        // All deletes go in one batch that runs before the bulk insert; the count returned by
        // bulkInsert is the result.
        this.contentResolver.applyBatch(SampleFacade.AUTHORITY, operations);
        final ContentValues[] values = new ContentValues[list.size()];
        int index = 0;
        final Iterator<QuantifiedTraceSchema.QuantifiedTrace> iterator = list.iterator();
        while (iterator.hasNext()) {
            values[index++] = iterator.next().toContentValues();
        }
        return this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, values);
    }

    /**
     * Reads id, version and, for some types, deletedAt of the given samples of one type. Types
     * without a case, such as traces, give an empty map. For SLEEP_SESSION the projection is
     * sampleId, version and deletedAt; for APPLICATION it is only appId, and each version is set
     * to -1.
     */
    Map<String, SampleInfo> getSampleInfos(final SampleType sampleType, final List<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty() || sampleType == null) {
            return Collections.emptyMap();
        }
        Uri contentUri = null;
        String key = null;
        String versionColumn = null;
        String deletedAtColumn = null;
        switch (sampleType) {
            case DAILY_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_DAILY_SESSION;
                key = "sampleId";
                versionColumn = "version";
                break;
            }
            case DAILY_STEP_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_DAILY_STEP_SESSION;
                key = "sampleId";
                versionColumn = "version";
                break;
            }
            case SLEEP_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_SLEEP_SESSION;
                key = "sampleId";
                versionColumn = "version";
                deletedAtColumn = "deletedAt";
                break;
            }
            case RUN_SESSION: {
                contentUri = SampleFacade.CONTENT_URI_SPORT_SESSION;
                key = "sampleId";
                versionColumn = "version";
                deletedAtColumn = "deletedAt";
                break;
            }
            case MOOD_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_MOOD_SAMPLE;
                key = "sampleId";
                versionColumn = "version";
                deletedAtColumn = "deletedAt";
                break;
            }
            case TIMEZONE_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_TIMEZONE;
                key = "sampleId";
                versionColumn = "version";
                break;
            }
            case APPLICATION: {
                contentUri = SampleFacade.CONTENT_URI_APPLICATION;
                key = "appId";
                versionColumn = null;
                break;
            }
            case CONSUMPTION_SAMPLE: {
                contentUri = SampleFacade.CONTENT_URI_CONSUMPTION;
                key = "sampleId";
                versionColumn = "version";
                deletedAtColumn = "deletedAt";
                break;
            }
        }
        if (contentUri == null) {
            return Collections.emptyMap();
        }
        String[] projection;
        // One to three columns, depending on whether the type has a version and a deletedAt
        // column; the key column is always included.
        if (versionColumn == null || deletedAtColumn == null) {
            if (versionColumn == null) {
                projection = new String[] { key };
            }
            else {
                projection = new String[] { key, versionColumn };
            }
        }
        else {
            projection = new String[] { key, versionColumn, deletedAtColumn };
        }
        final HashMap<String, SampleInfo> infos = new HashMap<String, SampleInfo>();
        // The ids are queried in the parts SampleUtils.partitionList returns for size 950, each
        // with its own IN list.
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final String placeholders = SampleUtils.buildPlaceholders(part);
                final Cursor query = this.contentResolver.query(contentUri, projection, key + " in " + placeholders, part.toArray(new String[part.size()]), null);
                if (query == null) {
                    // A null cursor for any part returns an empty map, dropping the parts already
                    // read.
                    return new HashMap<String, SampleInfo>();
                }
                while (query.moveToNext()) {
                    final SampleInfo sampleInfo = new SampleInfo(sampleType);
                    final String sampleId = query.getString(query.getColumnIndex(key));
                    sampleInfo.setSampleId(sampleId);
                    if (versionColumn != null) {
                        sampleInfo.setVersion(query.getLong(query.getColumnIndex(versionColumn)));
                    }
                    else {
                        sampleInfo.setVersion(-1L);
                    }
                    if (deletedAtColumn != null) {
                        sampleInfo.setDeletedAt(query.getLong(query.getColumnIndex(deletedAtColumn)));
                    }
                    // Keyed by sample id, so an id read again in a later part replaces the earlier
                    // entry.
                    infos.put(sampleId, sampleInfo);
                }
                CursorHelper.closeCursor(query);
            }
            return infos;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSampleInfos", ex);
            return Collections.emptyMap();
        }
    }

    /**
     * Marks samples as uploaded by setting updatedAtLocal to -1 per type, which takes them out of
     * the upload queries; for daily and daily step sessions their trace versions also get
     * versionIncrementAllowed. Application infos are not handled. Everything runs in one
     * transaction.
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

    /**
     * Sets versionIncrementAllowed to 1 on all trace versions of the given sample ids, one update
     * per part from SampleUtils.partitionList.
     */
    private void allowTraceVersionIncrement(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put("versionIncrementAllowed", 1);
        for (final List<String> part : SampleUtils.partitionList(list, 950)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("sampleId").append(" IN ");
            sb.append(SampleUtils.buildPlaceholders(part));
            this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE_VERSION, contentValues, sb.toString(), part.toArray(new String[part.size()]));
        }
    }

    /**
     * Collects, in order, the ids of the infos whose type is exactly this one; an empty result
     * makes the later update a no-op.
     */
    private List<String> getSampleIdsOfType(final SampleType sampleType, final List<SampleInfo> list) {
        if (sampleType == null || list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> sampleIds = new LinkedList<String>();
        for (final SampleInfo sampleInfo : list) {
            if (sampleInfo.getType() == sampleType) {
                sampleIds.add(sampleInfo.getSampleId());
            }
        }
        return sampleIds;
    }

    /**
     * Sets column resetColumn to -1 on every row whose column idColumn is among the ids. Any null or empty
     * argument makes it a no-op.
     */
    private void resetColumnForSamples(final List<String> sampleIds, final Uri uri, final String resetColumn, final String idColumn) {
        if (sampleIds == null || sampleIds.isEmpty() || uri == null || resetColumn == null || resetColumn.isEmpty() || idColumn == null || idColumn.isEmpty()) {
            return;
        }
        final ContentValues contentValues = new ContentValues();
        contentValues.put(resetColumn, -1);
        for (final List<String> part : SampleUtils.partitionList(sampleIds, 950)) {
            final String[] selectionArgs = part.toArray(new String[part.size()]);
            final StringBuilder sb = new StringBuilder();
            sb.append(idColumn).append(" in ");
            sb.append(SampleUtils.buildPlaceholders(part));
            this.context.getContentResolver().update(uri, contentValues, sb.toString(), selectionArgs);
        }
    }

    /**
     * For each sample id, gathers the version of each stored trace type, first from the Trace
     * table, then from the TraceVersion table, keyed by type. A TraceVersion entry replaces a
     * Trace entry of the same type because it is read later: Trace (s1, STEP_TRACE, 3) and
     * TraceVersion (s1, STEP_TRACE, 4) leave version 4.
     */
    Map<String, Map<SampleType, SampleInfo>> getTraceInfos(final List<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyMap();
        }
        final String[] projection = { "sampleId", "type", "version" };
        final HashMap<String, Map<SampleType, SampleInfo>> infos = new HashMap<String, Map<SampleType, SampleInfo>>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final String[] selectionArgs = new String[part.size()];
                final StringBuilder sb = new StringBuilder();
                // The selection is built once with %s and filled with the column name for each
                // table through String.format.
                sb.append("%s");
                sb.append(" in (");
                for (int i = 0; i < part.size(); ++i) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("?");
                    selectionArgs[i] = part.get(i);
                }
                sb.append(")");
                final String traceSelection = String.format(Locale.US, sb.toString(), "sampleId");
                final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE, projection, traceSelection, selectionArgs, null);
                if (query != null) {
                    while (query.moveToNext()) {
                        final String traceSampleId = query.getString(query.getColumnIndex("sampleId"));
                        Map<SampleType, SampleInfo> traceInfos = infos.get(traceSampleId);
                        if (traceInfos == null) {
                            traceInfos = new HashMap<SampleType, SampleInfo>();
                            infos.put(traceSampleId, traceInfos);
                        }
                        final SampleType traceType = SampleType.parse(query.getString(query.getColumnIndex("type")));
                        final SampleInfo sampleInfo = new SampleInfo(traceType);
                        sampleInfo.setSampleId(traceSampleId);
                        sampleInfo.setVersion(query.getLong(query.getColumnIndex("version")));
                        traceInfos.put(traceType, sampleInfo);
                    }
                    CursorHelper.closeCursor(query);
                }
                // The same placeholders and arguments are used for the trace version table, so
                // both queries cover the same ids.
                final String versionSelection = String.format(Locale.US, sb.toString(), "sampleId");
                final Cursor versionQuery = this.contentResolver.query(SampleFacade.CONTENT_URI_TRACE_VERSION, new String[] { "sampleId", "sampleType", "version" }, versionSelection, selectionArgs, null);
                if (versionQuery != null) {
                    while (versionQuery.moveToNext()) {
                        final String versionSampleId = versionQuery.getString(versionQuery.getColumnIndex("sampleId"));
                        Map<SampleType, SampleInfo> versionInfos = infos.get(versionSampleId);
                        if (versionInfos == null) {
                            versionInfos = new HashMap<SampleType, SampleInfo>();
                            infos.put(versionSampleId, versionInfos);
                        }
                        final SampleType versionType = SampleType.parse(versionQuery.getString(versionQuery.getColumnIndex("sampleType")));
                        final SampleInfo versionInfo = new SampleInfo(versionType);
                        versionInfo.setSampleId(versionSampleId);
                        versionInfo.setVersion(versionQuery.getLong(versionQuery.getColumnIndex("version")));
                        versionInfos.put(versionType, versionInfo);
                    }
                    CursorHelper.closeCursor(versionQuery);
                }
            }
            return infos;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTraceInfos", ex);
            return Collections.emptyMap();
        }
    }

    /**
     * Gives a sample a newly generated id and moves the rows that refer to it by that id: the
     * sample row, its dreams or calculation states by type, its trace rows and its own
     * relationships. Daily sessions are also flagged for recalculation. Types without a case only
     * have their traces and relationships moved.
     */
    void updateSampleId(final SampleInfo sampleInfo) {
        try {
            final ContentValues contentValues = new ContentValues();
            final String newSampleId = SampleUtils.generateUuid();
            final String id = sampleInfo.getSampleId();
            this.beginTransaction();
            switch (sampleInfo.getType()) {
                case DAILY_SESSION: {
                    contentValues.put("sampleId", newSampleId);
                    contentValues.put("recalculate", 1);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, "sampleId=?", new String[] { id });
                    contentValues.clear();
                    contentValues.put("dailySessionSampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, contentValues, "dailySessionSampleId=?", new String[] { id });
                    break;
                }
                case DAILY_STEP_SESSION: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case SLEEP_SESSION: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SLEEP_SESSION, contentValues, "sampleId=?", new String[] { id });
                    contentValues.clear();
                    contentValues.put("sleepSampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_DREAM, contentValues, "sleepSampleId=?", new String[] { id });
                    break;
                }
                case RUN_SESSION: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_SPORT_SESSION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case MOOD_SAMPLE: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_MOOD_SAMPLE, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case TIMEZONE_SAMPLE: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_TIMEZONE, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
                case CONSUMPTION_SAMPLE: {
                    contentValues.put("sampleId", newSampleId);
                    this.contentResolver.update(SampleFacade.CONTENT_URI_CONSUMPTION, contentValues, "sampleId=?", new String[] { id });
                    break;
                }
            }
            contentValues.clear();
            contentValues.put("sampleId", newSampleId);
            this.contentResolver.update(SampleFacade.CONTENT_URI_TRACE, contentValues, "sampleId=?", new String[] { id });
            contentValues.clear();
            contentValues.put("sampleId", newSampleId);
            this.contentResolver.update(SampleFacade.CONTENT_URI_RELATIONSHIP, contentValues, "sampleId=? AND sampleType=?", new String[] { id, sampleInfo.getType().asString() });
            // Uses the old id: data rows of other samples still refer to it, so
            // markDependentSessionsDirty finds and flags the sessions that contain this sample.
            this.markDependentSessionsDirty(id, sampleInfo.getType());
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "updateSampleId", ex);
        }
    }

    /**
     * Returns the first daily session of that calendar day for the user, or null when there is
     * none or the query fails.
     */
    public SessionColumns.DailySession getDailySessionForDate(final long userId, final int year, final int month, final int day) {
        try {
            final String[] selectionArgs = { String.valueOf(userId), String.valueOf(year), String.valueOf(month), String.valueOf(day) };
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "userId = ? AND calendarYear = ? AND calendarMonth = ? AND calendarDay = ?", selectionArgs, null);
            return this.singleFromCursor(query, SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionForDate", ex);
            return null;
        }
    }

    /**
     * Returns every daily session of that calendar day for the user; more than one row means
     * several sessions share the date.
     */
    List<SessionColumns.DailySession> getConflictingDailySessionsOfDate(final long userId, final int year, final int month, final int day) {
        try {
            final String[] selectionArgs = { String.valueOf(userId), String.valueOf(year), String.valueOf(month), String.valueOf(day) };
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, "userId = ? AND calendarYear =? AND calendarMonth =? AND calendarDay=?", selectionArgs, null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getConflictingDailySessionOfDate", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Flags one daily session for recalculation in its own transaction.
     */
    void setDailySessionDirty(final String sampleId) {
        try {
            this.beginTransaction();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("recalculate", 1);
            this.contentResolver.update(SampleFacade.CONTENT_URI_DAILY_SESSION, contentValues, "sampleId=?", new String[] { sampleId });
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "setDailySessionDirty", ex);
        }
    }

    /**
     * Sets isCorrupt to 1 on the sample's row. Daily sessions and applications have no case and
     * stay unchanged, although the transaction commands are still sent.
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
     * Sets uploadRestriction to 1 on the sample's row without transaction commands or exception
     * handling; applications have no case.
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
     * Returns the daily sessions among the ids that still need uploading: updatedAtLocal not -1,
     * frozenAt at most 0, not corrupt and not upload-restricted. removeNulls is applied to the
     * caller's collection before the ids are queried in parts.
     */
    public List<SessionColumns.DailySession> getDailySessionsToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<SessionColumns.DailySession> list = new ArrayList<SessionColumns.DailySession>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("frozenAt").append(" <= ").append(0);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), SessionColumns.DailySession.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The same daily session filter, applied to all of one user's rows; failures give an empty
     * list.
     */
    public List<SessionColumns.DailySession> getDailySessionsToUploadForUser(final long userId) {
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("updatedAtLocal").append(" != ").append(-1);
            sb.append(" AND ").append("frozenAt").append(" <= ").append(0);
            sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
            sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
            sb.append(" AND ").append("userId").append(" =? ");
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, SessionColumns.DailySessionTable.columns, sb.toString(), new String[] { String.valueOf(userId) }, null), SessionColumns.DailySession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailySessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Daily step sessions among the ids with updatedAtLocal not -1, not corrupt and not
     * upload-restricted; unlike daily sessions there is no frozenAt condition.
     */
    public List<DailyStepSessionTables.DailyStepSessionEntity> getDailyStepSessionsToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<DailyStepSessionTables.DailyStepSessionEntity> list = new ArrayList<DailyStepSessionTables.DailyStepSessionEntity>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, DailyStepSessionTables.DailyStepSessionSchema.columns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), DailyStepSessionTables.DailyStepSessionEntity.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyStepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The same step session filter, applied to all of one user's rows; failures give an empty
     * list.
     */
    public List<DailyStepSessionTables.DailyStepSessionEntity> getDailyStepSessionsToUploadForUser(final long userId) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, DailyStepSessionTables.DailyStepSessionSchema.columns, sb.toString(), new String[] { String.valueOf(userId) }, null), DailyStepSessionTables.DailyStepSessionEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getDailyStepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Mood samples among the ids that pass the common upload filter, queried in parts after
     * removeNulls.
     */
    public List<MoodSampleDb.MoodSampleRecord> getMoodSamplesToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<MoodSampleDb.MoodSampleRecord> list = new ArrayList<MoodSampleDb.MoodSampleRecord>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_MOOD_SAMPLE, MoodSampleDb.Schema.COLUMNS, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), MoodSampleDb.MoodSampleRecord.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMoodSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The mood sample upload filter for all of one user's rows.
     */
    public List<MoodSampleDb.MoodSampleRecord> getMoodSamplesToUploadForUser(final long userId) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_MOOD_SAMPLE, MoodSampleDb.Schema.COLUMNS, sb.toString(), new String[] { String.valueOf(userId) }, null), MoodSampleDb.MoodSampleRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMoodSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Timezone samples among the ids that pass the common upload filter; soft-deleted samples
     * qualify as well, since deleteTimezone sets updatedAtLocal.
     */
    public List<TimezoneSampleSchema.TimezoneSample> getTimezoneSamplesToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<TimezoneSampleSchema.TimezoneSample> list = new ArrayList<TimezoneSampleSchema.TimezoneSample>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), TimezoneSampleSchema.TimezoneSample.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezoneSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The timezone upload filter for all of one user's rows.
     */
    public List<TimezoneSampleSchema.TimezoneSample> getTimezoneSamplesToUploadForUser(final long userId) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_TIMEZONE, TimezoneSampleSchema.TimezoneSampleTable.columns, sb.toString(), new String[] { String.valueOf(userId) }, null), TimezoneSampleSchema.TimezoneSample.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getTimezoneSamplesToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Sleep sessions among the ids that pass the common upload filter, queried in parts after
     * removeNulls.
     */
    public List<SleepSessionTables.SleepSession> getSleepSessionsToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<SleepSessionTables.SleepSession> list = new ArrayList<SleepSessionTables.SleepSession>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionTables.SleepSessionSchema.columns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), SleepSessionTables.SleepSession.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSleepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The sleep session upload filter for all of one user's rows.
     */
    public List<SleepSessionTables.SleepSession> getSleepSessionsToUploadForUser(final long userId) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SLEEP_SESSION, SleepSessionTables.SleepSessionSchema.columns, sb.toString(), new String[] { String.valueOf(userId) }, null), SleepSessionTables.SleepSession.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSleepSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Sport sessions among the ids that pass the common upload filter, read from the sport session
     * URI into run session records.
     */
    public List<RunSessionSchema.RunSessionRecord> getSportSessionsToUpload(final Collection<String> sampleIds) {
        if (sampleIds == null || sampleIds.isEmpty()) {
            return Collections.emptyList();
        }
        SampleUtils.removeNulls(sampleIds);
        final List<RunSessionSchema.RunSessionRecord> list = new ArrayList<RunSessionSchema.RunSessionRecord>();
        final List<List<String>> partitionList = SampleUtils.partitionList(sampleIds, 950);
        try {
            for (final List<String> part : partitionList) {
                final ArrayList<String> selectionArgs = new ArrayList<String>();
                final StringBuilder sb = new StringBuilder();
                sb.append("updatedAtLocal").append(" != ").append(-1);
                sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
                sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
                sb.append(" AND ").append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(part));
                selectionArgs.addAll(part);
                list.addAll(this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SPORT_SESSION, RunSessionSchema.SportSessionTable.columns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null), RunSessionSchema.RunSessionRecord.class));
            }
            return list;
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSportSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * The sport session upload filter for all of one user's rows.
     */
    public List<RunSessionSchema.RunSessionRecord> getSportSessionsToUploadForUser(final long userId) {
        final StringBuilder sb = new StringBuilder();
        sb.append("updatedAtLocal").append(" != ").append(-1);
        sb.append(" AND ").append("isCorrupt").append(" != ").append(1);
        sb.append(" AND ").append("uploadRestriction").append(" != ").append(1);
        sb.append(" AND ").append("userId").append(" =? ");
        try {
            return this.listFromCursor(this.contentResolver.query(SampleFacade.CONTENT_URI_SPORT_SESSION, RunSessionSchema.SportSessionTable.columns, sb.toString(), new String[] { String.valueOf(userId) }, null), RunSessionSchema.RunSessionRecord.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getSportSessionsToUpload", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Sums the steps column of one trace type for a user over the inclusive segment range. All
     * values are written into the raw SQL as numbers; a null type throws inside the try, and the
     * method returns 0.
     */
    public int getStepsByTimeFrame(final long userId, final long startSegment, final long endSegment, final QuantifiedTraceSchema.QuantifiedTraceType quantifiedTraceType) {
        int steps = 0;
        try {
            final Cursor cursor = this.rawQuery("SELECT SUM(steps) AS STEPS FROM QuantifiedTrace WHERE typeId=" + quantifiedTraceType.getCode() + " AND userId= " + userId + String.format(Locale.US, " AND (%s BETWEEN %d AND %d)", "timeSegment", startSegment, endSegment));
            if (cursor != null) {
                cursor.moveToFirst();
                steps = cursor.getInt(cursor.getColumnIndex("STEPS"));
                CursorHelper.closeCursor(cursor);
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getStepsByTimeFrame", ex);
        }
        return steps;
    }

    /**
     * Queries the traces in batches of 100 pairs: 250 pairs give 100, 100 and a final 50; exactly
     * 200 give a final empty batch, which returns an empty list without a query.
     */
    public List<TraceSchema.TraceRecord> getTraces(final Collection<Pair<String, SampleType>> collection) {
        final LinkedList<TraceSchema.TraceRecord> list = new LinkedList<TraceSchema.TraceRecord>();
        final ArrayList<Pair<String, SampleType>> batch = new ArrayList<Pair<String, SampleType>>(100);
        int count = 0;
        for (final Pair<String, SampleType> pair : collection) {
            batch.add(pair);
            if ((++count) % 100 == 0) {
                list.addAll(this.getTracesInternally(batch));
                batch.clear();
            }
        }
        list.addAll(this.getTracesInternally(batch));
        return list;
    }

    private List<TraceSchema.TraceRecord> getTracesInternally(final Collection<Pair<String, SampleType>> collection) {
        if (collection == null || collection.isEmpty()) {
            return Collections.emptyList();
        }
        // Reserves about 90 characters per pair for the statement; trimToSize later releases the
        // unused capacity.
        final int capacity = collection.size() * 90;
        final StringBuilder sb = new StringBuilder(capacity);
        sb.append("SELECT * FROM Trace WHERE ");
        boolean first = true;
        for (final Pair<String, SampleType> pair : collection) {
            if (first) {
                first = false;
            }
            else {
                sb.append(" OR ");
            }
            sb.append("(");
            // Each pair becomes "(sampleId='id' AND type='TYPE')" with single quotes in the id
            // doubled, and the pairs are joined with OR.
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
     * Builds a quoted list of app ids, doubling any single quote, and runs it as a raw IN query; a
     * null or empty collection returns an empty list without a query.
     */
    public List<ApplicationTables.ApplicationEntity> getApplicationSamples(final Collection<String> appIds) {
        if (appIds == null || appIds.isEmpty()) {
            return Collections.emptyList();
        }
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final String appId : appIds) {
            if (first) {
                first = false;
            }
            else {
                sb.append(",");
            }
            sb.append("'").append(String.valueOf(appId).replace("'", "''")).append("'");
        }
        try {
            return this.listFromCursor(this.rawQuery("SELECT *  FROM application WHERE appId IN ( " + sb.toString() + ")"), ApplicationTables.ApplicationEntity.class);
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getApplicationSamples", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Bulk inserts the movement records without transaction commands; a null or empty list writes
     * nothing.
     */
    public void insertMovements(final List<MovementTable.MovementRecord> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ContentValues[] values = new ContentValues[list.size()];
        int index = 0;
        final Iterator<MovementTable.MovementRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            values[index] = iterator.next().toContentValues();
            ++index;
        }
        this.contentResolver.bulkInsert(SampleFacade.CONTENT_URI_MOVEMENT, values);
    }

    /**
     * Returns the movements of one user and sensor within the inclusive time range, optionally of
     * one type, sorted by timestamp. The result is a fixed-size list from Arrays.asList, or the
     * shared empty list when the cursor is null or reading fails.
     */
    public List<MovementTable.MovementRecord> getMovementTraces(final long userId, final long startTime, final long endTime, final MovementTable.MovementKind movementType, final short sensorId) {
        List<MovementTable.MovementRecord> movements = (List<MovementTable.MovementRecord>)Collections.EMPTY_LIST;
        try {
            final ArrayList<String> selectionArgs = new ArrayList<String>();
            final StringBuilder sb = new StringBuilder();
            sb.append("userId").append(" = ?");
            selectionArgs.add(String.valueOf(userId));
            sb.append(" AND ").append("sensorId").append(" = ?");
            selectionArgs.add(String.valueOf(sensorId));
            if (movementType != null) {
                sb.append(" AND ").append("movementType").append(" =?");
                selectionArgs.add(String.valueOf(movementType.getValue()));
            }
            sb.append(" AND (");
            sb.append("timeStamp").append(" BETWEEN ? AND ?");
            sb.append(")");
            selectionArgs.add(String.valueOf(startTime));
            selectionArgs.add(String.valueOf(endTime));
            final Cursor query = this.contentResolver.query(SampleFacade.CONTENT_URI_MOVEMENT, MovementTable.MovementTableSchema.valueColumns, sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), "timeStamp ASC");
            if (query != null) {
                // The array is sized to the cursor's count before reading, and each row fills the
                // next slot.
                final MovementTable.MovementRecord[] records = new MovementTable.MovementRecord[query.getCount()];
                final MovementTable.MovementColumnIndices columnIndices = MovementTable.MovementColumnIndices.fromCursor(query);
                int index = 0;
                while (query.moveToNext()) {
                    records[index] = MovementTable.MovementRecord.fromCursorWithIndices(query, columnIndices);
                    ++index;
                }
                CursorHelper.closeCursor(query);
                movements = Arrays.asList(records);
            }
        }
        catch (Exception ex) {
            Logger.e("SCPM", "getMovementTraces", ex);
        }
        return movements;
    }

    /**
     * Deletes the matching movements in a transaction. Unlike getMovementTraces the type is
     * required: a null movementType throws on getValue and is logged after the rollback.
     */
    public void removeMovements(final long userId, final long startTime, final long endTime, final MovementTable.MovementKind movementType, final short sensorId) {
        try {
            this.beginTransaction();
            this.contentResolver.delete(SampleFacade.CONTENT_URI_MOVEMENT, "userId=? AND sensorId=? AND movementType=? AND timeStamp BETWEEN ? AND ?", new String[] { String.valueOf(userId), String.valueOf(sensorId), String.valueOf(movementType.getValue()), String.valueOf(startTime), String.valueOf(endTime) });
            this.commitTransaction();
        }
        catch (Exception ex) {
            this.rollbackTransaction();
            Logger.e("SCPM", "removeMovement", ex);
        }
    }

    // The data rows reference the relationship inserted just before them via a back reference.
    private void addRelationshipInsertOperations(final ArrayList<ContentProviderOperation> operations, final RelationshipSchema.RelationshipEntity relationship) {
        // Each data insert uses the index of this relationship insert in the whole batch. The
        // batch must therefore only be appended to between building and applyBatch.
        // relationship.items must not be null.
        operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_RELATIONSHIP).withValues(relationship.toContentValues()).build());
        // relationshipIndex is an absolute position in the batch. For example, if the batch already holds 4
        // operations, the relationship goes in at index 4 and every data row takes its
        // relationshipId from result 4.
        final int relationshipIndex = operations.size() - 1;
        for (final DataTables.DataRow dataRow : relationship.items) {
            operations.add(ContentProviderOperation.newInsert(SampleFacade.CONTENT_URI_DATA).withValues(dataRow.toContentValues()).withValueBackReference("relationshipId", relationshipIndex).build());
        }
    }

    /**
     * Rebuilds a daily session's calculation states from the step, sleep and run sessions its
     * stored data rows point to: one state per sample found, holding that sample's current
     * version. Data rows of other types and ids without a stored row produce no state.
     */
    private List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> getDailyValueCalculationStatesFor(final SessionColumns.DailySession dailySession) {
        if (dailySession == null) {
            return Collections.emptyList();
        }
        final List<DailyValueCalculationStateTables.DailyValueCalculationStateEntity> list = new LinkedList<DailyValueCalculationStateTables.DailyValueCalculationStateEntity>();
        final List<DataTables.DataRow> dataRows = this.getDataRowsOf(dailySession.sampleId, SampleType.DAILY_SESSION);
        final Map<SampleType, List<String>> sampleIdsByType = new HashMap<SampleType, List<String>>();
        for (final DataTables.DataRow dataRow : dataRows) {
            List<String> sampleIds = sampleIdsByType.get(dataRow.sampleType);
            if (sampleIds == null) {
                sampleIds = new LinkedList<String>();
                sampleIdsByType.put(dataRow.sampleType, sampleIds);
            }
            sampleIds.add(dataRow.sampleId);
        }
        final Map<String, SampleInfo> infos = new HashMap<String, SampleInfo>();
        // A type with no data rows gives null from the grouping map, which getSampleInfos answers
        // with an empty map.
        infos.putAll(this.getSampleInfos(SampleType.DAILY_STEP_SESSION, sampleIdsByType.get(SampleType.DAILY_STEP_SESSION)));
        infos.putAll(this.getSampleInfos(SampleType.SLEEP_SESSION, sampleIdsByType.get(SampleType.SLEEP_SESSION)));
        infos.putAll(this.getSampleInfos(SampleType.RUN_SESSION, sampleIdsByType.get(SampleType.RUN_SESSION)));
        for (final SampleInfo sampleInfo : infos.values()) {
            final DailyValueCalculationStateTables.DailyValueCalculationStateEntity state = new DailyValueCalculationStateTables.DailyValueCalculationStateEntity();
            state.dailySessionSampleId = dailySession.sampleId;
            state.sampleType = sampleInfo.getType();
            state.sampleId = sampleInfo.getSampleId();
            state.version = sampleInfo.getVersion();
            list.add(state);
        }
        return list;
    }

    /**
     * Reads all data rows of the relationships owned by one sample through a raw join, with the
     * sample id quoted and single quotes doubled; a null cursor gives an empty list.
     */
    private List<DataTables.DataRow> getDataRowsOf(final String sampleId, final SampleType sampleType) {
        final LinkedList<DataTables.DataRow> list = new LinkedList<DataTables.DataRow>();
        final StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append("Data").append(".*");
        sb.append(" FROM ").append("Data");
        sb.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Data").append(".").append("relationshipId").append("=").append("Relationship").append(".").append("_id");
        sb.append(" WHERE ");
        sb.append("Relationship").append(".").append("sampleId").append("='").append(String.valueOf(sampleId).replace("'", "''")).append("'");
        sb.append(" AND ");
        sb.append("Relationship").append(".").append("sampleType").append("='").append(sampleType.asString()).append("'");
        final Cursor cursor = this.rawQuery(sb.toString());
        if (cursor == null) {
            return list;
        }
        final DataTables.DataColumnIndexes columnIndexes = DataTables.DataColumnIndexes.fromCursor(cursor);
        while (cursor.moveToNext()) {
            list.add(DataTables.DataRow.fromCursor(cursor, columnIndexes));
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
        // getDailySessionForDate already returns null on failure, so a failed query and a missing
        // day both give an empty list.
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
        // Answers with trace versions per sample from getTraceInfos, not with the per-type lookup
        // of the two-argument overload.
        return this.getTraceInfos(sampleIds);
    }

    @Override
    public void markSampleSynced(final SampleInfo sampleInfo) {
        // A null info is ignored; otherwise the single sample goes through setUploaded.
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
            // storeResources rethrows after its rollback, so any failure becomes false here once
            // it is logged.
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
        // An info without a sample id is ignored.
        if (sampleInfo != null && sampleInfo.getSampleId() != null) {
            this.setCorrupt(sampleInfo);
        }
    }

    @Override
    public Map<String, SampleInfo> getSamplesByIds(final List<String> ids) {
        // Queries every stored type with the same ids and merges the results; an id found under
        // two types keeps the entry of the type later in STORED_TYPES.
        final Map<String, SampleInfo> result = new HashMap<String, SampleInfo>();
        for (final SampleType sampleType : STORED_TYPES) {
            result.putAll(this.getSampleInfos(sampleType, ids));
        }
        return result;
    }

    // endregion

    enum WriteMode
    {
        /**
         * Selects which branch of the switch in each store...Resources method runs for one pass
         * over the resources.
         */
        CREATE, 
        UPDATE, 
        DELETE;
    }
}
