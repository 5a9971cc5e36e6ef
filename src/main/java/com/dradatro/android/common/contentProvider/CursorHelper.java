package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

/**
 * Small helpers for cursors handed out by the content provider.
 */
public final class CursorHelper
{
    private CursorHelper()
    {
    }

    /**
     * Closes the cursor if it is not null and still open.
     */
    public static void closeCursor(final Cursor cursor)
    {
        if(cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
}
