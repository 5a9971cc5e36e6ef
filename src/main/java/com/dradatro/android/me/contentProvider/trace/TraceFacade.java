/*
 * Describes the content provider section that stores traces in SQLite: steps, sleep phases and
 * intervals, samples, users, devices, daily sessions, quantified traces and timezones. The
 * constructor resolves the authority, writes a content URI for each of the twelve paths into
 * static fields and registers each path with its numeric code. getCreateTableStatements,
 * getCreateIndexStatements and getCreateInitialDataStatements supply the SQL for those tables,
 * each built from the schema classes. getType, getTable and bulkInsert route an incoming URI
 * through matchesUri to a code, and from the code to a path or table name. The paths, the codes
 * and the two switches must be kept in step. A code missing from getType throws, and one missing
 * from getTable yields a null table. The static URIs hold values only after an instance has been
 * built, and each later construction replaces them.
 */
package com.dradatro.android.me.contentProvider.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.trace.schema.AggregatedSession;
import com.dradatro.android.me.contentProvider.trace.schema.DeviceSchema;
import com.dradatro.android.me.contentProvider.trace.schema.LocalQuantifiedTraceSchema;
import com.dradatro.android.me.contentProvider.trace.schema.RemoteQuantifiedTraceSchema;
import com.dradatro.android.me.contentProvider.trace.schema.SampleSchema;
import com.dradatro.android.me.contentProvider.trace.schema.SessionQuantifiedTraceSchema;
import com.dradatro.android.me.contentProvider.trace.schema.SleepIntervalSchema;
import com.dradatro.android.me.contentProvider.trace.schema.SleepPhaseSchema;
import com.dradatro.android.me.contentProvider.trace.schema.StepSchema;
import com.dradatro.android.me.contentProvider.trace.schema.TimezoneSchema;
import com.dradatro.android.me.contentProvider.trace.schema.UserSchema;

import java.util.LinkedList;
import java.util.List;

public class TraceFacade extends ContentProviderFacade
{
    /**
     * Shared by all instances but filled in by getAuthority, so it is null until the first
     * TraceFacade has been constructed.
     */
    public static String AUTHORITY;
    /**
     * Kept per instance, so every new facade recomputes AUTHORITY once on its first getAuthority
     * call. The value depends only on the package name.
     */
    private boolean authorityResolved = false;

    /**
     * Each path is the last URI segment under the authority, and it is also the string getType
     * returns for its code.
     */
    public static final String PATH_RAW_SQL = "rawSql";
    public static final String PATH_STEP = "step";
    public static final String PATH_SLEEP_PHASE = "sleepPhase";
    public static final String PATH_SAMPLE = "sample";
    public static final String PATH_USER = "user";
    public static final String PATH_LOCAL_QUANTIFIED_TRACE = "localQuantifiedTrace";
    public static final String PATH_DEVICE = "device";
    public static final String PATH_DAILY_SESSION = "dailySession";
    public static final String PATH_REMOTE_QUANTIFIED_TRACE = "remoteQuantifiedTrace";
    public static final String PATH_SLEEP_INTERVAL = "sleepInterval";
    public static final String PATH_SESSION_QUANTIFIED_TRACE = "sessionQuantifiedTrace";
    public static final String PATH_TIMEZONE = "timezone";

    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_STEP;
    public static Uri CONTENT_URI_SLEEP_PHASE;
    public static Uri CONTENT_URI_SAMPLE;
    public static Uri CONTENT_URI_USER;
    public static Uri CONTENT_URI_LOCAL_QUANTIFIED_TRACE;
    public static Uri CONTENT_URI_DEVICE;
    public static Uri CONTENT_URI_DAILY_SESSION;
    public static Uri CONTENT_URI_REMOTE_QUANTIFIED_TRACE;
    public static Uri CONTENT_URI_SLEEP_INTERVAL;
    public static Uri CONTENT_URI_SESSION_QUANTIFIED_TRACE;
    public static Uri CONTENT_URI_TIMEZONE;

    /**
     * The codes are the values 1 to 12, each used once, but they do not follow the order of the
     * paths. getType and getTable switch on them, so a new path needs a new, unused code.
     */
    public static final int CODE_RAW_SQL = 1;
    public static final int CODE_STEP = 3;
    public static final int CODE_SLEEP_PHASE = 4;
    public static final int CODE_SAMPLE = 5;
    public static final int CODE_USER = 6;
    public static final int CODE_LOCAL_QUANTIFIED_TRACE = 9;
    public static final int CODE_DEVICE = 7;
    public static final int CODE_DAILY_SESSION = 2;
    public static final int CODE_REMOTE_QUANTIFIED_TRACE = 10;
    public static final int CODE_SLEEP_INTERVAL = 8;
    public static final int CODE_SESSION_QUANTIFIED_TRACE = 11;
    public static final int CODE_TIMEZONE = 12;

    private final Context context;

