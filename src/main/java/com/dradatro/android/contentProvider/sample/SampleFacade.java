/*
 * Content-provider facade over the sample database. The constructor builds one content uri per
 * path under the app's authority and registers each path with its code. getCreateTableStatements
 * and getCreateIndexStatements give the schema of every table except raw SQL. getType maps a
 * matched uri back to its path, and getTable maps a code to its table name. Adding a table
 * therefore takes a path, a new code, a uri, an addUri call, create and index statements, and a
 * case in both switches.
 */
package com.dradatro.android.contentProvider.sample;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.contentProvider.sample.tables.ConsumptionSample;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.core.ApplicationTables;
import app.core.DailyStepSessionTables;
import app.core.DailyValueCalculationStateTables;
import app.core.DataTables;
import app.core.DreamTable;
import app.core.MeasurementTable;
import app.core.MoodSampleDb;
import app.core.MovementTable;
import app.core.QuantifiedTraceSchema;
import app.core.RelationshipSchema;
import app.core.RunSessionSchema;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.TimezoneSampleSchema;
import app.core.TraceSchema;
import app.core.TraceVersionTables;

/**
 * Routes the sample uris (daily and sleep sessions, movement, sport sessions, traces, time zones,
 * mood, measurements, dreams, relationships and their data, applications, calculation states,
 * consumption) to their tables. A match code means the same thing in addUri, getType and getTable.
 */
public class SampleFacade extends ContentProviderFacade
{
    /**
     * Static and null until a SampleFacade has been constructed; each new instance overwrites them.
     */
    public static String AUTHORITY;

    /**
     * These are the path segments after the authority. getType also returns them as the type
     * string, so renaming one changes both the uri and the reported type.
     */
    public static final String PATH_RAW_SQL = "rawSql";
    public static final String PATH_DAILY_SESSION = "dailySession";
    public static final String PATH_SLEEP_SESSION = "sleepSession";
    public static final String PATH_MOVEMENT = "movement";
    public static final String PATH_SPORT_SESSION = "sportSession";
    public static final String PATH_DAILY_STEP_SESSION = "dailyStepSession";
    public static final String PATH_TRACE = "trace";
    public static final String PATH_TIMEZONE = "timezone";
    public static final String PATH_MOOD_SAMPLE = "moodSample";
    public static final String PATH_TRACE_VERSION = "traceVersion";
    public static final String PATH_RELATIONSHIP = "relationship";
    public static final String PATH_QUANTIFIED_TRACE = "quantifiedTrace";
    public static final String PATH_MEASUREMENT = "measurement";
    public static final String PATH_DREAM = "dream";
    public static final String PATH_DATA = "data";
    public static final String PATH_APPLICATION = "application";
    public static final String PATH_DAILY_VALUE_CALCULATION_STATE = "dailyValueCalculationState";
    public static final String PATH_CONSUMPTION = "consumption";

    /**
     * Match codes run from 1 to 18, one per path. They must stay distinct, because getType and
     * getTable use them as switch case labels, and a duplicate label would not compile.
     */
    public static final int CODE_RAW_SQL = 1;
    public static final int CODE_DAILY_SESSION = 2;
    public static final int CODE_SLEEP_SESSION = 3;
    public static final int CODE_MOVEMENT = 4;
    public static final int CODE_SPORT_SESSION = 5;
    public static final int CODE_DAILY_STEP_SESSION = 6;
    public static final int CODE_TRACE = 7;
    public static final int CODE_TIMEZONE = 8;
    public static final int CODE_MOOD_SAMPLE = 9;
    public static final int CODE_TRACE_VERSION = 10;
    public static final int CODE_RELATIONSHIP = 11;
    public static final int CODE_QUANTIFIED_TRACE = 12;
    public static final int CODE_MEASUREMENT = 13;
    public static final int CODE_DREAM = 14;
    public static final int CODE_DATA = 15;
    public static final int CODE_APPLICATION = 16;
    public static final int CODE_DAILY_VALUE_CALCULATION_STATE = 17;
    public static final int CODE_CONSUMPTION = 18;

    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_DAILY_SESSION;
    public static Uri CONTENT_URI_SLEEP_SESSION;
    public static Uri CONTENT_URI_MOVEMENT;
    public static Uri CONTENT_URI_SPORT_SESSION;
    public static Uri CONTENT_URI_DAILY_STEP_SESSION;
    public static Uri CONTENT_URI_TRACE;
    public static Uri CONTENT_URI_TIMEZONE;
    public static Uri CONTENT_URI_MOOD_SAMPLE;
    public static Uri CONTENT_URI_TRACE_VERSION;
    public static Uri CONTENT_URI_RELATIONSHIP;
    public static Uri CONTENT_URI_QUANTIFIED_TRACE;
    public static Uri CONTENT_URI_MEASUREMENT;
    public static Uri CONTENT_URI_DREAM;
    public static Uri CONTENT_URI_DATA;
    public static Uri CONTENT_URI_APPLICATION;
    public static Uri CONTENT_URI_DAILY_VALUE_CALCULATION_STATE;
    public static Uri CONTENT_URI_CONSUMPTION;

