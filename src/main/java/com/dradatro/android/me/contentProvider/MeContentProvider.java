/*
 * Android content provider that layers the shared BaseContentProvider logic over one SQLite helper
 * and adds change notification. onCreate builds the helper, and each data method first checks that
 * it exists. Writes go through the base class and then call notify, so cursors returned by query,
 * which are registered on their request Uri, are told about the change.
 */
package com.dradatro.android.me.contentProvider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.BaseContentProvider;

import app.core.MeSqliteOpenHelper;

public class MeContentProvider extends BaseContentProvider
{
    /**
     * Static, so every instance of this provider in the process shares one helper, and only the
     * first onCreate creates it.
     */
    private static MeSqliteOpenHelper dbHelper = null;

    @Override
    public boolean onCreate()
    {
        super.onCreate();

        if(dbHelper == null)
        {
            dbHelper = new MeSqliteOpenHelper(getContext());
        }

        return true;
    }

    @Override
    public SQLiteOpenHelper getDbHelper()
    {
        return MeContentProvider.dbHelper;
    }

    @Override
    public String getType(final Uri uri)
    {
        return super.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri result = null;

        if(dbHelper == null)
        {
            // Failure comes back as a Uri parsed from a message, not as an exception, so callers
            // must inspect the returned Uri.
            return Uri.parse("Open database first!");
        }
        // With doNotifyType=true nothing is written; the request Uri itself is returned and only
        // the notification below is sent.
        if(uri.getBooleanQueryParameter("doNotifyType", false))
        {
            result = uri;
        }
        else
        {
            if(values == null)
            {
                return Uri.parse("no values to insert");
            }
            // Defaults to true, so a plain insert Uri performs a replace; only doReplace=false
            // gives a plain insert.
            final boolean doReplace = uri.getBooleanQueryParameter("doReplace", true);
            if(doReplace)
            {
                result = super.replace(uri, values);
            }
            else
            {
                result = super.insert(uri, values);
            }
        }

        notify(uri);

        if(result == null)
        {
            return Uri.parse("no values to insert");
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        if(dbHelper == null)
        {
            return null;
        }
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        if(cursor != null)
        {
            // Ties the cursor to this Uri, so a later notifyChange on it, as in notify below,
            // reaches the cursor's observers.
            cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if(dbHelper == null || values == null)
        {
            // -1 rather than 0 lets callers tell a missing helper or missing values from an update
            // that matched no rows.
            return -1;
        }
        else
        {
            final int affectedRows = super.update(uri, values, selection, selectionArgs);
            this.notify(uri);
            return affectedRows;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        if(dbHelper == null)
        {
            return -1;
        }
        else
        {
            final int affectedRows = super.delete(uri, selection, selectionArgs);
            this.notify(uri);
            return affectedRows;
        }
    }

    @Override
    public void notify(final Uri uri)
    {
        super.notify(uri);
        // A null observer means no observer is left out of the broadcast.
        this.getContext().getContentResolver().notifyChange(uri, null);
    }
}
