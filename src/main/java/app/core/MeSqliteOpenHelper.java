/*
 * Opens and migrates the local SQLite database "me_db" at schema version 17, and records the
 * version it reached in default shared preferences under "SqliteOpenHelperFromVersion". onCreate
 * runs the collected table, index and data statements in one transaction and then hands the
 * database to VersioningContentProviderManager. onUpgrade runs the numbered steps from the old
 * version onward in one transaction, lets the versioning manager upgrade, runs a post-step for
 * version 4 in a second transaction, then saves the version and sends a local broadcast. The steps
 * reshape legacy tables into sample tables linked through Relationship and Data rows: a daily
 * session's sampleId appears in Relationship.sampleId, Data.relationshipId points at that
 * Relationship _id, and Data.sampleId names the linked sample or application. Many steps end by
 * setting recalculate=1 on the DailySession rows reached through that join.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.me.contentProvider.trace.schema.RemoteQuantifiedTraceSchema;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;

import app.core.ApplicationTables.ApplicationSchema;
import app.core.ApplicationTables.ApplicationEntity;
import app.core.SessionColumns.DailySession;
import app.core.SessionColumns.DailySessionTable;
import app.core.DailyStepSessionTables.DailyStepSessionEntity;
import app.core.DailyStepSessionTables.DailyStepSessionSchema;
import app.core.DailyValueCalculationStateTables.DailyValueCalculationStateSchema;
import app.core.DataTables.DataRow;
import app.core.DataTables.DataSchema;
import app.core.DreamTable.DreamTableSchema;
import app.core.LegacyCounters.CounterRow;
import app.core.MeasurementTable.MeasurementRecord;
import app.core.MeasurementTable.MeasurementType;
import app.core.MoodSampleDb.MoodSampleRecord;
import app.core.MovementTable.MovementTableSchema;
import app.core.MovementTable.MovementKind;
import app.core.QuantifiedTraceSchema.QuantifiedTraceTable;
import app.core.QuantifiedTraceSchema.QuantifiedTraceType;
import app.core.SleepSessionTables.SleepSession;
import app.core.SleepSessionTables.SleepSessionSchema;
import app.core.RunSessionSchema.SportSessionTable;
import app.core.TimezoneSampleSchema.TimezoneSampleTable;
import app.core.TimezoneSampleSchema.TimezoneSample;
import app.core.TraceSchema.TraceRecord;
import app.core.TraceSchema.TraceTable;
import app.core.TraceVersionTables.TraceVersionSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Besides the open, create and upgrade callbacks, the helper keeps the reached schema version in
 * default shared preferences, so needsMigration can answer from the file and the preference alone.
 */