    /**
     * The authority argument goes to the superclass, while AUTHORITY and every uri take the value
     * of getAuthority(context).
     */
    public SampleFacade(final Context context, final String authority)
    {
        super(context, authority);
        AUTHORITY = getAuthority(context);
        CONTENT_URI_RAW_SQL = Uri.parse("content://" + AUTHORITY + "/" + PATH_RAW_SQL);
        CONTENT_URI_DAILY_SESSION = Uri.parse("content://" + AUTHORITY + "/" + PATH_DAILY_SESSION);
        CONTENT_URI_SLEEP_SESSION = Uri.parse("content://" + AUTHORITY + "/" + PATH_SLEEP_SESSION);
        CONTENT_URI_MOVEMENT = Uri.parse("content://" + AUTHORITY + "/" + PATH_MOVEMENT);
        CONTENT_URI_SPORT_SESSION = Uri.parse("content://" + AUTHORITY + "/" + PATH_SPORT_SESSION);
        CONTENT_URI_DAILY_STEP_SESSION = Uri.parse("content://" + AUTHORITY + "/" + PATH_DAILY_STEP_SESSION);
        CONTENT_URI_TRACE = Uri.parse("content://" + AUTHORITY + "/" + PATH_TRACE);
        CONTENT_URI_TIMEZONE = Uri.parse("content://" + AUTHORITY + "/" + PATH_TIMEZONE);
        CONTENT_URI_MOOD_SAMPLE = Uri.parse("content://" + AUTHORITY + "/" + PATH_MOOD_SAMPLE);
        CONTENT_URI_TRACE_VERSION = Uri.parse("content://" + AUTHORITY + "/" + PATH_TRACE_VERSION);
        CONTENT_URI_RELATIONSHIP = Uri.parse("content://" + AUTHORITY + "/" + PATH_RELATIONSHIP);
        CONTENT_URI_QUANTIFIED_TRACE = Uri.parse("content://" + AUTHORITY + "/" + PATH_QUANTIFIED_TRACE);
        CONTENT_URI_MEASUREMENT = Uri.parse("content://" + AUTHORITY + "/" + PATH_MEASUREMENT);
        CONTENT_URI_DREAM = Uri.parse("content://" + AUTHORITY + "/" + PATH_DREAM);
        CONTENT_URI_DATA = Uri.parse("content://" + AUTHORITY + "/" + PATH_DATA);
        CONTENT_URI_APPLICATION = Uri.parse("content://" + AUTHORITY + "/" + PATH_APPLICATION);
        CONTENT_URI_DAILY_VALUE_CALCULATION_STATE = Uri.parse("content://" + AUTHORITY + "/" + PATH_DAILY_VALUE_CALCULATION_STATE);
        CONTENT_URI_CONSUMPTION = Uri.parse("content://" + AUTHORITY + "/" + PATH_CONSUMPTION);

        // Registers each path with the code that getType and getTable switch on; CODE_RAW_SQL is
        // registered too, although getTable gives it an empty table name.
        addUri(PATH_RAW_SQL, CODE_RAW_SQL);
        addUri(PATH_DAILY_SESSION, CODE_DAILY_SESSION);
        addUri(PATH_SLEEP_SESSION, CODE_SLEEP_SESSION);
        addUri(PATH_MOVEMENT, CODE_MOVEMENT);
        addUri(PATH_SPORT_SESSION, CODE_SPORT_SESSION);
        addUri(PATH_DAILY_STEP_SESSION, CODE_DAILY_STEP_SESSION);
        addUri(PATH_TRACE, CODE_TRACE);
        addUri(PATH_TIMEZONE, CODE_TIMEZONE);
        addUri(PATH_MOOD_SAMPLE, CODE_MOOD_SAMPLE);
        addUri(PATH_TRACE_VERSION, CODE_TRACE_VERSION);
        addUri(PATH_RELATIONSHIP, CODE_RELATIONSHIP);
        addUri(PATH_QUANTIFIED_TRACE, CODE_QUANTIFIED_TRACE);
        addUri(PATH_MEASUREMENT, CODE_MEASUREMENT);
        addUri(PATH_DREAM, CODE_DREAM);
        addUri(PATH_DATA, CODE_DATA);
        addUri(PATH_APPLICATION, CODE_APPLICATION);
        addUri(PATH_DAILY_VALUE_CALCULATION_STATE, CODE_DAILY_VALUE_CALCULATION_STATE);
        addUri(PATH_CONSUMPTION, CODE_CONSUMPTION);
    }

