/*
 * Keeps one process-wide manager that reads and writes behaviour rows through the application's
 * content resolver on BehaviourFacade.CONTENT_URI_BEHAVIOUR. getBehaviour looks up one id,
 * getBehaviours builds a single IN query for a list of ids, and saveBehaviour writes the three
 * columns back. Both readers use fromCursor to turn a row into a Behaviour.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;

import java.util.List;

import app.core.Behaviour;

/**
 * Reads and writes the behaviour history (count and last time per behaviour id) in the Behaviour
 * table through the content provider.
 */
public class BehaviourContentProviderManager extends BaseContentProviderManager
{
    private static BehaviourContentProviderManager instance;

    /**
     * Taken from the application context, so the singleton does not hold the context that was
     * passed in.
     */
    private final ContentResolver contentResolver;

    private BehaviourContentProviderManager(final Context context)
    {
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Uses the running application as context.
     */
    public static BehaviourContentProviderManager getInstance()
    {
        return getInstance(RtApplication.getInstance());
    }

    /**
     * Synchronized so concurrent first calls build a single manager; the first call's context is
     * used and later contexts are ignored.
     */
    public static synchronized BehaviourContentProviderManager getInstance(final Context context)
    {
        if(instance == null)
        {
            instance = new BehaviourContentProviderManager(context);
        }
        return instance;
    }

    /**
     * @return the stored behaviour, or a new one with count 0 if the id has no history yet
     */
    public Behaviour getBehaviour(final long id)
    {
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, BehaviourFacade.COLUMN_ID + "=?",
                    new String[]{String.valueOf(id)}, null);
            // A null cursor and a missing row both fall through to the default, so callers get a
            // Behaviour rather than null.
            if(cursor != null && cursor.moveToFirst())
            {
                return fromCursor(cursor);
            }
            // Same argument order as fromCursor: the id, a count of 0 and a last timestamp of -1.
            return new Behaviour(id, 0, -1L);
        }
        finally
        {
            CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * @return the stored behaviours of the ids, keyed by id; ids without history are left out
     */
    public LongSparseArray<Behaviour> getBehaviours(final List<Long> ids)
    {
        final LongSparseArray<Behaviour> result = new LongSparseArray<Behaviour>();
        // An empty list returns before querying, because the loop would otherwise leave the
        // selection as an empty IN ().
        if(ids == null || ids.isEmpty())
        {
            return result;
        }
        final StringBuilder selection = new StringBuilder(BehaviourFacade.COLUMN_ID).append(" IN (");
        final String[] args = new String[ids.size()];
        // For ids [5, 9] this builds COLUMN_ID IN (?,?) with args {"5", "9"}; the values are bound
        // as arguments, not spliced into the SQL.
        for(int i = 0; i < ids.size(); i++)
        {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        selection.append(")");
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, selection.toString(), args, null);
            while(cursor != null && cursor.moveToNext())
            {
                final Behaviour behaviour = fromCursor(cursor);
                // Keyed by the row's own id, so ids with no row are absent, and an id repeated in
                // the list yields one entry.
                result.put(behaviour.getId(), behaviour);
            }
        }
        finally
        {
            CursorHelper.closeCursor(cursor);
        }
        return result;
    }

    public void saveBehaviour(final Behaviour behaviour)
    {
        final ContentValues values = new ContentValues();
        values.put(BehaviourFacade.COLUMN_ID, behaviour.getId());
        values.put(BehaviourFacade.COLUMN_COUNT, behaviour.getCount());
        values.put(BehaviourFacade.COLUMN_LAST_TIMESTAMP, behaviour.getLastTimestamp());
        // The provider replaces the row with the same id.
        contentResolver.insert(BehaviourFacade.CONTENT_URI_BEHAVIOUR, values);
    }

    /**
     * Both queries pass a null projection, so every column is in the cursor and each
     * getColumnIndex finds its column.
     */
    private static Behaviour fromCursor(final Cursor cursor)
    {
        return new Behaviour(
                cursor.getLong(cursor.getColumnIndex(BehaviourFacade.COLUMN_ID)),
                cursor.getInt(cursor.getColumnIndex(BehaviourFacade.COLUMN_COUNT)),
                cursor.getLong(cursor.getColumnIndex(BehaviourFacade.COLUMN_LAST_TIMESTAMP)));
    }
}