@Instrumented
public class MeSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * These statement lists are shared by all instances. onCreate appends each builder's output to
     * them and never clears them, so their content stays for the life of the process.
     */
    private static final List<String> tableStatements = new LinkedList<>();
    private static final List<String> indexStatements = new LinkedList<>();
    private static final List<String> dataStatements = new LinkedList<>();
    /**
     * This value is passed to SQLiteOpenHelper and written to preferences by saveCurrentVersion.
     * Raising it makes the framework call onUpgrade with the old number as fromVersion, so a new
     * migration step needs a matching case there.
     */
    private static final int DATABASE_VERSION = 17;
    /**
     * The application context taken in the constructor. It is used for preferences, the versioning
     * manager, the application record and the migration-finished broadcast.
     */
    private final Context appContext;

    public MeSqliteOpenHelper(Context context) {
        // The file name must match the one needsMigration checks with getDatabasePath, or that
        // check looks at the wrong file.
        super(context, "me_db", null, DATABASE_VERSION);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns true only when version a is strictly greater than b. Any suffix from the first "@"
     * is cut off, the rest is trimmed and split on dots, and components are compared as integers
     * from left to right; the first difference decides. If all shared components match, a longer a
     * wins, while a shorter or equal one does not. Examples: "1.10" vs "1.9" gives true because 10
     * > 9; "1.2.1@x" vs "1.2" gives true; "1.2" vs "1.2.0" gives false. A non-numeric component
     * makes Integer.parseInt throw NumberFormatException.
     */
    static boolean isVersionNewer(String a, String b) {
        int index = a.indexOf("@");
        if (index != -1) {
            a = a.substring(0, index);
        }

        index = b.indexOf("@");
        if (index != -1) {
            b = b.substring(0, index);
        }

        String[] aComponents = a.trim().split("\\.");
        String[] bComponents = b.trim().split("\\.");
        int aComponentsLength = aComponents.length;
        int bComponentsLength = bComponents.length;
        int maxLength = Math.max(aComponentsLength, bComponentsLength);
        for (int i = 0; i < maxLength; i++) {
            if (i >= aComponentsLength && i >= bComponentsLength) {
                break;
            }
            // Here a has run out of components while b still has some, so a is not newer.
            if (i >= aComponentsLength && i < bComponentsLength) {
                break;
            }
            // Here b has run out first with all shared components equal, so the extra component
            // makes a newer.
            if (i < aComponentsLength && i >= bComponentsLength) {
                return true;
            }

            int a_current_version = Integer.parseInt(aComponents[i]);
            int b_current_version = Integer.parseInt(bComponents[i]);
            if (a_current_version > b_current_version) {
                return true;
            } else if (a_current_version < b_current_version) {
                break;
            }
        }

        return false;
    }

    /**
     * Sums, in milliseconds, the lengths of all rows whose sleepPhase maps to exactly the given
     * stage. Phase bounds count as seconds, the same unit convertToEventTraceJson assumes, so each
     * difference is multiplied by 1000. Example: deep phases 60–360 and 900–1200 give (300 + 300)
     * * 1000 = 600000. A null or empty list gives 0. Motionless rows are not added to deep sleep
     * here, unlike in toSleepTransition.
     */
    public static final int sumStageDuration(List<LegacySleepRows.SleepRow> rows, SleepStage stage) {
        if (rows == null || rows.isEmpty()) {
            return 0;
        }

        int result = 0;
        for (LegacySleepRows.SleepRow row : rows) {
            SleepStage rowStage = SleepStage.fromValue(row.sleepPhase);
            if (rowStage == stage) {
                // The 1000L factor makes the product a long before the sum is cast back to int.
                result = (int) (result + 1000L * (row.endTimestamp - row.startTimestamp));
            }
        }

        return result;
    }

    /**
     * Checks if the MeSqliteOpenHelper needs migration.
     *
     * @param context a context
     * @return returns true if the database exists and its stored version is lower than the current one
     */
    public static boolean needsMigration(Context context) {
        // Both conditions are needed. A missing file means the framework will call onCreate
        // instead of onUpgrade, so no migration is pending.
        return context.getDatabasePath("me_db").exists() && getStoredVersion(context) < DATABASE_VERSION;
    }

    private static int getStoredVersion(Context appContext) {
        // Reads the version written by saveCurrentVersion. When the key is missing the default is
        // 16, so an existing file without the preference counts as needing migration.
        return PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext()).getInt("SqliteOpenHelperFromVersion", 16);
    }

    /**
     * Maps a legacy stage to a trace transition: light to lightSleep, deep and motionless both to
     * deepSleep, awake to awake, and any other stage to null. A null stage makes the enum switch
     * throw NullPointerException, which convertToEventTraceJson catches.
     */
    private static SleepEventTraceElement.SleepTransition toSleepTransition(SleepStage sleepState) {
        switch (sleepState) {
            case RTSleepStageLightSleep:
                return SleepEventTraceElement.SleepTransition.lightSleep;
            case RTSleepStageDeepSleep:
            case RTSleepStageMotionLess:
                return SleepEventTraceElement.SleepTransition.deepSleep;
            case RTSleepStageAwake:
                return SleepEventTraceElement.SleepTransition.awake;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        tableStatements.addAll(createTableStatements());
        indexStatements.addAll(createIndexStatements());
        dataStatements.addAll(createDataStatements());

        db.beginTransaction();

        for (String createTableStatement : tableStatements) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createTableStatement);
            } else {
                SQLiteInstrumentation.execSQL(db, createTableStatement);
            }
        }
        for (String createIndexStatement : indexStatements) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createIndexStatement);
            } else {
                SQLiteInstrumentation.execSQL(db, createIndexStatement);
            }
        }
        for (String createDataStatement : dataStatements) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createDataStatement);
            } else {
                SQLiteInstrumentation.execSQL(db, createDataStatement);
            }
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("PRAGMA foreign_keys = ON;");
        } else {
            SQLiteInstrumentation.execSQL(db, "PRAGMA foreign_keys = ON;");
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // A fresh database needs no migration, so the stored version is set to DATABASE_VERSION
        // straight after the transaction ends.
        saveCurrentVersion(appContext);

        // The versioning manager receives the same open database after the version has been saved.
        VersioningContentProviderManager.getInstance(appContext)
                .onCreate(db, FacadeUtils.getFacades(appContext));
    }

    /**
     * Migrates from fromVersion to DATABASE_VERSION in three phases: the numbered steps in one
     * transaction, then the versioning manager's own upgrade, then a post-step for version 4 in a
     * second transaction. If a step throws, the transaction is ended without success and the
     * exception leaves the method, so the version is not saved and no broadcast is sent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        Logger.debug("MeSQLiteOpenHelper", "onUpgrade: " + fromVersion + ", to: " + toVersion);
        db.beginTransaction();
        try {
            // The cases have no break, so execution enters at fromVersion and falls through every
            // later case. Upgrading from 5 enters the bodies for 5, 6, 7/8, 9, 10, 11, 12 and 13
            // in that order, with the call under 12 guarded further. Versions 14 to 16 match no
            // case and skip this phase.
            switch (fromVersion) {
                case 1: {
                    addCalendarFields(db);
                }
                case 2: {
                    addBmrColumn(db);
                }
                case 3: {
                    removeDuplicateDailySessions(db);
                }
                case 4: {
                    dropDeviceAndUserTables(db);
                }
                case 5: {
                    renameSamplesAndAddColumns(db);
                }
                case 6: {
                    assignMissingSampleIds(db);
                }
                // Versions 7 and 8 share one step.
                case 7:
                case 8: {
                    updateSyncTimestamps(db);
                }
                case 9: {
                    addSleepSourceColumns(db);
                }
                case 10: {
                    createSleepSessionRelationships(db);
                }
                case 11: {
                    assignSleepSampleIds(db);
                }
                case 12: {
                    // Inside the fall-through, this guard limits duplicate sleep removal to
                    // databases upgraded directly from 12. From earlier versions the case body is
                    // entered but the call is skipped.
                    if (fromVersion == 12) {
                        removeDuplicateSleepSessions(db);
                    }
                }
                case 13: {
                    recalculateDailySessions(db);
                }
            }
            // The first phase is marked successful only after every selected step has returned;
            // endTransaction in finally then closes it.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // This runs between the two transactions, after the numbered steps' transaction has ended.
        VersioningContentProviderManager.getInstance(appContext)
                .onUpgrade(db, FacadeUtils.getFacades(appContext));

        db.beginTransaction();
        try {
            // Only fromVersion 4 has a step here, and it runs after the versioning manager's
            // upgrade. Every other version passes through with an empty transaction.
            switch (fromVersion) {
                case 4: {
                    migrateDeviceToken(db);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // The version is saved and the broadcast sent only after both phases finish without an
        // exception. Receivers registered with LocalBroadcastManager for this action learn that
        // the migration is over.
        saveCurrentVersion(appContext);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("SqliteOpenHelper.Migration.Finished"));
    }

    /**
     * Reports whether exactly one table in sqlite_master has a name matching table. The name is
     * spliced into a LIKE pattern, so matching ignores ASCII case and any "%" or "_" in the
     * argument acts as a wildcard; two or more matches give false. A null cursor also gives false,
     * and the cursor is closed on every path.
     */
    public boolean tableExists(SQLiteDatabase database, String table) {
        Cursor cursor = null;
        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name like '" + table + "'";
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, sql, null);
            }

            if (cursor == null) {
                return false;
            }

            return cursor.getCount() == 1;
        } finally {
            CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * Marks DailySession rows for recalculation when their sample links look incomplete, deletes
     * Data rows without a sampleId, then clears the corrupt flags. The first subquery picks
     * sessions for which the LEFT JOINs through Relationship to Data reach no Data row with a
     * sampleId. The second keeps only joined rows whose relationship is SAMPLES and whose Data
     * sampleType is a daily step session or a timezone sample, counts them per session and picks
     * sessions with a count below 2.
     */
    private void recalculateDailySessions(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();
        query.append("UPDATE ").append("DailySession");
        query.append(" SET ").append("recalculate").append("=1");
        query.append(" WHERE ").append("sampleId").append(" IN (");

        query.append("SELECT ").append("DailySession").append(".").append("sampleId");
        query.append(" FROM ").append("DailySession");
        query.append(" LEFT JOIN ").append("Relationship").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
        query.append(" LEFT JOIN ").append("Data").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        query.append(" WHERE ").append("Data").append(".").append("sampleId").append(" IS NULL");

        query.append(")");
        query.append(" OR ").append("sampleId").append(" IN (");
        query.append("SELECT ").append("sampleId").append(" FROM (");
        // Example: a session linked to one step session but no timezone sample keeps one joined
        // row, so COUNT is 1 and it is marked. A session with one of each has COUNT 2 and is left
        // alone. A session with no matching row at all drops out of this grouping.
        query.append("SELECT COUNT(").append("Data").append(".").append("_id").append(")").append(" AS COUNT,").append("DailySession").append(".").append("sampleId").append(" AS ").append("sampleId").append(", *");
        query.append(" FROM ").append("DailySession");
        query.append(" LEFT JOIN ").append("Relationship").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
        query.append(" LEFT JOIN ").append("Data").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        query.append(" WHERE ").append("Relationship").append(".").append("relationshipType").append("=").append("'").append(RelationshipType.SAMPLES.asString()).append("'");
        query.append(" AND ");
        query.append("(")
                .append("Data").append(".").append("sampleType").append("=").append("'").append(SampleType.DAILY_STEP_SESSION.asString()).append("'")
                .append(" OR ").append("Data").append(".").append("sampleType").append("=").append("'").append(SampleType.TIMEZONE_SAMPLE.asString()).append("'")
                .append(")");

        query.append(" GROUP BY ").append("DailySession").append(".").append("sampleId");
        query.append(")");
        query.append(" WHERE COUNT < 2");
        query.append(")");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(query.toString());
        } else {
            SQLiteInstrumentation.execSQL(db, query.toString());
        }

        // The update above runs first, while Data rows with a null sampleId still make their
        // sessions match the IS NULL test; only then are those rows deleted.
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("Data", "sampleId is null", null);
        } else {
            SQLiteInstrumentation.delete(db, "Data", "sampleId is null", null);
        }

        //reset the corrupt flags and mark the affected daily sessions for recalculation
        resetCorruptFlags(db);
    }

    /**
     * For each of five sample tables, the daily sessions linked to corrupt samples are marked
     * first and the flag is cleared afterwards. Swapped, recalculateSessionsForTable would find no
     * rows with isCorrupt=1. All reset rows share one currentTime. Corrupt DailySession rows are
     * cleared last, with the same time and recalculate=1, but unlike the samples their version is
     * not raised.
     */
    private void resetCorruptFlags(SQLiteDatabase db) {
        long currentTime = System.currentTimeMillis();

        recalculateSessionsForTable(db, "DailyStepSession", "sampleId", "isCorrupt");
        resetCorruptedSamples(db, "DailyStepSession", "isCorrupt", "updatedAtLocal", currentTime, "version");

        recalculateSessionsForTable(db, "TimezoneSample", "sampleId", "isCorrupt");
        resetCorruptedSamples(db, "TimezoneSample", "isCorrupt", "updatedAtLocal", currentTime, "version");

        recalculateSessionsForTable(db, "MoodSample", "sampleId", "isCorrupt");
        resetCorruptedSamples(db, "MoodSample", "isCorrupt", "updatedAtLocal", currentTime, "version");

        recalculateSessionsForTable(db, "SportSession", "sampleId", "isCorrupt");
        resetCorruptedSamples(db, "SportSession", "isCorrupt", "updatedAtLocal", currentTime, "version");

        recalculateSessionsForTable(db, "SleepSession", "sampleId", "isCorrupt");
        resetCorruptedSamples(db, "SleepSession", "isCorrupt", "updatedAtLocal", currentTime, "version");

        ContentValues values = new ContentValues();
        values.put("isCorrupt", 0);
        values.put("updatedAtLocal", currentTime);
        values.put("recalculate", 1);

        // The flag is bound as the string "1"; SQLite applies the column's INTEGER affinity in the
        // comparison, so it matches a stored 1.
        String[] args = new String[]{"1"};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("DailySession", values, "isCorrupt=?", args);
        } else {
            SQLiteInstrumentation.update(db, "DailySession", values, "isCorrupt=?", args);
        }
    }

    /**
     * Builds UPDATE <table> SET <isCorrupt>=0, <updatedAtLocal>=<time>, <version>=<version>+1
     * WHERE <isCorrupt>=1, with the column names spliced in as given. Example: a corrupt row at
     * version 3 leaves with version 4, flag 0 and updatedAtLocal equal to currentTime. Rows
     * already at 0 are untouched.
     */
    private void resetCorruptedSamples(SQLiteDatabase db, String table, String isCorrupt, String updatedAtLocal, long currentTime, String version) {
        StringBuilder query = new StringBuilder();
        query.append("UPDATE ").append(table);
        query.append(" SET ").append(isCorrupt).append("=0");
        query.append(", ").append(updatedAtLocal).append("=").append(currentTime);
        query.append(", ").append(version).append("=").append(version).append("+1");
        query.append(" WHERE ").append(isCorrupt).append("=1");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(query.toString());
        } else {
            SQLiteInstrumentation.execSQL(db, query.toString());
        }
    }

    /**
     * Sets recalculate=1 on every daily session linked to a corrupt row of table. The join follows
     * table.sampleId to Data.sampleId, Data.relationshipId to Relationship._id, and
     * Relationship.sampleId to DailySession.sampleId. A session is reached only when a
     * Relationship row owned by it has a Data row naming the sample. The table and column names
     * are spliced into the SQL unquoted.
     */
    private void recalculateSessionsForTable(SQLiteDatabase db, String table, String sampleId, String isCorrupt) {
        StringBuilder query = new StringBuilder();

        query.append("UPDATE ").append("DailySession");
        query.append(" SET ").append("recalculate").append("=1");
        query.append(" WHERE ").append("sampleId").append(" IN (");

        query.append("SELECT ");
        query.append("DailySession").append(".").append("sampleId");
        query.append(" FROM ").append(table);
        query.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId").append("=").append(table).append(".").append(sampleId);
        query.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        query.append(" INNER JOIN ").append("DailySession").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
        query.append(" WHERE ").append(table).append(".").append(isCorrupt).append("=1");
        query.append(")");

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(query.toString());
        } else {
            SQLiteInstrumentation.execSQL(db, query.toString());
        }
    }

    /**
     * Deletes duplicate sleep sessions that share a start time, then rebuilds movement types and
     * marks daily sessions from a cutoff onward. The cutoff is the start of the day three days
     * before a fixed calendar date, in milliseconds.
     */
    private void removeDuplicateSleepSessions(SQLiteDatabase db) {
        Cursor c = null;

        CalendarDate windowStart = new CalendarDate(20, 7, 2016);
        windowStart.minusDays(3);
        final long startTime = windowStart.startOfDayMillis();

        // Selects every row, manual or not, whose startTimestamp occurs more than once among
        // non-manual rows starting after the cutoff. Example: two non-manual rows and one manual
        // row starting at T all come back, since the outer SELECT does not filter isManual. A lone
        // non-manual row at T does not come back.
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ").append("SleepSession");
        query.append(" WHERE ").append("startTimestamp").append(" IN (");
        query.append("SELECT ").append("startTimestamp").append(" FROM (");
        query.append("SELECT COUNT(*) AS COUNT, * FROM ").append("SleepSession");
        query.append(" WHERE ").append("isManual").append("=0");
        // startTime is appended as a number literal, so the comparison is numeric.
        query.append(" AND ").append("startTimestamp").append(">").append(startTime);
        query.append(" GROUP BY ").append("startTimestamp").append(" HAVING COUNT >1");
        query.append(")");
        query.append(")");

        String selectStatement = query.toString();

        if (!(db instanceof SQLiteDatabase)) {
            c = db.rawQuery(selectStatement, null);
        } else {
            c = SQLiteInstrumentation.rawQuery(db, selectStatement, null);
        }

        // Groups the rows by start time; each list then holds one set of duplicates in cursor
        // order.
        Map<Long, List<SleepSession>> duplicates = new HashMap<>();
        while (c.moveToNext()) {
            SleepSession duplicate = SleepSession.fromCursor(c);
            List<SleepSession> startTimestamps = duplicates.get(duplicate.startTimestamp);
            if (startTimestamps == null) {
                startTimestamps = new LinkedList<>();
                duplicates.put(duplicate.startTimestamp, startTimestamps);
            }
            startTimestamps.add(duplicate);
        }

        // The cursor is closed before any delete runs.
        CursorHelper.closeCursor(c);

        // Within a group, a row counts as old and is queued for deletion when it starts before the
        // cutoff or is still open (endTimestamp of Long.MAX_VALUE); any other row counts as
        // current. Example: two open rows and one closed row at T delete both open rows and keep
        // the closed one.
        for (Map.Entry<Long, List<SleepSession>> duplicate : duplicates.entrySet()) {
            boolean hasCurrentData = false;
            List<String> oldDataDuplicates = new ArrayList<>(duplicate.getValue().size());
            for (SleepSession sleepSession : duplicate.getValue()) {
                if (sleepSession.startTimestamp < startTime || sleepSession.endTimestamp == Long.MAX_VALUE) {
                    oldDataDuplicates.add(sleepSession.sampleId);
                } else {
                    hasCurrentData = true;
                }
            }

            // Example: with three open rows at T and no closed one, the first row read is spared
            // and the other two are deleted.
            if (!hasCurrentData) {
                //only old data is available, keep at least one
                oldDataDuplicates.remove(0);
            }

            String sampleIdColumn = "sampleId";
            // The placeholder group built from the ids is bound to whereArgs in the same order.
            String whereIN = sampleIdColumn + " IN " + SampleUtils.buildPlaceholders(oldDataDuplicates);

            final String[] whereArgs = oldDataDuplicates.toArray(new String[oldDataDuplicates.size()]);
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("SleepSession", whereIN, whereArgs);
            } else {
                SQLiteInstrumentation.delete(db, "SleepSession", whereIN, whereArgs);
            }
        }
        duplicates.clear();

        //@formatter:off
        String[] columns = SleepSessionSchema.columns;
        // Reads the sleep sessions that start at or after the cutoff once the duplicates are gone;
        // they decide which movements become sleep below.
        String where = "startTimestamp>=?";
        String[] selectionArgs = new String[]{String.valueOf(startTime)};
        //@formatter:on

        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("SleepSession", columns, where, selectionArgs, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "SleepSession", columns, where, selectionArgs, null, null, null);
        }

        final List<SleepSession> sleeps = new ArrayList<SleepSession>(c.getCount());
        while (c.moveToNext()) {
            sleeps.add(SleepSession.fromCursor(c));
        }

        CursorHelper.closeCursor(c);

        // Every movement from the cutoff on is reset to STEP before the sleep ranges are applied.
        // Movements that lay only inside a deleted duplicate therefore end up as steps.
        ContentValues values = new ContentValues();
        values.put("movementType", MovementKind.STEP.getValue());
        String[] whereArgs = new String[]{String.valueOf(startTime)};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("Movement", values, "timeStamp>=?", whereArgs);
        } else {
            SQLiteInstrumentation.update(db, "Movement", values, "timeStamp>=?", whereArgs);
        }

        values.clear();
        values.put("movementType", MovementKind.SLEEP.getValue());
        // Each remaining sleep marks the movements between its start and end, both inclusive, as
        // SLEEP. An open sleep with end Long.MAX_VALUE covers every later movement.
        for (SleepSession sleep : sleeps) {
            whereArgs = new String[]{String.valueOf(sleep.startTimestamp), String.valueOf(sleep.endTimestamp)};
            final String where1 = "timeStamp>=? AND timeStamp<=?";
            if (!(db instanceof SQLiteDatabase)) {
                db.update("Movement", values, where1, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, "Movement", values, where1, whereArgs);
            }
        }
        values.clear();

        // Daily sessions from the cutoff onward are marked for recalculation, since the movements
        // and sleeps in that range were rewritten above.
        values.put("recalculate", 1);
        whereArgs = new String[]{String.valueOf(startTime)};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("DailySession", values, "startTimestamp>=?", whereArgs);
        } else {
            SQLiteInstrumentation.update(db, "DailySession", values, "startTimestamp>=?", whereArgs);
        }
    }

    /**
     * Finds automatic sleep sessions marked calculated whose four duration columns are all zero.
     * Any of them without a sampleId gets a new UUID, all of them have calculated cleared, and the
     * daily sessions linked to them are marked for recalculation. It returns early when no row
     * matches, and the cursor is closed in finally on every path, including an exception.
     */
    private void assignSleepSampleIds(SQLiteDatabase db) {
        String tableName = "SleepSession";
        String idColumn = "_id";
        String sampleIdColumn = "sampleId";
        String isManualColumn = "isManual";
        String calculatedColumn = "calculated";
        String durationToSleepColumn = "durationToSleep";
        String wakeDurationColumn = "wakeDuration";
        String lightSleepDurationColumn = "lightSleepDuration";
        String deepSleepDurationColumn = "deepSleepDuration";

        List<String> updatedSampleIds;
        Cursor c = null;
        long currentTimestamp = System.currentTimeMillis();
        try {
            String[] columns = new String[]{idColumn, sampleIdColumn};
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(isManualColumn).append("=0")
                    .append(" AND ").append(calculatedColumn).append("=1")
                    .append(" AND ").append(durationToSleepColumn).append("=0")
                    .append(" AND ").append(wakeDurationColumn).append("=0")
                    .append(" AND ").append(lightSleepDurationColumn).append("=0")
                    .append(" AND ").append(deepSleepDurationColumn).append("=0");
            String where = whereClause.toString();
            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(tableName, columns, where, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query(db, tableName, columns, where, null, null, null, null);
            }

            // A null cursor leads to an empty id list and the early return below.
            if (c != null) {
                updatedSampleIds = new ArrayList<>(c.getCount());
                int idColumnIndex = c.getColumnIndex(idColumn);
                int sampleIdColumnIndex = c.getColumnIndex(sampleIdColumn);

                ContentValues values = new ContentValues();
                while (c.moveToNext()) {
                    String sampleId = c.getString(sampleIdColumnIndex);

                    // Rows lacking a sampleId get one here, with updatedAtLocal set. The new id is
                    // also collected, so the later IN lists reach the row.
                    if (sampleId == null) {
                        sampleId = SampleUtils.generateUuid();
                        long rowId = c.getLong(idColumnIndex);
                        values.clear();
                        values.put(sampleIdColumn, sampleId);
                        values.put("updatedAtLocal", currentTimestamp);
                        String whereClauseRow = idColumn + "=?";
                        String[] whereArgs = new String[]{String.valueOf(rowId)};
                        if (!(db instanceof SQLiteDatabase)) {
                            db.update(tableName, values, whereClauseRow, whereArgs);
                        } else {
                            SQLiteInstrumentation.update(db, tableName, values, whereClauseRow, whereArgs);
                        }
                    }

                    updatedSampleIds.add(sampleId);
                }
                CursorHelper.closeCursor(c);
                c = null;
            } else {
                updatedSampleIds = Collections.emptyList();
            }

            if (updatedSampleIds.isEmpty()) {
                return;
            }

            // calculated is set back to 0 for all collected ids, whether or not they received a
            // new id above.
            ContentValues values = new ContentValues();
            values.put(calculatedColumn, 0);

            String sampleIds = SampleUtils.buildPlaceholders(updatedSampleIds);
            whereClause = new StringBuilder();
            whereClause.append(sampleIdColumn).append(" in ").append(sampleIds);

            String[] whereArgs = updatedSampleIds.toArray(new String[updatedSampleIds.size()]);
            if (!(db instanceof SQLiteDatabase)) {
                db.update(tableName, values, whereClause.toString(), whereArgs);
            } else {
                SQLiteInstrumentation.update(db, tableName, values, whereClause.toString(), whereArgs);
            }

            // Finds the daily sessions linked to these sleeps through Data and Relationship,
            // reusing the placeholder group and the arguments of the update above.
            StringBuilder recalulateQuery = new StringBuilder();
            recalulateQuery.append("SELECT ").append("DailySession").append(".").append("sampleId");
            recalulateQuery.append(" FROM ").append(tableName);
            recalulateQuery.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId").append("=").append(tableName).append(".").append(sampleIdColumn);
            recalulateQuery.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
            recalulateQuery.append(" INNER JOIN ").append("DailySession").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
            recalulateQuery.append(" WHERE ").append(tableName).append(".").append(sampleIdColumn).append(" IN ").append(sampleIds);
            String selectQuery = recalulateQuery.toString();

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(selectQuery, whereArgs);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, whereArgs);
            }

            if (c != null) {
                List<String> dailySessionsToRecalculate = new ArrayList<>(c.getCount());
                // The result column is read by the plain name sampleId, which the SELECT produces
                // from DailySession.sampleId.
                int columnIndex = c.getColumnIndex("sampleId");
                while (c.moveToNext()) {
                    dailySessionsToRecalculate.add(c.getString(columnIndex));
                }

                CursorHelper.closeCursor(c);
                c = null;

                values.clear();
                values.put("recalculate", 1);
                whereClause = new StringBuilder();
                whereClause.append("sampleId").append(" in ").append(SampleUtils.buildPlaceholders(dailySessionsToRecalculate));
                whereArgs = dailySessionsToRecalculate.toArray(new String[dailySessionsToRecalculate.size()]);

                if (!(db instanceof SQLiteDatabase)) {
                    db.update("DailySession", values, whereClause.toString(), whereArgs);
                } else {
                    SQLiteInstrumentation.update(db, "DailySession", values, whereClause.toString(), whereArgs);
                }
            }
        } finally {
            CursorHelper.closeCursor(c);
        }
    }

    /**
     * Links every sleep session that lacks a CREATION_APPLICATION relationship to the newest
     * application record with the fixed package key. It then clears calculated on those sleeps and
     * marks their daily sessions for recalculation. It returns without changes when no application
     * record exists or when every sleep already has such a relationship.
     */
    private void createSleepSessionRelationships(SQLiteDatabase db) {
        String tableName = "SleepSession";
        String relationshipTableName = "Relationship";
        ApplicationEntity appSample = getApplicationRecord(db, "com.dradatro.android.me.lite");
        if (appSample == null) {
            return;
        }

        String sampleIdColumn = "sampleId";
        Cursor c = null;
        List<String> sleepSampleIds;
        try {
            String[] projection = {sampleIdColumn};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(tableName, projection, null, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
            }

            if (c != null) {
                sleepSampleIds = new ArrayList<>(c.getCount());
                int columnIndex = c.getColumnIndex(sampleIdColumn);
                while (c.moveToNext()) {
                    sleepSampleIds.add(c.getString(columnIndex));
                }
                CursorHelper.closeCursor(c);
                c = null;
            } else {
                sleepSampleIds = Collections.emptyList();
            }

            // Collects the sampleIds that already have a creation-application relationship for a
            // sleep session. Each sleep's id is looked up in this list with contains, a linear
            // scan per sleep.
            List<String> sleepRelationshipIds;
            String relationshipSampleIdColumn = "sampleId";
            String relationshipSampleTypeColumn = "sampleType";
            String relationshipTypeColumn = "relationshipType";

            projection = new String[]{relationshipSampleIdColumn};
            String selection = relationshipSampleTypeColumn + "=? AND " + relationshipTypeColumn + "=?";
            String[] selectionArgs = new String[]{SampleType.SLEEP_SESSION.asString(), RelationshipType.CREATION_APPLICATION.asString()};
            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(relationshipTableName, projection, selection, selectionArgs, null, null, null);
            } else {
                c = SQLiteInstrumentation.query(db, relationshipTableName, projection, selection, selectionArgs, null, null, null);
            }

            if (c != null) {
                sleepRelationshipIds = new ArrayList<>(c.getCount());
                int columnIndex = c.getColumnIndex(relationshipSampleIdColumn);
                while (c.moveToNext()) {
                    sleepRelationshipIds.add(c.getString(columnIndex));
                }
                CursorHelper.closeCursor(c);
                c = null;
            } else {
                sleepRelationshipIds = Collections.emptyList();
            }


            // Example: with sleeps A, B and C and only B already linked, links are inserted for A
            // and C, and only A and C are updated and used in the queries below.
            List<String> updatedRelationShipIds = new LinkedList<>();
            for (String sleepId : sleepSampleIds) {
                if (sleepRelationshipIds.contains(sleepId)) {
                    continue;
                }

                insertRelationship(db, sleepId, SampleType.SLEEP_SESSION, appSample);
                updatedRelationShipIds.add(sleepId);
            }

            if (updatedRelationShipIds.isEmpty()) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("calculated", 0);

            String sampleIds = SampleUtils.buildPlaceholders(updatedRelationShipIds);
            String whereClause = sampleIdColumn + " in " + sampleIds;

            String[] whereArgs = updatedRelationShipIds.toArray(new String[updatedRelationShipIds.size()]);
            if (!(db instanceof SQLiteDatabase)) {
                db.update(tableName, values, whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, tableName, values, whereClause, whereArgs);
            }

            // This is the same join as in assignSleepSampleIds: sleep sampleId to Data, Data to
            // Relationship, and Relationship to the owning DailySession.
            StringBuilder recalulateQuery = new StringBuilder();
            recalulateQuery.append("SELECT ").append("DailySession").append(".").append("sampleId");
            recalulateQuery.append(" FROM ").append(tableName);
            recalulateQuery.append(" INNER JOIN ").append("Data").append(" ON ").append("Data").append(".").append("sampleId").append("=").append(tableName).append(".").append(sampleIdColumn);
            recalulateQuery.append(" INNER JOIN ").append("Relationship").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
            recalulateQuery.append(" INNER JOIN ").append("DailySession").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
            recalulateQuery.append(" WHERE ").append(tableName).append(".").append(sampleIdColumn).append(" IN ").append(sampleIds);

            String selectQuery = recalulateQuery.toString();
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(selectQuery, whereArgs);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, selectQuery, whereArgs);
            }
            if (c != null) {
                List<String> dailySessionsToRecalculate = new ArrayList<>(c.getCount());
                int columnIndex = c.getColumnIndex("sampleId");
                while (c.moveToNext()) {
                    dailySessionsToRecalculate.add(c.getString(columnIndex));
                }

                CursorHelper.closeCursor(c);
                c = null;

                values.clear();
                values.put("recalculate", 1);
                whereClause = "sampleId" + " in " + SampleUtils.buildPlaceholders(dailySessionsToRecalculate);
                whereArgs = dailySessionsToRecalculate.toArray(new String[dailySessionsToRecalculate.size()]);
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("DailySession", values, whereClause, whereArgs);
                } else {
                    SQLiteInstrumentation.update(db, "DailySession", values, whereClause, whereArgs);
                }
            }
        } finally {
            CursorHelper.closeCursor(c);
        }
    }

    /**
     * Inserts a Relationship row of type CREATION_APPLICATION for the given sample, then a Data
     * row of type APPLICATION. That Data row's sampleId is the app's appId and its relationshipId
     * is the row id returned by the first insert, so the order of the two inserts matters. Any
     * null argument or an empty sampleId makes the call a no-op.
     */
    private void insertRelationship(SQLiteDatabase db, String sampleId, SampleType type, ApplicationEntity app) {
        if (db == null || sampleId == null || sampleId.isEmpty() || type == null || app == null) {
            return;
        }


        RelationshipSchema.RelationshipEntity relationship = new RelationshipSchema.RelationshipEntity();
        relationship.relationshipType = RelationshipType.CREATION_APPLICATION;
        relationship.sampleId = sampleId;
        relationship.sampleType = type;

        ContentValues contentValues = relationship.toContentValues();
        long relationshipId = !(db instanceof SQLiteDatabase) ? db.insert("Relationship", null, contentValues) : SQLiteInstrumentation.insert(db, "Relationship", null, contentValues);
        DataRow data = new DataRow();
        data.relationshipId = relationshipId;
        data.sampleId = app.appId;
        data.sampleType = SampleType.APPLICATION;
        contentValues = data.toContentValues();
        if (!(db instanceof SQLiteDatabase)) {
            db.insert("Data", null, contentValues);
        } else {
            SQLiteInstrumentation.insert(db, "Data", null, contentValues);
        }
    }

    /**
     * Adds isManual and sourcePlatform to SleepSession and fills them with 0 and the platform
     * string from SourcePlatform. It first renames Session to SportSession when SportSession does
     * not exist yet. Then it marks daily sessions linked to closed sleeps with sleepEfficiency of
     * 0 or below for recalculation and deletes those sleeps. The update must come before the
     * delete, since it finds the sessions by joining on those very sleep rows; statements run in
     * list order.
     */
    private void addSleepSourceColumns(SQLiteDatabase db) {
        Locale locale = Locale.US;

        //@formatter:off
        List<String> statements = new LinkedList<>();
        // tableExists matches with LIKE, so a table named SportSession in any letter case counts
        // as present.
        if (!tableExists(db, "SportSession")) {
            //rename the table to SportSession
            statements.add("ALTER TABLE Session RENAME TO " + "SportSession");
            // The renamed table gets uploadRestriction with DEFAULT 0, so all existing rows read
            // 0.
            statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SportSession", "uploadRestriction", "INTEGER", "0"));
        }
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "isManual", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "sourcePlatform", "TEXT"));
        // Columns added without DEFAULT start as NULL in existing rows, so both are filled
        // explicitly.
        statements.add("UPDATE " + "SleepSession" + " SET " + "isManual" + " = " + "0");
        statements.add("UPDATE " + "SleepSession" + " SET " + "sourcePlatform" + " = " + "'" + SourcePlatform.DRADATRO.getSourcePlatformString() + "'");

        StringBuilder daliySessionRecalculation = new StringBuilder();
        daliySessionRecalculation.append("UPDATE ").append("DailySession").append(" SET ").append("recalculate").append(" = ").append(1).append(" WHERE ").append("sampleId").append(" IN ").append("(");
        daliySessionRecalculation.append("SELECT ").append("DailySession").append(".").append("sampleId");
        daliySessionRecalculation.append(" FROM ").append("DailySession");
        daliySessionRecalculation.append(" INNER JOIN ").append("Relationship").append(" ON ").append("DailySession").append(".").append("sampleId").append("=").append("Relationship").append(".").append("sampleId");
        daliySessionRecalculation.append(" INNER JOIN ").append("Data").append(" ON ").append("Relationship").append(".").append("_id").append("=").append("Data").append(".").append("relationshipId");
        daliySessionRecalculation.append(" INNER JOIN ").append("SleepSession").append(" ON ").append("Data").append(".").append("sampleId").append("=").append("SleepSession").append(".").append("sampleId");
        daliySessionRecalculation.append(" WHERE ").append("SleepSession").append(".").append("sleepEfficiency").append("<=0");
        // Open sleeps, with endTimestamp of Long.MAX_VALUE, are left out both here and in the
        // delete below.
        daliySessionRecalculation.append(" AND ").append("SleepSession").append(".").append("endTimestamp").append("!=").append(Long.MAX_VALUE);
        daliySessionRecalculation.append(")");
        statements.add(daliySessionRecalculation.toString());

        statements.add("DELETE FROM " + "SleepSession" + " WHERE " + "sleepEfficiency" + " <= 0" + " AND " + "endTimestamp" + "!=" + Long.MAX_VALUE);
        //@formatter:on

        for (String statement : statements) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }
    }

    /**
     * Writes DATABASE_VERSION under the key getStoredVersion reads. commit writes synchronously,
     * so needsMigration sees the new value as soon as this returns.
     */
    @SuppressLint("CommitPrefEdits")
    private void saveCurrentVersion(Context c) {
        PreferenceManager
                .getDefaultSharedPreferences(c.getApplicationContext())
                .edit()
                .putInt("SqliteOpenHelperFromVersion", DATABASE_VERSION)
                .commit();

    }

    private List<String> createDataStatements() {
        return new LinkedList<>();
    }

    private List<String> createTableStatements() {
        return new LinkedList<>();
    }

    private List<String> createIndexStatements() {
        return new LinkedList<>();
    }

    /**
     * The RemoteQuantifiedTrace indexes are dropped before the table itself. All three statements
     * use IF EXISTS, so a database without them does not fail. The table is then made anew, empty.
     */
    private void addCalendarFields(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP INDEX IF EXISTS RemoteQuantifiedTrace_1");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP INDEX IF EXISTS RemoteQuantifiedTrace_1");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP INDEX IF EXISTS RemoteQuantifiedTrace_2");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP INDEX IF EXISTS RemoteQuantifiedTrace_2");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS RemoteQuantifiedTrace");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS RemoteQuantifiedTrace");
        }

        // The trace facade makes the table anew, empty, as migrateQuantifiedTraces reads it.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(RemoteQuantifiedTraceSchema.RemoteQuantifiedTraceTables.getCreateTableStatement());
        } else {
            SQLiteInstrumentation.execSQL(db, RemoteQuantifiedTraceSchema.RemoteQuantifiedTraceTables.getCreateTableStatement());
        }

        // The three calendar columns are added without defaults, so existing rows hold NULL until
        // the updates below fill them.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("ALTER TABLE DailySession ADD COLUMN calendarDay INTEGER");
        } else {
            SQLiteInstrumentation.execSQL(db, "ALTER TABLE DailySession ADD COLUMN calendarDay INTEGER");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("ALTER TABLE DailySession ADD COLUMN calendarMonth INTEGER");
        } else {
            SQLiteInstrumentation.execSQL(db, "ALTER TABLE DailySession ADD COLUMN calendarMonth INTEGER");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("ALTER TABLE DailySession ADD COLUMN calendarYear INTEGER");
        } else {
            SQLiteInstrumentation.execSQL(db, "ALTER TABLE DailySession ADD COLUMN calendarYear INTEGER");
        }

        // fill the new columns
        if (!(db instanceof SQLiteDatabase)) {
            // Each value comes from local time: startTimestamp plus startTimestampZoneOffset, both
            // in milliseconds, divided by 1000 for unixepoch. Example: startTimestamp 0 with
            // offset 3600000 gives 3600 seconds, so day "01" and month "01". The INTEGER column
            // affinity stores such text as the number 1.
            db.execSQL("UPDATE DailySession SET calendarDay = strftime(\"%d\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        } else {
            SQLiteInstrumentation.execSQL(db, "UPDATE DailySession SET calendarDay = strftime(\"%d\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("UPDATE DailySession SET calendarMonth = strftime(\"%m\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        } else {
            SQLiteInstrumentation.execSQL(db, "UPDATE DailySession SET calendarMonth = strftime(\"%m\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("UPDATE DailySession SET calendarYear = strftime(\"%Y\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        } else {
            SQLiteInstrumentation.execSQL(db, "UPDATE DailySession SET calendarYear = strftime(\"%Y\", (startTimestamp + startTimestampZoneOffset) / 1000, 'unixepoch')");
        }

        // delete open rows (end timestamp of Long.MAX_VALUE)
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DELETE FROM DailySession WHERE endTimeStamp = 9223372036854775807");
        } else {
            SQLiteInstrumentation.execSQL(db, "DELETE FROM DailySession WHERE endTimeStamp = 9223372036854775807");
        }
    }

    /**
     * Adds a nullable bmr column and fills it for gender 1 from maleBmrCoefficients and for gender
     * 2 from femaleBmrCoefficients; rows with any other gender keep NULL. SQLite evaluates each
     * formula per row from that row's weight, height and age columns.
     */
    private void addBmrColumn(SQLiteDatabase db) {
        Locale locale = Locale.US;

        String sql = String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "bmr", "REAL");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        // The local names wearable and scale hold the formulas for gender 1 and gender 2
        // respectively.
        final String wearable = buildBmrFormula(DeviceConstants.maleBmrCoefficients);
        final String scale = buildBmrFormula(DeviceConstants.femaleBmrCoefficients);

        // The formula text is spliced in unquoted as an SQL expression, giving for example UPDATE
        // DailySession SET bmr = <formula> WHERE gender = 1.
        sql = String.format(locale, "UPDATE %s SET %s = %s WHERE %s = %s", "DailySession", "bmr", wearable, "gender", 1);
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        sql = String.format(locale, "UPDATE %s SET %s = %s WHERE %s = %s", "DailySession", "bmr", scale, "gender", 2);
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /**
     * Collapses daily sessions that share calendar day, month, year and user into one row. It then
     * deletes open sessions, drops two old indexes and checks with a GROUP BY whether duplicates
     * remain; if so, it reports the case and runs the whole pass again. Rows with userId -1 are
     * deleted first and take no part.
     */
    private void removeDuplicateDailySessions(SQLiteDatabase db) {

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DELETE FROM DailySession WHERE userId = -1");
        } else {
            SQLiteInstrumentation.execSQL(db, "DELETE FROM DailySession WHERE userId = -1");
        }

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            // Rows come sorted by startTimestamp. The map keeps the surviving row for each day
            // and user, and each later row is compared with that one.
            cursor = db.query("DailySession", null, null, null, null, null, "startTimestamp");
        } else {
            cursor = SQLiteInstrumentation.query(db, "DailySession", null, null, null, null, null, "startTimestamp");
        }

        // The key is day and month as two digits, the year as four, then the user id, so equal
        // calendar days of one user collide. Example: day 5, month 3 and user 42 give "05" + "03"
        // + the four-digit year + "42".
        TreeMap<String, DailySession> duplicatedLookupMap = new TreeMap<String, DailySession>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DailySession dailySession = DailySession.fromCursorBasic(cursor);

                String keyDay = String.format(Locale.US, "%02d", dailySession.calendarDay);
                String keyMonth = String.format(Locale.US, "%02d", dailySession.calendarMonth);
                String keyYear = String.format(Locale.US, "%04d", dailySession.calendarYear);
                String keyUser = String.valueOf(dailySession.userId);
                String key = keyDay.concat(keyMonth).concat(keyYear).concat(keyUser);

                DailySession currentDailySession = duplicatedLookupMap.get(key);

                if (currentDailySession != null) {
                    boolean dailySessionIsCurrent = dailySession.endTimestamp == Long.MAX_VALUE;
                    boolean currentDailySessionIsCurrent = currentDailySession.endTimestamp == Long.MAX_VALUE;

                    // When neither row is open, the one with more calories survives. The other is
                    // deleted, and the map entry is replaced if the new row wins. Example: stored
                    // 400 and new 550 delete the stored row and keep the new one; on a tie of 500
                    // and 500, the new row is deleted.
                    if ((dailySessionIsCurrent || currentDailySessionIsCurrent) == false) {

                        // none of them is an open daily session, we can delete one
                        if (dailySession.calories > currentDailySession.calories) {
                            String sql = "DELETE FROM DailySession WHERE _id = " + currentDailySession.rowId;
                            if (!(db instanceof SQLiteDatabase)) {
                                db.execSQL(sql);
                            } else {
                                SQLiteInstrumentation.execSQL(db, sql);
                            }
                            duplicatedLookupMap.put(key, dailySession);
                        } else {
                            String sql = "DELETE FROM DailySession WHERE _id = " + dailySession.rowId;
                            if (!(db instanceof SQLiteDatabase)) {
                                db.execSQL(sql);
                            } else {
                                SQLiteInstrumentation.execSQL(db, sql);
                            }
                        }
                    } else {
                        // If either row is open, neither is deleted here. MeUtils.copyValues is
                        // called with the higher-calorie row first and the other row second, and
                        // the second row is written back with toContentValuesWithoutSync. The map
                        // entry is not replaced, and open rows are removed by the delete after the
                        // loop.
                        if (dailySession.calories > currentDailySession.calories) {
                            MeUtils.copyValues(dailySession, currentDailySession);
                            String whereclause = "_id = ?";
                            String[] whereargs = new String[]{
                                    String.valueOf(currentDailySession.rowId)
                            };
                            ContentValues currentDailySessionValues = currentDailySession.toContentValuesWithoutSync();
                            if (!(db instanceof SQLiteDatabase)) {
                                db.update("DailySession", currentDailySessionValues, whereclause, whereargs);
                            } else {
                                SQLiteInstrumentation.update(db, "DailySession", currentDailySessionValues, whereclause, whereargs);
                            }
                        } else {
                            MeUtils.copyValues(currentDailySession, dailySession);
                            String whereclause = "_id = ?";
                            String[] whereargs = new String[]{
                                    String.valueOf(dailySession.rowId)
                            };
                            ContentValues dailySessionValues = dailySession.toContentValuesWithoutSync();
                            if (!(db instanceof SQLiteDatabase)) {
                                db.update("DailySession", dailySessionValues, whereclause, whereargs);
                            } else {
                                SQLiteInstrumentation.update(db, "DailySession", dailySessionValues, whereclause, whereargs);
                            }
                        }
                    }
                } else {
                    // not already in map, just add to map
                    duplicatedLookupMap.put(key, dailySession);
                }
            }

            CursorHelper.closeCursor(cursor);
        }

        // SQLite column names are case-insensitive, so endTimeStamp here matches the endTimestamp
        // column. This removes every open session, including any the loop updated.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DELETE FROM DailySession WHERE endTimeStamp = 9223372036854775807");
        } else {
            SQLiteInstrumentation.execSQL(db, "DELETE FROM DailySession WHERE endTimeStamp = 9223372036854775807");
        }

        // clean up any remaining indexes
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP INDEX IF EXISTS DailySession_1");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP INDEX IF EXISTS DailySession_1");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP INDEX IF EXISTS DailySession_2");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP INDEX IF EXISTS DailySession_2");
        }

        // Any group with more than one row per user and calendar day means the map pass left
        // duplicates. This check uses the stored calendar columns, not the map keys.
        String sql = "SELECT count(*) FROM DailySession GROUP BY userId, calendarDay, calendarMonth, calendarYear HAVING count(*) > 1";

        Cursor countCursor;
        if (!(db instanceof SQLiteDatabase)) {
            countCursor = db.rawQuery(sql, null);
        } else {
            countCursor = SQLiteInstrumentation.rawQuery(db, sql, null);
        }

        boolean hasDuplicates = countCursor.getCount() > 0;
        CursorHelper.closeCursor(countCursor);

        // The recursive call repeats every step of this method, including the delete of userId -1
        // and the index drops, which use IF EXISTS.
        if (hasDuplicates) {
            CrashReporter.report("MeSqliteOpenHelper.Error.OnUpgrade", new Exception("updateToV4"));
            removeDuplicateDailySessions(db);
        }
    }

    /**
     * Joins four coefficients into an SQL expression: c0 + c1*weight + c2*100*height - c3*age.
     * Example: {10, 2, 3, 4} gives "10.0 + 2.0*weight + 3.0*100*height - 4.0*age", since float
     * concatenation prints a decimal point. The array must hold at least four values, or the index
     * access throws.
     */
    private String buildBmrFormula(float[] coefficients) {
        return coefficients[0] + " + " + coefficients[1] + "*weight + " + coefficients[2] + "*100*height - " + coefficients[3] + "*age";
    }

    /**
     * Drops the Device and User tables; IF EXISTS makes each drop a no-op where the table is
     * missing.
     */
    private void dropDeviceAndUserTables(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS Device");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS Device");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS User");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS User");
        }
    }

    /**
     * Moves the token stored in preferences under phoneTokenNew into the device table updated
     * here. With a null where clause every row gets isMaster=1 and that token, which is 0 when the
     * key is missing. Afterwards the three legacy keys are removed and committed synchronously.
     */
    private void migrateDeviceToken(SQLiteDatabase db) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        preferences.getBoolean("prefIsDeviceMaster", false);
        int token = preferences.getInt("phoneTokenNew", 0);

        ContentValues values = new ContentValues();
        values.put("isMaster", 1);
        values.put("token", token);
        String whereClause = null;
        if (!(db instanceof SQLiteDatabase)) {
            db.update("DradatroDevice", values, whereClause, null);
        } else {
            SQLiteInstrumentation.update(db, "DradatroDevice", values, whereClause, null);
        }
        SharedPreferences.Editor editor = preferences.edit();
        //clean up old shared preferences
        editor.remove("phoneTokenNew");
        editor.remove("phoneToken");
        editor.remove("prefIsDeviceMaster");
        editor.commit();
    }

    /**
     * Moves the schema to the sample model. It renames three legacy tables, adds sync and sleep
     * detail columns, drops Session and creates the new tables with their indexes. It then
     * migrates legacy data in a fixed order and finally links every sample to this application.
     */
    private void renameSamplesAndAddColumns(SQLiteDatabase db) {
        //@formatter:off
        List<String> statements = new LinkedList<>();
        Locale locale = Locale.US;

        // Renames keep their rows; the renamed tables are then widened by the ALTER statements
        // below.
        statements.add("ALTER TABLE Sample RENAME TO Measurement");
        statements.add("ALTER TABLE SleepInterval RENAME TO SleepSession");
        statements.add("ALTER TABLE Step RENAME TO Movement");

        // DEFAULT 1 makes every existing daily session start out marked for recalculation.
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "recalculate", "INTEGER", "1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "sampleId", "TEXT"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "version", "INTEGER", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "DailySession", "createdAt", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "updatedAt", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "deletedAt", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "updatedAtLocal", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "uploadRestriction", "INTEGER", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "isCorrupt", "INTEGER", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "DailySession", "frozenAt", "INTEGER", "-1"));

        // sampleId, version and createdAt are added to SleepSession without defaults.
        // recalculateSleepSessions later fills sampleId and version only for sleeps inside a daily
        // session.
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "sampleId", "TEXT"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "version", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "createdAt", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "updatedAt", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "deletedAt", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "updatedAtLocal", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "startTimestampZoneOffset", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "endTimestampZoneOffset", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "lat", "REAL", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "lon", "REAL", "0"));

        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "actualAlarmTime", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "targetAlarmTime", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "moonPhase", "TEXT"));

        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "feeling", "TEXT"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "deepSleepDuration", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "durationToSleep", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "lightSleepDuration", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "wakeDuration", "INTEGER"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "snoozeCount", "INTEGER", "-1"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "totalSnoozeDuration", "INTEGER", "-1"));

        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "SleepSession", "tags", "TEXT"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "calculated", "INTEGER", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "uploadRestriction", "INTEGER", "0"));
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "SleepSession", "isCorrupt", "INTEGER", "0"));

        // movementType starts as NULL and is set for the remaining rows by resetMovementTypes at
        // the end of this method.
        statements.add(String.format(locale, "ALTER TABLE %s ADD COLUMN %s %s", "Movement", "movementType", "INTEGER"));

        for (String statement : statements) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }
        //@formatter:on

        if (!(db instanceof SQLiteDatabase)) {
            // Session is dropped before SportSession is created from SportSessionTable.
            db.execSQL("DROP TABLE IF EXISTS Session");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS Session");
        }

        // SportSession is created fresh from SportSessionTable after Session was dropped, so it
        // starts empty.
        String createTable = SportSessionTable.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }

        for (String statement : SportSessionTable.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        for (String statement : MovementTableSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = RelationshipSchema.RelationshipTable.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : RelationshipSchema.RelationshipTable.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = DataSchema.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : DataSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = TraceTable.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : TraceTable.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = MoodSampleDb.Schema.createTableSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : MoodSampleDb.Schema.createIndexSql()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        for (String statement : SleepSessionSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = DreamTableSchema.createTableSql();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : DreamTableSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        String createStepSessionTable = DailyStepSessionSchema.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createStepSessionTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createStepSessionTable);
        }
        for (String statement : DailyStepSessionSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        String createQuantifiedTraceTable = QuantifiedTraceTable.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createQuantifiedTraceTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createQuantifiedTraceTable);
        }
        for (String statement : QuantifiedTraceTable.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = TimezoneSampleTable.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : TimezoneSampleTable.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = ApplicationSchema.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : ApplicationSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = DailyValueCalculationStateSchema.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : DailyValueCalculationStateSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        createTable = TraceVersionSchema.createTable();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTable);
        } else {
            SQLiteInstrumentation.execSQL(db, createTable);
        }
        for (String statement : TraceVersionSchema.createIndexes()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }

        for (String statement : DailySessionTable.getIndexSql()) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(statement);
            } else {
                SQLiteInstrumentation.execSQL(db, statement);
            }
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("PRAGMA foreign_keys = ON;");
        } else {
            SQLiteInstrumentation.execSQL(db, "PRAGMA foreign_keys = ON;");
        }

        //migrate the data into the new tables
        migrateQuantifiedTraces(db);
        // updateDailySessionTimestamps runs before the steps that load daily sessions, so they see
        // truncated end times and assigned sampleIds. recalculateSleepSessions must run before
        // migrateSleepPhasesToTraces: both read SleepPhase, and the second copies the sleep
        // sampleId the first assigns and then drops SleepPhase.
        updateDailySessionTimestamps(db);
        recalculateSleepSessions(db);
        migrateSleepPhasesToTraces(db);
        migrateMoodMeasurements(db);
        copyDailyStepSessions(db);
        migrateTimezones(db);
        resetMovementTypes(db);

        // This runs last because it reads the sampleId columns of the five sample tables that the
        // steps above fill.
        createDefaultRelationships(db);

    }

    /**
     * Inserts the application record built from appContext. Then, for each of five sample types,
     * it creates one CREATION_APPLICATION Relationship per sample row and one APPLICATION Data row
     * pointing at the new appId. The same relationship and data objects are reused across all
     * calls; insertRelationshipsForSamples overwrites their sampleType, sampleId and
     * relationshipId before each insert.
     */
    private void createDefaultRelationships(SQLiteDatabase db) {
        //register this application and link the existing samples to it
        ApplicationEntity applicationSample = MeUtils.createApplicationInfo(appContext);
        ContentValues contentValues = applicationSample.toContentValues();
        if (!(db instanceof SQLiteDatabase)) {
            db.insert("application", null, contentValues);
        } else {
            SQLiteInstrumentation.insert(db, "application", null, contentValues);
        }

        DataRow data = new DataRow();
        data.sampleType = SampleType.APPLICATION;
        data.sampleId = applicationSample.appId;

        RelationshipSchema.RelationshipEntity relationship = new RelationshipSchema.RelationshipEntity();
        relationship.relationshipType = RelationshipType.CREATION_APPLICATION;
        insertRelationshipsForSamples(db, SampleType.DAILY_SESSION, relationship, data);
        insertRelationshipsForSamples(db, SampleType.DAILY_STEP_SESSION, relationship, data);
        insertRelationshipsForSamples(db, SampleType.SLEEP_SESSION, relationship, data);
        insertRelationshipsForSamples(db, SampleType.MOOD_SAMPLE, relationship, data);
        insertRelationshipsForSamples(db, SampleType.TIMEZONE_SAMPLE, relationship, data);
    }

    /**
     * Reads every sampleId of the table that matches type and, for each row, inserts the
     * relationship template and then a Data row carrying the new relationship id. Types outside
     * the five listed return without work, as do null arguments, a null cursor or a missing
     * sampleId column.
     */
    private void insertRelationshipsForSamples(SQLiteDatabase db, SampleType type, RelationshipSchema.RelationshipEntity relationship, DataRow data) {
        if (db == null || type == null || relationship == null || data == null) {
            return;
        }

        Cursor c = null;
        String tableName = null;
        String sampleIdColumn = null;

        int columnIndex = -1;
        switch (type) {
            case DAILY_SESSION:
                tableName = "DailySession";
                sampleIdColumn = "sampleId";
                String[] projection = new String[]{sampleIdColumn};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(tableName, projection, null, null, null, null, null);
                } else {
                    c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
                }
                // getColumnIndex returns -1 when the column is absent; that case is caught after
                // the switch.
                columnIndex = c.getColumnIndex(sampleIdColumn);
                break;
            case DAILY_STEP_SESSION:
                tableName = "DailyStepSession";
                sampleIdColumn = "sampleId";
                projection = new String[]{sampleIdColumn};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(tableName, projection, null, null, null, null, null);
                } else {
                    c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
                }
                columnIndex = c.getColumnIndex(sampleIdColumn);
                break;
            case SLEEP_SESSION:
                tableName = "SleepSession";
                sampleIdColumn = "sampleId";
                projection = new String[]{sampleIdColumn};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(tableName, projection, null, null, null, null, null);
                } else {
                    c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
                }
                columnIndex = c.getColumnIndex(sampleIdColumn);
                break;
            case MOOD_SAMPLE:
                tableName = "MoodSample";
                sampleIdColumn = "sampleId";
                projection = new String[]{sampleIdColumn};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(tableName, projection, null, null, null, null, null);
                } else {
                    c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
                }
                columnIndex = c.getColumnIndex(sampleIdColumn);
                break;
            case TIMEZONE_SAMPLE:
                tableName = "TimezoneSample";
                sampleIdColumn = "sampleId";
                projection = new String[]{sampleIdColumn};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(tableName, projection, null, null, null, null, null);
                } else {
                    c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
                }
                columnIndex = c.getColumnIndex(sampleIdColumn);
                break;
            default:
                return;
        }

        if (c == null || columnIndex == -1) {
            return;
        }

        // sampleType is set once per call, while sampleId and relationshipId change for each row.
        relationship.sampleType = type;
        long dataId = -1;
        ContentValues contentValues;
        while (c.moveToNext()) {
            String sampleId = c.getString(columnIndex);
            relationship.sampleId = sampleId;
            contentValues = relationship.toContentValues();
            // The row id returned for the relationship becomes the Data row's relationshipId,
            // which ties the application to this sample.
            dataId = !(db instanceof SQLiteDatabase) ? db.insert("Relationship", null, contentValues) : SQLiteInstrumentation.insert(db, "Relationship", null, contentValues);
            data.relationshipId = dataId;
            contentValues = data.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("Data", null, contentValues);
            } else {
                SQLiteInstrumentation.insert(db, "Data", null, contentValues);
            }
        }
        CursorHelper.closeCursor(c);
    }

    /**
     * Deletes every movement inside a finished sleep, then sets movementType to STEP on all
     * movements left. A sleep counts when sleepEfficiency is above 0 and endTimestamp is neither 0
     * nor Long.MAX_VALUE; BETWEEN includes both ends. Example: a sleep from 1000 to 5000 with
     * efficiency 80 deletes movements at 1000, 3000 and 5000, while an open sleep deletes none.
     */
    private void resetMovementTypes(SQLiteDatabase db) {
        Cursor c = null;
        String[] projection = {
                "startTimestamp",
                "endTimestamp",
                "sleepEfficiency"
        };
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("SleepSession", projection, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "SleepSession", projection, null, null, null, null, null);
        }

        if (c != null && c.getCount() > 0) {
            String sql;
            int indexStart = c.getColumnIndex("startTimestamp");
            int indexEnd = c.getColumnIndex("endTimestamp");
            int indexSleepEfficiency = c.getColumnIndex("sleepEfficiency");
            while (c.moveToNext()) {
                int sleepEfficiency = c.getInt(indexSleepEfficiency);
                long startTimestamp = c.getLong(indexStart);
                long endTimestamp = c.getLong(indexEnd);
                if (sleepEfficiency > 0 && endTimestamp != Long.MAX_VALUE && endTimestamp != 0) {
                    //delete movements between sleep start and sleep end
                    sql = String.format(Locale.US, "DELETE from Movement WHERE timeStamp BETWEEN (%d) AND (%d)", startTimestamp, endTimestamp);
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        SQLiteInstrumentation.execSQL(db, sql);
                    }
                }
            }
        }
        CursorHelper.closeCursor(c);

        // This runs after the deletes, so only movements outside finished sleeps remain, and all
        // of them become STEP.
        String sql = "UPDATE Movement SET movementType=" + MovementKind.STEP.getValue();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /**
     * Fills the new SleepSession columns from legacy data. For each sleep it takes the first daily
     * session whose range contains the sleep's end time and copies that session's zone offsets and
     * location. It also sums the sleep's phases into the four durations, assigns a sampleId and
     * version 1, and sets calculated=1. Sleeps with no containing session are left unchanged. The
     * matched daily sessions are then marked for recalculation; an id seen twice is harmless
     * inside the IN list.
     */
    private void recalculateSleepSessions(SQLiteDatabase db) {
        Cursor c = null;
        String[] projection = {"_id", "endTimestamp"};
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("SleepSession", projection, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "SleepSession", projection, null, null, null, null, null);
        }

        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        //load all daily sessions
        List<DailySession> dailySessions = loadDailySessions(db);

        long sleepId;
        long endTimestamp;
        int indexId = c.getColumnIndex("_id");
        int indexEnd = c.getColumnIndex("endTimestamp");
        List<Long> existingDailySessions = new LinkedList<>();

        List<LegacySleepRows.SleepRow> sleepPhases = null;
        // Phases are grouped by the SleepSession _id they belong to. A sleep with no phases gets
        // null here, so all its durations are 0.
        Map<Long, List<LegacySleepRows.SleepRow>> sleep2Phases = loadSleepPhasesByInterval(db);

        long currentTimestamp = System.currentTimeMillis();
        while (c.moveToNext()) {
            sleepId = c.getLong(indexId);
            endTimestamp = c.getLong(indexEnd);

            String whereClause;
            ContentValues values = new ContentValues();
            // MeUtils.getAppIdentifier is called once per sleep, so each row gets the value
            // returned by its own call.
            values.put("sampleId", MeUtils.getAppIdentifier());
            values.put("version", 1);
            values.put("updatedAtLocal", currentTimestamp);

            DailySession daySession = findSessionContaining(dailySessions, endTimestamp);
            if (daySession == null) {
                continue;
            } else {
                existingDailySessions.add(daySession.rowId);
            }

            values.put("startTimestampZoneOffset", daySession.startTimestampZoneOffset);
            values.put("endTimestampZoneOffset", daySession.endTimestampZoneOffset);
            values.put("lat", daySession.latitude);
            values.put("lon", daySession.longitude);

            sleepPhases = sleep2Phases.get(sleepId);
            values.put("deepSleepDuration", sumStageDuration(sleepPhases, SleepStage.RTSleepStageDeepSleep));
            // Example: phases awake 0–120, light 120–600, deep 600–900 and awake 900–960 give
            // durationToSleep 120000, lightSleepDuration 480000, deepSleepDuration 300000 and
            // wakeDuration 180000, which covers both awake phases (120 + 60 s).
            values.put("durationToSleep", getDurationToSleep(sleepPhases));
            values.put("lightSleepDuration", sumStageDuration(sleepPhases, SleepStage.RTSleepStageLightSleep));
            values.put("wakeDuration", sumStageDuration(sleepPhases, SleepStage.RTSleepStageAwake));
            values.put("calculated", 1);

            whereClause = "_id=?";
            String[] whereArgs = new String[]{String.valueOf(sleepId)};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("SleepSession", values, whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, "SleepSession", values, whereClause, whereArgs);
            }
        }
        CursorHelper.closeCursor(c);

        if (!existingDailySessions.isEmpty()) {
            // The ids are longs joined with commas, so they go straight into the SQL without
            // binding.
            String whereClause = "_id IN (" + TextUtils.join(",", existingDailySessions) + ")";
            ContentValues values = new ContentValues();
            values.put("recalculate", 1);
            if (!(db instanceof SQLiteDatabase)) {
                db.update("DailySession", values, whereClause, null);
            } else {
                SQLiteInstrumentation.update(db, "DailySession", values, whereClause, null);
            }
        }
    }

    /**
     * Reads all DailySession rows through DailySession.fromCursor, in whatever order SQLite
     * returns them without ORDER BY. An empty table or a null cursor yields an empty list.
     */
    private List<DailySession> loadDailySessions(SQLiteDatabase db) {
        List<DailySession> result = new LinkedList<>();

        Cursor c = null;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("DailySession", null, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "DailySession", null, null, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return result;
        }

        while (c.moveToNext()) {
            DailySession daySession = DailySession.fromCursor(c);
            result.add(daySession);
        }

        CursorHelper.closeCursor(c);
        return result;
    }

    /**
     * Reads every SleepPhase row and groups it by sleepIntervalId, keeping the rows within a group
     * in cursor order. An empty table gives an empty map.
     */
    private Map<Long, List<LegacySleepRows.SleepRow>> loadSleepPhasesByInterval(SQLiteDatabase db) {
        Cursor c;
        Map<Long, List<LegacySleepRows.SleepRow>> result = new HashMap<>();

        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("SleepPhase", null, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "SleepPhase", null, null, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return result;
        }

        while (c.moveToNext()) {
            LegacySleepRows.SleepRow sleepPhase = LegacySleepRows.SleepRow.fromCursor(c);
            List<LegacySleepRows.SleepRow> sleepPhases = result.get(sleepPhase.sleepIntervalId);
            if (sleepPhases == null) {
                sleepPhases = new LinkedList<>();
                result.put(sleepPhase.sleepIntervalId, sleepPhases);
            }
            sleepPhases.add(sleepPhase);
        }

        CursorHelper.closeCursor(c);
        return result;
    }

    /**
     * A linear scan that returns the first session whose range includes timestamp at both ends.
     * With overlapping sessions, list order decides; if none matches, the result is null.
     */
    private DailySession findSessionContaining(List<DailySession> sessions, long timestamp) {
        for (DailySession session : sessions) {
            if (session.startTimestamp <= timestamp && session.endTimestamp >= timestamp) {
                return session;
            }
        }
        return null;
    }

    /**
     * Turns mood measurements into MoodSample rows. Each one gets the user, start time and feeling
     * of the measurement, plus the start zone offset of the daily session containing it. A
     * measurement outside every session is skipped, yet the delete that follows removes all mood
     * measurements, so it is not carried over. Sessions that received a mood are marked for
     * recalculation.
     */
    private void migrateMoodMeasurements(SQLiteDatabase db) {
        Cursor c = null;
        String selection = "type=?";
        String selectionArgs[] = new String[]{String.valueOf(MeasurementType.MOOD.getCode())};
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("Measurement", null, selection, selectionArgs, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "Measurement", null, selection, selectionArgs, null, null, null);
        }

        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        //load all daily sessions
        List<DailySession> sessions = loadDailySessions(db);

        List<Long> sessionsToRemove = new LinkedList<>();
        while (c.moveToNext()) {
            MeasurementRecord measurement = MeasurementRecord.fromCursor(c);
            DailySession session = findSessionContaining(sessions, measurement.timeStamp);
            if (session == null) {
                continue;
            } else {
                sessionsToRemove.add(session.rowId);
            }

            MoodSampleRecord sample = new MoodSampleRecord();
            sample.userId = measurement.userId;
            sample.startTimestamp = measurement.timeStamp;
            sample.startTimestampZoneOffset = session.startTimestampZoneOffset;
            sample.sampleId = MeUtils.getAppIdentifier();
            sample.feeling = FeelingType.from(measurement.value);

            ContentValues values = sample.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("MoodSample", null, values);
            } else {
                SQLiteInstrumentation.insert(db, "MoodSample", null, values);
            }
        }

        CursorHelper.closeCursor(c);

        // The delete uses the same type filter, so only mood measurements are removed and other
        // types stay in Measurement.
        selectionArgs = new String[]{String.valueOf(MeasurementType.MOOD.getCode())};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("Measurement", selection, selectionArgs);
        } else {
            SQLiteInstrumentation.delete(db, "Measurement", selection, selectionArgs);
        }

        if (!sessionsToRemove.isEmpty()) {
            String whereClause = "_id IN (" + TextUtils.join(",", sessionsToRemove) + ")";
            ContentValues values = new ContentValues();
            values.put("recalculate", 1);
            if (!(db instanceof SQLiteDatabase)) {
                db.update("DailySession", values, whereClause, null);
            } else {
                SQLiteInstrumentation.update(db, "DailySession", values, whereClause, null);
            }
        }
    }

    /**
     * Gives every daily session a sampleId, sets createdAt to its startTimestamp and replaces
     * endTimestamp with the truncated value from SessionTimes. All ids and times are read into
     * memory first; the updates run afterwards with one ContentValues that is cleared after each
     * row.
     */
    private void updateDailySessionTimestamps(SQLiteDatabase db) {
        Cursor c = null;
        String[] projection = {"_id", "startTimestamp", "endTimestamp"};
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("DailySession", projection, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "DailySession", projection, null, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        List<SessionTimes> values = new LinkedList<>();

        while (c.moveToNext()) {
            SessionTimes times = new SessionTimes();
            values.add(times);
            times.id = c.getLong(c.getColumnIndex("_id"));
            times.startTimestamp = c.getLong(c.getColumnIndex("startTimestamp"));
            times.endTimestamp = c.getLong(c.getColumnIndex("endTimestamp"));
        }

        ContentValues contentValues = new ContentValues();
        for (SessionTimes v : values) {
            contentValues.put("sampleId", MeUtils.getAppIdentifier());
            contentValues.put("createdAt", v.startTimestamp);
            contentValues.put("endTimestamp", v.truncatedEndTimestamp());

            String whereClause = "_id=?";
            String[] whereArgs = new String[]{String.valueOf(v.id)};

            if (!(db instanceof SQLiteDatabase)) {
                db.update("DailySession", contentValues, whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, "DailySession", contentValues, whereClause, whereArgs);
            }
            contentValues.clear();
        }

        CursorHelper.closeCursor(c);
    }

    /**
     * Creates one DailyStepSession per daily session with an INSERT ... SELECT over nine shared
     * columns, then sets version to 1 on every DailyStepSession row. It then reads the rows back
     * and gives each a sampleId, a truncated endTimestamp and isLocal=1. The second pass exists
     * because sampleId is set per row and does not come from the copy.
     */
    private void copyDailyStepSessions(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("insert into ").append("DailyStepSession");
        sqlBuilder.append(" (");
        sqlBuilder.append("userId").append(",");
        sqlBuilder.append("createdAt").append(",");
        sqlBuilder.append("updatedAt").append(",");
        sqlBuilder.append("deletedAt").append(",");
        sqlBuilder.append("startTimestamp").append(",");
        sqlBuilder.append("endTimestamp").append(",");
        sqlBuilder.append("startTimestampZoneOffset").append(",");
        sqlBuilder.append("endTimestampZoneOffset").append(",");
        sqlBuilder.append("steps");
        sqlBuilder.append(")");
        sqlBuilder.append(" select ");
        sqlBuilder.append("userId").append(",");
        sqlBuilder.append("createdAt").append(",");
        sqlBuilder.append("updatedAt").append(",");
        sqlBuilder.append("deletedAt").append(",");
        sqlBuilder.append("startTimestamp").append(",");
        sqlBuilder.append("endTimestamp").append(",");
        sqlBuilder.append("startTimestampZoneOffset").append(",");
        sqlBuilder.append("endTimestampZoneOffset").append(",");
        sqlBuilder.append("steps");
        sqlBuilder.append(" from ").append("DailySession");

        String sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        ContentValues values = new ContentValues();
        values.put("version", 1);
        if (!(db instanceof SQLiteDatabase)) {
            db.update("DailyStepSession", values, null, null);
        } else {
            SQLiteInstrumentation.update(db, "DailyStepSession", values, null, null);
        }

        Cursor c = null;
        String[] projection = DailyStepSessionSchema.columns;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("DailyStepSession", projection, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "DailyStepSession", projection, null, null, null, null, null);
        }

        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        List<DailyStepSessionEntity> stepSessions = new LinkedList<>();
        while (c.moveToNext()) {
            stepSessions.add(DailyStepSessionEntity.fromCursor(c));
        }

        CursorHelper.closeCursor(c);
        values.clear();

        final String whereClause = "_id=?";
        String[] whereArgs = null;
        for (DailyStepSessionEntity s : stepSessions) {
            values.put("sampleId", MeUtils.getAppIdentifier());
            values.put("endTimestamp", MeUtils.truncateToSeconds(s.endTimestamp));
            values.put("isLocal", 1);

            whereArgs = new String[]{String.valueOf(s.rowId)};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("DailyStepSession", values, whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, "DailyStepSession", values, whereClause, whereArgs);
            }
            values.clear();
        }
    }

    /**
     * Merges the remote and local legacy trace tables into QuantifiedTrace, then drops the three
     * legacy trace tables. The remote copy is tagged before the local one is inserted. The first
     * update has no where clause and tags every row present as aggregated; the second tags only
     * rows whose typeId is still null, which are the local copies. Swapping the order would tag
     * the local rows as aggregated too.
     */
    private void migrateQuantifiedTraces(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("insert into ").append("QuantifiedTrace");
        sqlBuilder.append(" (");
        sqlBuilder.append("userId").append(",");
        sqlBuilder.append("timeSegment").append(",");
        sqlBuilder.append("steps").append(",");
        sqlBuilder.append("calories").append(",");
        sqlBuilder.append("distance").append(",");
        sqlBuilder.append("activeMinutes");
        sqlBuilder.append(")");
        sqlBuilder.append(" select ");
        sqlBuilder.append("userId").append(",");
        sqlBuilder.append("timeSegment").append(",");
        sqlBuilder.append("steps").append(",");
        sqlBuilder.append("calories").append(",");
        sqlBuilder.append("distance").append(",");
        sqlBuilder.append("activeMinutes");
        sqlBuilder.append(" from ").append("RemoteQuantifiedTrace");

        String sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        ContentValues values = new ContentValues();
        values.put("typeId", QuantifiedTraceType.AggregatedQuantifiedTrace.getCode());
        if (!(db instanceof SQLiteDatabase)) {
            db.update("QuantifiedTrace", values, null, null);
        } else {
            SQLiteInstrumentation.update(db, "QuantifiedTrace", values, null, null);
        }

        StringBuilder sqlBuilder1 = new StringBuilder();
        sqlBuilder1.append("insert into ").append("QuantifiedTrace");
        sqlBuilder1.append(" (");
        sqlBuilder1.append("userId").append(",");
        sqlBuilder1.append("timeSegment").append(",");
        sqlBuilder1.append("steps").append(",");
        sqlBuilder1.append("calories").append(",");
        sqlBuilder1.append("distance").append(",");
        sqlBuilder1.append("activeMinutes");
        sqlBuilder1.append(")");
        sqlBuilder1.append(" select ");
        sqlBuilder1.append("userId").append(",");
        sqlBuilder1.append("timeSegment").append(",");
        sqlBuilder1.append("steps").append(",");
        sqlBuilder1.append("calories").append(",");
        sqlBuilder1.append("distance").append(",");
        sqlBuilder1.append("activeMinutes");
        sqlBuilder1.append(" from ").append("LocalQuantifiedTrace");

        sql = sqlBuilder1.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }

        values = new ContentValues();
        values.put("typeId", QuantifiedTraceType.QuantifiedTrace.getCode());
        if (!(db instanceof SQLiteDatabase)) {
            db.update("QuantifiedTrace", values, "typeId is null", null);
        } else {
            SQLiteInstrumentation.update(db, "QuantifiedTrace", values, "typeId is null", null);
        }

        // SessionQuantifiedTrace is dropped without being copied.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS RemoteQuantifiedTrace");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS RemoteQuantifiedTrace");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS LocalQuantifiedTrace");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS LocalQuantifiedTrace");
        }

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS SessionQuantifiedTrace");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS SessionQuantifiedTrace");
        }
    }

    /**
     * Converts legacy sleep phases into one event trace per sleep session. Phases are joined to
     * their sleep and grouped by the sleep's sampleId and startTimestamp. Each group is serialised
     * by convertToEventTraceJson into a Trace row of type EVENT_TRACE, version 1, carrying the
     * sleep's sampleId. Phases without a matching sleep drop out of the inner join, and SleepPhase
     * is dropped afterwards.
     */
    private void migrateSleepPhasesToTraces(SQLiteDatabase db) {
        Cursor c = null;
        String sampleIdAlias = "sleepSampleId";
        String startTimestampAlias = "sleepStartTime";

        StringBuilder query = new StringBuilder();
        // The aliases let the sleep's sampleId and startTimestamp be read without clashing with
        // the SleepPhase.* columns that SleepRow.fromCursor reads.
        query.append("SELECT ").append("SleepPhase").append(".*, ").append("SleepSession").append(".").append("sampleId").append(" as ").append(sampleIdAlias).append(", ").append("SleepSession").append(".").append("startTimestamp").append(" as ").append(startTimestampAlias);
        query.append(" FROM ").append("SleepPhase");
        query.append(" INNER JOIN ").append("SleepSession").append(" on ").append("SleepSession").append(".").append("_id").append("=").append("SleepPhase").append(".").append("sleepIntervalId");

        if (!(db instanceof SQLiteDatabase)) {
            c = db.rawQuery(query.toString(), null);
        } else {
            c = SQLiteInstrumentation.rawQuery(db, query.toString(), null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        Map<Pair<String, Long>, List<LegacySleepRows.SleepRow>> sleepIntervals = new HashMap<>();
        int sampleIdColumnIndex = c.getColumnIndex(sampleIdAlias);
        int startTimestampColumnIndex = c.getColumnIndex(startTimestampAlias);

        while (c.moveToNext()) {
            LegacySleepRows.SleepRow sleepPhase = LegacySleepRows.SleepRow.fromCursor(c);
            String sampleId = c.getString(sampleIdColumnIndex);
            long startTimestamp = c.getLong(startTimestampColumnIndex);

            // android.util.Pair compares both members in equals and hashCode, so the phases of one
            // sleep land in one list.
            Pair<String, Long> sleepInterval = new Pair<>(sampleId, startTimestamp);
            List<LegacySleepRows.SleepRow> sleepPhases = sleepIntervals.get(sleepInterval);
            if (sleepPhases == null) {
                sleepPhases = new LinkedList<>();
                sleepIntervals.put(sleepInterval, sleepPhases);
            }
            sleepPhases.add(sleepPhase);
        }
        CursorHelper.closeCursor(c);

        // HashMap iteration order is unspecified, so Trace rows are inserted in no particular
        // order.
        for (Pair<String, Long> intervalKey : sleepIntervals.keySet()) {
            List<LegacySleepRows.SleepRow> sleepPhases = sleepIntervals.get(intervalKey);
            if (sleepPhases == null || sleepPhases.isEmpty()) {
                continue;
            }

            TraceRecord trace = new TraceRecord();
            trace.type = SampleType.EVENT_TRACE;
            trace.sampleId = intervalKey.first;
            trace.version = 1L;
            trace.trace = convertToEventTraceJson(sleepPhases, intervalKey.second);

            ContentValues values = trace.toContentValues();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert("Trace", null, values);
            } else {
                SQLiteInstrumentation.insert(db, "Trace", null, values);
            }
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS SleepPhase");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS SleepPhase");
        }
    }

    /**
     * Turns each phase into a sleep event timed at sleepStartTimestamp plus the phase start in
     * seconds times 1000, with the transition from toSleepTransition. Example: sleep start 1000000
     * and phase start 60 give 1060000. If any step throws, the error is logged and the elements
     * built so far are serialised. The JSON text is encoded with the platform default charset,
     * which is UTF-8 on Android.
     */
    private byte[] convertToEventTraceJson(List<LegacySleepRows.SleepRow> sleepPhases, long sleepStartTimestamp) {
        List<EventTraceElement> result = new LinkedList<>();
        try {
            for (LegacySleepRows.SleepRow row : sleepPhases) {
                long timestamp = sleepStartTimestamp + 1000L * row.startTimestamp;
                SleepEventTraceElement element = new SleepEventTraceElement();
                element.setTimestamp(timestamp);
                element.setTransition(toSleepTransition(SleepStage.fromValue(row.sleepPhase)));
                result.add(element);
            }
        } catch (Exception e) {
            Logger.error("MeSQLiteOpenHelper", "convertTrace", e);
        }
        return EventTraceElement.toJson(result).getBytes();
    }

    /**
     * Sums the awake phases at the head of the list and stops at the first phase that is not
     * awake; the result is in milliseconds. Example: awake 0–90, awake 90–300, light 300–800 give
     * 300000. A list that starts with light sleep gives 0, as does a null or empty list.
     */
    private int getDurationToSleep(List<LegacySleepRows.SleepRow> sleepPhases) {
        if (sleepPhases == null || sleepPhases.isEmpty()) {
            return 0;
        }

        int result = 0;
        for (LegacySleepRows.SleepRow row : sleepPhases) {
            SleepStage rowStage = SleepStage.fromValue(row.sleepPhase);
            if (rowStage != SleepStage.RTSleepStageAwake) {
                break;
            } else {
                result = (int) (result + 1000L * (row.endTimestamp - row.startTimestamp));
            }
        }

        return result;
    }

    /**
     * Turns each row of the legacy Timezone table into one TimezoneSample per distinct user found
     * in DailySession. Each sample takes the row's value as its start zone offset and the row's
     * timestamp passed through truncateToSeconds. A timestamp of 0 or below is replaced with the
     * earliest daily session start. Each insert gets its own sampleId. With no daily sessions the
     * user list is empty and nothing is inserted; the table is dropped whenever it had rows.
     */
    private void migrateTimezones(SQLiteDatabase db) {
        Cursor c = null;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("Timezone", null, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "Timezone", null, null, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        List<DailySession> sessions = loadDailySessions(db);
        // Distinct user ids in first-seen order; contains on the list is a linear scan.
        List<Long> userIds = new LinkedList<>();
        for (DailySession session : sessions) {
            if (userIds.contains(session.userId)) {
                continue;
            }
            userIds.add(session.userId);
        }

        long timestamp;
        while (c.moveToNext()) {
            CounterRow row = CounterRow.fromCursor(c);
            // Example: a row with timestamp 0 and sessions starting at 5000 and 3000 uses 3000.
            if (row.timestamp <= 0) {
                // Starting from Long.MAX_VALUE makes any session start smaller. With no sessions
                // the value stays Long.MAX_VALUE, but then no user exists to insert for.
                timestamp = Long.MAX_VALUE;
                for (DailySession session : sessions) {
                    if (session.startTimestamp < timestamp) {
                        timestamp = session.startTimestamp;
                    }
                }
            } else {
                timestamp = row.timestamp;
            }

            long truncatedStartTimestamp = MeUtils.truncateToSeconds(timestamp);
            // One TimezoneSample object is reused for every user; sampleId and userId are
            // overwritten before each insert.
            TimezoneSample sample = new TimezoneSample();
            sample.startTimestamp = truncatedStartTimestamp;
            sample.startTimestampZoneOffset = row.value;
            for (Long id : userIds) {
                sample.sampleId = MeUtils.getAppIdentifier();
                sample.userId = id;
                ContentValues values = sample.toContentValues();
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert("TimezoneSample", null, values);
                } else {
                    SQLiteInstrumentation.insert(db, "TimezoneSample", null, values);
                }
            }
        }

        CursorHelper.closeCursor(c);

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS Timezone");
        } else {
            SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS Timezone");
        }
    }

    /**
     * Gives each DailySession row whose sampleId is null a value from MeUtils.getAppIdentifier and
     * marks it for recalculation, with one update per row keyed by _id.
     */
    private void assignMissingSampleIds(SQLiteDatabase db) {
        String sampleIdColumn = "sampleId";
        Cursor c = null;
        String[] projection = {"_id"};
        String where = sampleIdColumn + " is null";
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query("DailySession", projection, where, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, "DailySession", projection, where, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }

        int idColumnIndex = c.getColumnIndex("_id");
        while (c.moveToNext()) {
            long id = c.getLong(idColumnIndex);
            String sampleId = MeUtils.getAppIdentifier();
            ContentValues contentValues = new ContentValues();
            contentValues.put(sampleIdColumn, sampleId);
            contentValues.put("recalculate", 1);

            String whereClause = "_id=?";
            String[] whereArgs = new String[]{String.valueOf(id)};

            if (!(db instanceof SQLiteDatabase)) {
                db.update("DailySession", contentValues, whereClause, whereArgs);
            } else {
                SQLiteInstrumentation.update(db, "DailySession", contentValues, whereClause, whereArgs);
            }
        }

        CursorHelper.closeCursor(c);
    }

    /**
     * For each distinct user in DailySession, reads that user's last completed sync time from
     * preferences. It then resets updatedAtLocal to -1 in six tables for rows last changed locally
     * before that time. The key is the user id followed by ".lastSampleSyncCompletedAtLocal"; the
     * default 1 marks a missing value, and such users are skipped.
     */
    private void updateSyncTimestamps(SQLiteDatabase db) {
        String tableName = "DailySession";
        String userIdColumn = "userId";
        Cursor c = null;
        String[] projection = {userIdColumn};
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query(tableName, projection, null, null, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, tableName, projection, null, null, null, null, null);
        }
        if (c == null || c.getCount() == 0) {
            CursorHelper.closeCursor(c);
            return;
        }
        List<Long> userIds = new LinkedList<>();
        long userId;
        int columnIndex = c.getColumnIndex(userIdColumn);
        while (c.moveToNext()) {
            userId = c.getLong(columnIndex);
            if (!userIds.contains(userId)) {
                userIds.add(userId);
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        long lastSyncCompletedTimestamp;
        for (Long id : userIds) {
            // Example: user 7 reads the key "7.lastSampleSyncCompletedAtLocal". With value 5000,
            // rows at 4000 become -1 while rows at 6000 keep their value.
            lastSyncCompletedTimestamp = preferences.getLong(id + ".lastSampleSyncCompletedAtLocal", 1);
            if (lastSyncCompletedTimestamp == 1)
                continue;

            invalidateUpdatedBefore(db, "DailySession", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
            invalidateUpdatedBefore(db, "DailyStepSession", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
            invalidateUpdatedBefore(db, "TimezoneSample", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
            invalidateUpdatedBefore(db, "MoodSample", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
            invalidateUpdatedBefore(db, "SleepSession", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
            invalidateUpdatedBefore(db, "Session", "userId", id, "updatedAtLocal", lastSyncCompletedTimestamp);
        }
        CursorHelper.closeCursor(c);
    }

    /**
     * Sets updatedAtLocal to -1 on one user's rows whose updatedAtLocal is below time; rows
     * already at -1 also match and stay -1. Table and column names are spliced in, while the user
     * id and time are bound as arguments.
     */
    private void invalidateUpdatedBefore(SQLiteDatabase db, String tableName, String userIdColumn, long userId, String updatedAtLocalColumn, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(updatedAtLocalColumn, -1);

        String where = userIdColumn + "=? AND " + updatedAtLocalColumn + "<?";
        String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(time)};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(tableName, contentValues, where, whereArgs);
        } else {
            SQLiteInstrumentation.update(db, tableName, contentValues, where, whereArgs);
        }
    }

    /**
     * Returns the application row for packageName with the highest appVersion according to
     * isVersionNewer, or null when the cursor is null or no row matches. On equal versions the
     * first row read is kept, because isVersionNewer returns false for equal input.
     */
    private ApplicationEntity getApplicationRecord(SQLiteDatabase db, String packageName) {
        Cursor c = null;
        String tableName = "application";
        String[] projection = ApplicationSchema.columns;

        String selection = "appKey=?";
        String[] selectionArgs = new String[]{packageName};

        if (!(db instanceof SQLiteDatabase)) {
            c = db.query(tableName, projection, selection, selectionArgs, null, null, null);
        } else {
            c = SQLiteInstrumentation.query(db, tableName, projection, selection, selectionArgs, null, null, null);
        }
        if (c == null) {
            return null;
        }

        List<ApplicationEntity> applicationSamples = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            applicationSamples.add(ApplicationEntity.fromCursor(c));
        }

        CursorHelper.closeCursor(c);

        ApplicationEntity newestApplicationSample = null;
        for (ApplicationEntity application : applicationSamples) {
            if (newestApplicationSample == null) {
                newestApplicationSample = application;
                continue;
            }

            if (isVersionNewer(application.appVersion, newestApplicationSample.appVersion)) {
                newestApplicationSample = application;
            }
        }
        return newestApplicationSample;
    }

    /**
     * Holds one daily session's id and times between reading the cursor and writing the updates in
     * updateDailySessionTimestamps.
     */
    private static class SessionTimes {
        private long id;
        private long startTimestamp;
        private long endTimestamp;

        private long truncatedEndTimestamp() {
            return MeUtils.truncateToSeconds(endTimestamp);
        }
    }
}