    /**
     * Returns 17 statements, one per table, in code order from 2 to 18; raw SQL gets none.
     */
    @Override
    public List<String> getCreateTableStatements()
    {
        List<String> statements = new LinkedList<String>();
        // Each call returns one statement string; the method name differs between schema classes
        // (getCreateTableSql, createTable, createTableSql).
        statements.add(SessionColumns.DailySessionTable.getCreateTableSql());
        statements.add(SleepSessionTables.SleepSessionSchema.createTable());
        statements.add(MovementTable.MovementTableSchema.createTableSql());
        statements.add(RunSessionSchema.SportSessionTable.createTable());
        statements.add(DailyStepSessionTables.DailyStepSessionSchema.createTable());
        statements.add(TraceSchema.TraceTable.createTable());
        statements.add(TimezoneSampleSchema.TimezoneSampleTable.createTable());
        statements.add(MoodSampleDb.Schema.createTableSql());
        statements.add(TraceVersionTables.TraceVersionSchema.createTable());
        statements.add(RelationshipSchema.RelationshipTable.createTable());
        statements.add(QuantifiedTraceSchema.QuantifiedTraceTable.createTable());
        statements.add(MeasurementTable.MeasurementTableSchema.createTableSql());
        statements.add(DreamTable.DreamTableSchema.createTableSql());
        statements.add(DataTables.DataSchema.createTable());
        statements.add(ApplicationTables.ApplicationSchema.createTable());
        statements.add(DailyValueCalculationStateTables.DailyValueCalculationStateSchema.createTable());
        // Builds the table named ConsumptionSample, the same name getTable gives for
        // CODE_CONSUMPTION.
        statements.add(ConsumptionSample.Table.createTable());
        return statements;
    }

    /**
     * Each schema gives a collection of index statements, flattened here in the same table order
     * as getCreateTableStatements; a schema with an empty collection adds nothing.
     */
    @Override
    public List<String> getCreateIndexStatements()
    {
        List<String> statements = new LinkedList<String>();
        statements.addAll(SessionColumns.DailySessionTable.getIndexSql());
        statements.addAll(SleepSessionTables.SleepSessionSchema.createIndexes());
        statements.addAll(MovementTable.MovementTableSchema.createIndexes());
        statements.addAll(RunSessionSchema.SportSessionTable.createIndexes());
        statements.addAll(DailyStepSessionTables.DailyStepSessionSchema.createIndexes());
        statements.addAll(TraceSchema.TraceTable.createIndexes());
        statements.addAll(TimezoneSampleSchema.TimezoneSampleTable.createIndexes());
        statements.addAll(MoodSampleDb.Schema.createIndexSql());
        statements.addAll(TraceVersionTables.TraceVersionSchema.createIndexes());
        statements.addAll(RelationshipSchema.RelationshipTable.createIndexes());
        statements.addAll(QuantifiedTraceSchema.QuantifiedTraceTable.createIndexes());
        statements.addAll(MeasurementTable.MeasurementTableSchema.createIndexes());
        statements.addAll(DreamTable.DreamTableSchema.createIndexes());
        statements.addAll(DataTables.DataSchema.createIndexes());
        statements.addAll(ApplicationTables.ApplicationSchema.createIndexes());
        statements.addAll(DailyValueCalculationStateTables.DailyValueCalculationStateSchema.createIndexes());
        // Adds the unique index on ConsumptionSample.sampleId.
        statements.addAll(ConsumptionSample.Table.createIndexes());
        return statements;
    }

