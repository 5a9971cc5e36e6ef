package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A content provider over one SQLite database whose tables belong to the facades of
 * FacadeUtils.getFacades. Each uri goes to the first facade that matches its path; the facade
 * names the table, or "" for raw SQL, where the selection is the statement and the selection
 * arguments are bound to it.
 * <p>
 * Transactions span several resolver calls: a query on CONTENT_URI_TRANSACTION with the command
 * as first selection argument ("beginTransaction", "commitTransaction", "rollbackTransaction") or,
 * with "rawQuery", the selection run as SQL with the further arguments bound.
 */
public abstract class BaseContentProvider extends ContentProvider
{
    public static final String PATH_TRANSACTION = "transaction";

    public static final String BEGIN_TRANSACTION = "beginTransaction";
    public static final String COMMIT_TRANSACTION = "commitTransaction";
    public static final String ROLLBACK_TRANSACTION = "rollbackTransaction";
    public static final String RAW_QUERY = "rawQuery";

    /**
     * Null until a provider has been created in this process.
     */
    public static Uri CONTENT_URI_TRANSACTION;

    private List<ContentProviderFacade> facades;

    public abstract SQLiteOpenHelper getDbHelper();

    @Override
    public boolean onCreate()
    {
        facades = FacadeUtils.getFacades(getContext());
        CONTENT_URI_TRANSACTION = Uri.parse("content://" + ContentProviderFacade.getDefaultAuthority(getContext()) + "/" + PATH_TRANSACTION);
        return true;
    }

    protected List<ContentProviderFacade> getFacades()
    {
        if(facades == null)
        {
            facades = FacadeUtils.getFacades(getContext());
        }
        return facades;
    }

    private static boolean isTransactionUri(final Uri uri)
    {
        final List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && PATH_TRANSACTION.equals(segments.get(0));
    }

    /**
     * @return the facade whose paths match the uri, or null
     */
    protected ContentProviderFacade getFacade(final Uri uri)
    {
        for(ContentProviderFacade facade : getFacades())
        {
            if(facade.matchesUri(uri) >= 0)
            {
                return facade;
            }
        }
        return null;
    }

    /**
     * @return the table that the uri addresses, "" for raw SQL
     * @throws IllegalArgumentException if no facade knows the uri
     */
    protected String getTable(final Uri uri)
    {
        final ContentProviderFacade facade = getFacade(uri);
        if(facade == null)
        {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        final String table = facade.getTable(facade.matchesUri(uri));
        if(table == null)
        {
            throw new IllegalArgumentException("No table for uri: " + uri);
        }
        return table;
    }

    @Override
    public String getType(final Uri uri)
    {
        if(isTransactionUri(uri))
        {
            return PATH_TRANSACTION;
        }
        final ContentProviderFacade facade = getFacade(uri);
        return facade == null ? null : facade.getType(uri);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
    {
        if(isTransactionUri(uri))
        {
            return runTransactionCommand(selection, selectionArgs);
        }
        final String table = getTable(uri);
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if(table.length() == 0)
        {
            return db.rawQuery(selection, selectionArgs);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private Cursor runTransactionCommand(final String selection, final String[] selectionArgs)
    {
        if(selectionArgs == null || selectionArgs.length == 0)
        {
            throw new IllegalArgumentException("transaction command missing");
        }
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        final String command = selectionArgs[0];
        if(BEGIN_TRANSACTION.equals(command))
        {
            db.beginTransaction();
        }
        else if(COMMIT_TRANSACTION.equals(command))
        {
            if(db.inTransaction())
            {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        else if(ROLLBACK_TRANSACTION.equals(command))
        {
            if(db.inTransaction())
            {
                db.endTransaction();
            }
        }
        else if(RAW_QUERY.equals(command))
        {
            final String[] args = selectionArgs.length > 1 ? Arrays.copyOfRange(selectionArgs, 1, selectionArgs.length) : null;
            final Cursor cursor = db.rawQuery(selection, args);
            // SQLite runs the statement only when its cursor is stepped: counting does that now,
            // so a DELETE or UPDATE takes effect whether or not the caller reads the cursor.
            cursor.getCount();
            return cursor;
        }
        else
        {
            throw new IllegalArgumentException("Unknown transaction command: " + command);
        }
        return null;
    }

    /**
     * Inserts a row; a row that breaks a unique key is not written.
     *
     * @return a uri that is the bare new row id (callers parse it as a number), or null if nothing
     * was written
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values)
    {
        final long id = getDbHelper().getWritableDatabase().insert(getWritableTable(uri), null, values);
        return id < 0 ? null : Uri.parse(String.valueOf(id));
    }

    /**
     * Inserts a row, replacing a row that has the same unique key.
     *
     * @return a uri that is the bare row id, or null if nothing was written
     */
    public Uri replace(final Uri uri, final ContentValues values)
    {
        final long id = getDbHelper().getWritableDatabase().replace(getWritableTable(uri), null, values);
        return id < 0 ? null : Uri.parse(String.valueOf(id));
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
    {
        return getDbHelper().getWritableDatabase().update(getWritableTable(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs)
    {
        return getDbHelper().getWritableDatabase().delete(getWritableTable(uri), selection, selectionArgs);
    }

    /**
     * Writes all rows in one transaction, replacing rows with the same unique key unless the uri
     * has doReplace=false; the facade may write them itself. Observers are told once.
     */
    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] valuesList)
    {
        if(valuesList == null || valuesList.length == 0)
        {
            return 0;
        }
        final ContentProviderFacade facade = getFacade(uri);
        final String table = getWritableTable(uri);
        final boolean doReplace = uri.getBooleanQueryParameter("doReplace", true);
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        int written = 0;
        db.beginTransaction();
        try
        {
            if(facade.bulkInsert(uri, valuesList, db))
            {
                written = valuesList.length;
            }
            else
            {
                for(ContentValues values : valuesList)
                {
                    final long id = doReplace ? db.replace(table, null, values) : db.insert(table, null, values);
                    if(id >= 0)
                    {
                        written++;
                    }
                }
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        notify(uri);
        return written;
    }

    /**
     * Applies all operations in one transaction: either all are written or, on an exception, none.
     */
    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
    {
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try
        {
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Tells the facade of the uri about a write, so it can notify its dependencies; with
     * doNotifyId in the uri, observers of that row's uri are told as well.
     */
    public void notify(final Uri uri)
    {
        final ContentProviderFacade facade = getFacade(uri);
        if(facade != null)
        {
            facade.notifyDependencies(facade.matchesUri(uri));
        }
        final String notifyId = uri.getQueryParameter("doNotifyId");
        if(notifyId != null && getContext() != null)
        {
            getContext().getContentResolver().notifyChange(Uri.withAppendedPath(withoutQuery(uri), notifyId), null);
        }
    }

    private String getWritableTable(final Uri uri)
    {
        final String table = getTable(uri);
        if(table.length() == 0)
        {
            throw new IllegalArgumentException("Raw SQL uri takes queries only: " + uri);
        }
        return table;
    }

    private static Uri withoutQuery(final Uri uri)
    {
        return uri.buildUpon().clearQuery().build();
    }
}
