/*
 * Describes the SQLite-backed content provider section for sport sessions: its authority, its
 * URIs, the path codes it registers, and the SQL that creates its table and indexes. The
 * constructor resolves the authority, publishes the content URIs into static fields and registers
 * each path with its code. getType, getTable and bulkInsert then turn an incoming URI into a code
 * through matchesUri and map that code to a path name or a table name. The static URI fields hold
 * values only after an instance has been created, and every later construction overwrites them.
 */
package com.dradatro.android.me.contentProvider.sportSession;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.sportSession.schema.SportSessionSchema;

import java.util.LinkedList;
import java.util.List;

public class SportSessionFacade extends ContentProviderFacade
{
    /**
     * Shared by all instances and filled in by getAuthority, so it stays null until the first
     * facade has been constructed.
     */
    public static String AUTHORITY;
    /**
     * Kept per instance, so each new facade recomputes AUTHORITY once. The value depends only on
     * the package name.
     */
    private boolean authorityResolved = false;

    public static final String PATH_RAW_SQL = "rawSql";
    public static final String PATH_SPORT_SESSION = "sportSession";

    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_SPORT_SESSION;
    public static Uri CONTENT_URI_SPORT_SESSION_NO_NOTIFY;
    
    public static final int CODE_RAW_SQL = 1;
    public static final int CODE_SPORT_SESSION = 2;

    private final Context context;

    public SportSessionFacade(Context context)
    {
        super(context);
        this.context = context;

        SportSessionFacade.CONTENT_URI_RAW_SQL = Uri.parse("content://" + this.getAuthority(context) + "/" + SportSessionFacade.PATH_RAW_SQL);
        SportSessionFacade.CONTENT_URI_SPORT_SESSION = Uri.parse("content://" + this.getAuthority(context) + "/" + SportSessionFacade.PATH_SPORT_SESSION);

        this.addUri(SportSessionFacade.PATH_RAW_SQL, SportSessionFacade.CODE_RAW_SQL);
        this.addUri(SportSessionFacade.PATH_SPORT_SESSION, SportSessionFacade.CODE_SPORT_SESSION);

        // Built from CONTENT_URI_SPORT_SESSION, so this line must stay after that field is
        // assigned. It is the same URI with the query parameter doNotify=false appended.
        SportSessionFacade.CONTENT_URI_SPORT_SESSION_NO_NOTIFY = SportSessionFacade.CONTENT_URI_SPORT_SESSION.buildUpon().appendQueryParameter("doNotify", "false").build();
    }

    @Override
    public String getName()
    {
        return "SportSessionFacade";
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
        return new LinkedList<String>();
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        List<String> statements = new LinkedList<String>();

        statements.add(SportSessionSchema.SportSessionTables.getCreateTableStatement());

        return statements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        List<String> statements = new LinkedList<String>();

        statements.addAll(SportSessionSchema.SportSessionTables.getCreateIndexStatements());

        return statements;
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        return new LinkedList<String>();
    }

    @Override
    public String getType(Uri uri)
    {
        String type;
        // Returns the path name itself, for example "sportSession" for code 2. A URI that yields
        // neither registered code throws IllegalArgumentException.
        switch (matchesUri(uri))
        {
            case CODE_RAW_SQL:
                type = SportSessionFacade.PATH_RAW_SQL;
                break;
            case CODE_SPORT_SESSION:
                type = SportSessionFacade.PATH_SPORT_SESSION;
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
            // For a package named a.b, this yields "a.b.contentProvider.SQLite".
            SportSessionFacade.AUTHORITY = context.getPackageName() + "." + "contentProvider.SQLite";
            authorityResolved = true;
        }
        return SportSessionFacade.AUTHORITY;
    }

    @Override
    public String getTable(int code)
    {
        String table;
        switch (code)
        {
            case CODE_RAW_SQL:
                // Raw SQL has no table and gets the empty string, while an unknown code gets null,
                // so the two cases can be told apart.
                table = "";
                break;
            case CODE_SPORT_SESSION:
                table = "Session";
                break;
            default:
                table = null;
                break;
        }
        return table;
    }

    @Override
    public void notifyDependencies(int code)
    {
    }

    @Override
    public boolean bulkInsert(Uri uri, ContentValues[] valuesList, SQLiteDatabase db)
    {
        boolean inserted = false;
        // An empty array returns false without touching the database. Otherwise the table is
        // looked up once for the whole batch, and each row goes through replace, which removes any
        // row that conflicts on a unique constraint before inserting. The result is true once the
        // loop has run, whatever row IDs replace returned.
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