    public TraceFacade(Context context)
    {
        super(context);
        this.context = context;

        TraceFacade.CONTENT_URI_RAW_SQL = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_RAW_SQL);
        TraceFacade.CONTENT_URI_STEP = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_STEP);
        TraceFacade.CONTENT_URI_SLEEP_PHASE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_SLEEP_PHASE);
        TraceFacade.CONTENT_URI_SAMPLE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_SAMPLE);
        TraceFacade.CONTENT_URI_USER = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_USER);
        TraceFacade.CONTENT_URI_LOCAL_QUANTIFIED_TRACE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_LOCAL_QUANTIFIED_TRACE);
        TraceFacade.CONTENT_URI_DEVICE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_DEVICE);
        TraceFacade.CONTENT_URI_DAILY_SESSION = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_DAILY_SESSION);
        TraceFacade.CONTENT_URI_REMOTE_QUANTIFIED_TRACE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_REMOTE_QUANTIFIED_TRACE);
        TraceFacade.CONTENT_URI_SLEEP_INTERVAL = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_SLEEP_INTERVAL);
        TraceFacade.CONTENT_URI_SESSION_QUANTIFIED_TRACE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_SESSION_QUANTIFIED_TRACE);
        TraceFacade.CONTENT_URI_TIMEZONE = Uri.parse("content://" + this.getAuthority(context) + "/" + TraceFacade.PATH_TIMEZONE);

        // Each of the twelve paths is paired with its own code here, and the same code values
        // appear in getType and getTable.
        this.addUri(TraceFacade.PATH_RAW_SQL, TraceFacade.CODE_RAW_SQL);
        this.addUri(TraceFacade.PATH_STEP, TraceFacade.CODE_STEP);
        this.addUri(TraceFacade.PATH_SLEEP_PHASE, TraceFacade.CODE_SLEEP_PHASE);
        this.addUri(TraceFacade.PATH_SAMPLE, TraceFacade.CODE_SAMPLE);
        this.addUri(TraceFacade.PATH_USER, TraceFacade.CODE_USER);
        this.addUri(TraceFacade.PATH_LOCAL_QUANTIFIED_TRACE, TraceFacade.CODE_LOCAL_QUANTIFIED_TRACE);
        this.addUri(TraceFacade.PATH_DEVICE, TraceFacade.CODE_DEVICE);
        this.addUri(TraceFacade.PATH_DAILY_SESSION, TraceFacade.CODE_DAILY_SESSION);
        this.addUri(TraceFacade.PATH_REMOTE_QUANTIFIED_TRACE, TraceFacade.CODE_REMOTE_QUANTIFIED_TRACE);
        this.addUri(TraceFacade.PATH_SESSION_QUANTIFIED_TRACE, TraceFacade.CODE_SESSION_QUANTIFIED_TRACE);
        this.addUri(TraceFacade.PATH_SLEEP_INTERVAL, TraceFacade.CODE_SLEEP_INTERVAL);
        this.addUri(TraceFacade.PATH_TIMEZONE, TraceFacade.CODE_TIMEZONE);

    }

    @Override
    public String getName()
    {
        return "TraceFacade";
    }

    @Override
    public int getCurrentVersion()
    {
        return 1;
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion)
    {
        // With getCurrentVersion at 1, the list of upgrade statements is empty.
        List<String> result = new LinkedList<String>();
        return result;
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        // There is one create statement per schema class, eleven in all. Raw SQL has no table, so
        // it has no entry here.
        List<String> statements = new LinkedList<String>();

        statements.add(AggregatedSession.DailySessionTables.getCreateTableStatement());
        statements.add(StepSchema.StepTables.getCreateTableStatement());
        statements.add(RemoteQuantifiedTraceSchema.RemoteQuantifiedTraceTables.getCreateTableStatement());
        statements.add(SleepPhaseSchema.SleepPhaseTables.getCreateTableStatement());
        statements.add(LocalQuantifiedTraceSchema.LocalQuantifiedTraceTables.getCreateTableStatement());
        statements.add(TimezoneSchema.TimezoneTables.getCreateTableStatement());
        statements.add(SleepIntervalSchema.SleepIntervalTables.getCreateTableStatement());
        statements.add(SessionQuantifiedTraceSchema.SessionQuantifiedTraceTables.getCreateTableStatement());
        statements.add(DeviceSchema.DeviceTables.getCreateTableStatement());
        statements.add(SampleSchema.SampleTables.getCreateTableStatement());
        statements.add(UserSchema.UserTables.getCreateTableStatement());

        return statements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        // addAll is used because each schema returns a list of index statements, which may hold
        // more than one entry.
        List<String> statements = new LinkedList<String>();

        statements.addAll(AggregatedSession.DailySessionTables.getCreateIndexStatements());
        statements.addAll(StepSchema.StepTables.getCreateIndexStatements());
        statements.addAll(RemoteQuantifiedTraceSchema.RemoteQuantifiedTraceTables.getCreateIndexStatements());
        statements.addAll(LocalQuantifiedTraceSchema.LocalQuantifiedTraceTables.getCreateIndexStatements());
        statements.addAll(TimezoneSchema.TimezoneTables.getCreateIndexStatements());
        statements.addAll(SleepIntervalSchema.SleepIntervalTables.getCreateIndexStatements());
        statements.addAll(SessionQuantifiedTraceSchema.SessionQuantifiedTraceTables.getCreateIndexStatements());
        statements.addAll(DeviceSchema.DeviceTables.getCreateIndexStatements());
        statements.addAll(SampleSchema.SampleTables.getCreateIndexStatements());
        statements.addAll(SleepPhaseSchema.SleepPhaseTables.getCreateIndexStatements());
        statements.addAll(UserSchema.UserTables.getCreateIndexStatements());

        return statements;
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        List<String> statements = new LinkedList<String>();

        // Only the user table has seed data, a single statement from UserSchema.
        statements.add(UserSchema.UserTables.getCreateInitialDataStatement());

        return statements;

    }

    @Override
    public String getType(Uri uri)
    {
        String type;
        // Returns the path name rather than a MIME-style type. For example, a URI registered under
        // "sleepPhase" maps through code 4 back to "sleepPhase". Any URI that yields no registered
        // code throws IllegalArgumentException.
        switch (matchesUri(uri))
        {
            case CODE_RAW_SQL:
                type = TraceFacade.PATH_RAW_SQL;
                break;
            case CODE_STEP:
                type = TraceFacade.PATH_STEP;
                break;
            case CODE_SLEEP_PHASE:
                type = TraceFacade.PATH_SLEEP_PHASE;
                break;
            case CODE_SAMPLE:
                type = TraceFacade.PATH_SAMPLE;
                break;
            case CODE_USER:
                type = TraceFacade.PATH_USER;
                break;
            case CODE_LOCAL_QUANTIFIED_TRACE:
                type = TraceFacade.PATH_LOCAL_QUANTIFIED_TRACE;
                break;
            case CODE_DEVICE:
                type = TraceFacade.PATH_DEVICE;
                break;
            case CODE_DAILY_SESSION:
                type = TraceFacade.PATH_DAILY_SESSION;
                break;
            case CODE_REMOTE_QUANTIFIED_TRACE:
                type = TraceFacade.PATH_REMOTE_QUANTIFIED_TRACE;
                break;
            case CODE_SESSION_QUANTIFIED_TRACE:
                type = TraceFacade.PATH_SESSION_QUANTIFIED_TRACE;
                break;
            case CODE_SLEEP_INTERVAL:
                type = TraceFacade.PATH_SLEEP_INTERVAL;
                break;
            case CODE_TIMEZONE:
                type = TraceFacade.PATH_TIMEZONE;
                break;
            default:
                throw new IllegalArgumentException("uri does not match");
        }
        return type;
    }

    @Override
    public String getAuthority(Context context)
    {
        if (!authorityResolved)
        {
            // For a package a.b, this gives "a.b.contentProvider.SQLite", the same string
            // SportSessionFacade builds, so both facades report one authority.
            TraceFacade.AUTHORITY = context.getPackageName() + "." + "contentProvider.SQLite";
            authorityResolved = true;
        }
        return TraceFacade.AUTHORITY;
    }

    @Override
    public String getTable(int code)
    {
        String table;
        switch (code)
        {
            // Raw SQL has no table and gets the empty string, while an unknown code gets null, so
            // the two cases can be told apart.
            case CODE_RAW_SQL:
                table = "";
                break;
            case CODE_STEP:
                table = "Step";
                break;
            case CODE_SLEEP_PHASE:
                table = "SleepPhase";
                break;
            case CODE_SAMPLE:
                table = "Sample";
                break;
            case CODE_USER:
                table = "User";
                break;
            case CODE_LOCAL_QUANTIFIED_TRACE:
                table = "LocalQuantifiedTrace";
                break;
            case CODE_DEVICE:
                table = "Device";
                break;
            // Code 2 maps to "DailySession", which differs from its path "dailySession" only in
            // the case of the first letter. Every other table name follows the same pattern.
            case CODE_DAILY_SESSION:
                table = "DailySession";
                break;
            case CODE_REMOTE_QUANTIFIED_TRACE:
                table = "RemoteQuantifiedTrace";
                break;
            case CODE_SESSION_QUANTIFIED_TRACE:
                table = "SessionQuantifiedTrace";
                break;
            case CODE_SLEEP_INTERVAL:
                table = "SleepInterval";
                break;
            case CODE_TIMEZONE:
                table = "Timezone";
                break;
            default:
                table = null;
                break;
        }
        return table;
    }

    /**
     * Empty for every code, so no extra notifications are sent from this method.
     */
    @Override
    public void notifyDependencies(int code)
    {
    }

    @Override
    public boolean bulkInsert(Uri uri, ContentValues[] valuesList, SQLiteDatabase db)
    {
        // An empty array returns false with no database work, and a null array throws
        // NullPointerException on length. Otherwise the table is resolved once, so every row in
        // the batch goes into the same table. Each row goes through replace, which removes any row
        // that conflicts on a unique constraint before inserting. The result is true once the loop
        // finishes, whatever row IDs replace returned.
        boolean inserted = false;
        if (valuesList.length != 0)
        {
            String table = getTable(matchesUri(uri));
            for (ContentValues values : valuesList)
            {
                db.replace(table, null, values);
            }
            inserted = true;
        }
        return inserted;
    }

}