    /**
     * Collections.emptyList is immutable, so a caller cannot add statements to the returned list.
     */
    @Override
    public List<String> getCreateInitialDataStatements()
    {
        // The sample tables start empty.
        return Collections.emptyList();
    }

    /**
     * A uri registered with PATH_DREAM and CODE_DREAM (14) comes back with the type "dream".
     */
    @Override
    public String getType(final Uri uri)
    {
        // The path name serves as the type; an unmatched uri throws.
        switch(matchesUri(uri))
        {
            case CODE_RAW_SQL:
                return PATH_RAW_SQL;
            case CODE_DAILY_SESSION:
                return PATH_DAILY_SESSION;
            case CODE_SLEEP_SESSION:
                return PATH_SLEEP_SESSION;
            case CODE_MOVEMENT:
                return PATH_MOVEMENT;
            case CODE_SPORT_SESSION:
                return PATH_SPORT_SESSION;
            case CODE_DAILY_STEP_SESSION:
                return PATH_DAILY_STEP_SESSION;
            case CODE_TRACE:
                return PATH_TRACE;
            case CODE_TIMEZONE:
                return PATH_TIMEZONE;
            case CODE_MOOD_SAMPLE:
                return PATH_MOOD_SAMPLE;
            case CODE_TRACE_VERSION:
                return PATH_TRACE_VERSION;
            case CODE_RELATIONSHIP:
                return PATH_RELATIONSHIP;
            case CODE_QUANTIFIED_TRACE:
                return PATH_QUANTIFIED_TRACE;
            case CODE_MEASUREMENT:
                return PATH_MEASUREMENT;
            case CODE_DREAM:
                return PATH_DREAM;
            case CODE_DATA:
                return PATH_DATA;
            case CODE_APPLICATION:
                return PATH_APPLICATION;
            case CODE_DAILY_VALUE_CALCULATION_STATE:
                return PATH_DAILY_VALUE_CALCULATION_STATE;
            case CODE_CONSUMPTION:
                return PATH_CONSUMPTION;
        }
        // Reached only when the code matches no case, since every case returns.
        throw new IllegalArgumentException("uri does not match");
    }

    /**
     * Maps a match code to its table name, which is not always the path: CODE_TIMEZONE (8) gives
     * "TimezoneSample" while its path is "timezone". Only CODE_APPLICATION returns a name equal to
     * its path ("application").
     */
    @Override
    public String getTable(final int code)
    {
        switch(code)
        {
            case CODE_RAW_SQL:
                // Raw SQL has no table of its own; unknown codes give null.
                return "";
            case CODE_DAILY_SESSION:
                return "DailySession";
            case CODE_SLEEP_SESSION:
                return "SleepSession";
            case CODE_MOVEMENT:
                return "Movement";
            case CODE_SPORT_SESSION:
                return "SportSession";
            case CODE_DAILY_STEP_SESSION:
                return "DailyStepSession";
            case CODE_TRACE:
                return "Trace";
            case CODE_TIMEZONE:
                return "TimezoneSample";
            case CODE_MOOD_SAMPLE:
                return "MoodSample";
            case CODE_TRACE_VERSION:
                return "TraceVersion";
            case CODE_RELATIONSHIP:
                return "Relationship";
            case CODE_QUANTIFIED_TRACE:
                return "QuantifiedTrace";
            case CODE_MEASUREMENT:
                return "Measurement";
            case CODE_DREAM:
                return "Dream";
            case CODE_DATA:
                return "Data";
            case CODE_APPLICATION:
                return "application";
            case CODE_DAILY_VALUE_CALCULATION_STATE:
                return "DailyValueCalculationState";
            case CODE_CONSUMPTION:
                // This is the same string as ConsumptionSample.TABLE.
                return "ConsumptionSample";
            default:
                return null;
        }
    }

    @Override
    public String getName()
    {
        // A fixed name that does not depend on the authority, so facades built with different
        // authorities report the same name.
        return "SampleFacade";
    }

    @Override
    public int getCurrentVersion()
    {
        // When raising this, return the statements for the new version from onUpgrade.
        return 1;
    }
}
