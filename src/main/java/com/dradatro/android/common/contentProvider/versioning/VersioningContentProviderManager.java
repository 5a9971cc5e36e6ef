package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.CursorHelper;

import java.util.List;

/**
 * Creates and upgrades the tables of each facade. The schema version of every facade is kept in
 * the table FacadeVersion (name, version) of the same database: onCreate builds every facade and
 * records its version, onUpgrade builds the facades that have no record yet and upgrades those
 * whose recorded version is older than getCurrentVersion.
 */
public class VersioningContentProviderManager
{
    private static final String TABLE = "FacadeVersion";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VERSION = "version";

    private static VersioningContentProviderManager instance;

    private final Context context;

    private VersioningContentProviderManager(final Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VersioningContentProviderManager getInstance(final Context context)
    {
        if(instance == null)
        {
            instance = new VersioningContentProviderManager(context);
        }
        return instance;
    }

    public void onCreate(final SQLiteDatabase db, final List<ContentProviderFacade> facades)
    {
        db.beginTransaction();
        try
        {
            createVersionTable(db);
            for(ContentProviderFacade facade : facades)
            {
                createFacade(db, facade);
                saveVersion(db, facade.getName(), facade.getCurrentVersion());
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void onUpgrade(final SQLiteDatabase db, final List<ContentProviderFacade> facades)
    {
        db.beginTransaction();
        try
        {
            createVersionTable(db);
            for(ContentProviderFacade facade : facades)
            {
                final int storedVersion = getVersion(db, facade.getName());
                final int currentVersion = facade.getCurrentVersion();
                if(storedVersion < 0)
                {
                    // A facade new to this database: all its tables use IF NOT EXISTS, so tables
                    // an older version already made stay as they are.
                    createFacade(db, facade);
                }
                else if(storedVersion < currentVersion)
                {
                    facade.onUpgrade(db, storedVersion, currentVersion);
                }
                else
                {
                    continue;
                }
                saveVersion(db, facade.getName(), currentVersion);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * @return the recorded version of the facade, or -1 if it has none
     */
    public int getVersion(final SQLiteDatabase db, final String facadeName)
    {
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE, new String[]{COLUMN_VERSION}, COLUMN_NAME + "=?", new String[]{facadeName}, null, null, null);
            if(cursor != null && cursor.moveToFirst())
            {
                return cursor.getInt(0);
            }
            return -1;
        }
        finally
        {
            CursorHelper.closeCursor(cursor);
        }
    }

    private void createVersionTable(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, " + COLUMN_VERSION + " INTEGER)");
    }

    private void createFacade(final SQLiteDatabase db, final ContentProviderFacade facade)
    {
        execAll(db, facade.getCreateTableStatements());
        execAll(db, facade.getCreateIndexStatements());
        execAll(db, facade.getCreateInitialDataStatements());
    }

    private void saveVersion(final SQLiteDatabase db, final String facadeName, final int version)
    {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, facadeName);
        values.put(COLUMN_VERSION, version);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void execAll(final SQLiteDatabase db, final List<String> statements)
    {
        if(statements == null)
        {
            return;
        }
        for(String statement : statements)
        {
            db.execSQL(statement);
        }
    }
}
