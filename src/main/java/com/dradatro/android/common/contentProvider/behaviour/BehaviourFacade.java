/*
 * Declares the Behaviour table for a content provider: one row per behaviour id, with a count that
 * defaults to 0 and a last timestamp that defaults to -1. The constructor registers the
 * "behaviour" path under code 1 and sets CONTENT_URI_BEHAVIOUR; getType and getTable map that code
 * back to the path and the table.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.Collections;
import java.util.List;

/**
 * The Behaviour table: for each behaviour id, how often it happened and when it last did.
 */
public class BehaviourFacade extends ContentProviderFacade
{
    public static final String PATH_BEHAVIOUR = "behaviour";
    public static final int CODE_BEHAVIOUR = 1;

    public static final String TABLE = "Behaviour";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_LAST_TIMESTAMP = "lastTimestamp";

    /**
     * Null until a BehaviourFacade has been constructed.
     */
    public static Uri CONTENT_URI_BEHAVIOUR;

    public BehaviourFacade(final Context context, final String authority)
    {
        super(context, authority);
        // This field is static and each construction overwrites it, so it holds the URI built from
        // the latest facade's authority.
        CONTENT_URI_BEHAVIOUR = Uri.parse("content://" + getAuthority(context) + "/" + PATH_BEHAVIOUR);
        addUri(PATH_BEHAVIOUR, CODE_BEHAVIOUR);
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        // New rows get count 0 and lastTimestamp -1. IF NOT EXISTS leaves an existing table and
        // its rows in place.
        return Collections.singletonList("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_COUNT + " INTEGER DEFAULT 0, " + COLUMN_LAST_TIMESTAMP + " INTEGER DEFAULT -1)");
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        return Collections.emptyList();
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        return Collections.emptyList();
    }

    @Override
    public String getType(final Uri uri)
    {
        if(matchesUri(uri) == CODE_BEHAVIOUR)
        {
            return PATH_BEHAVIOUR;
        }
        // Any other URI throws here, while getTable returns null for an unknown code.
        throw new IllegalArgumentException("uri does not match");
    }

    @Override
    public String getTable(final int code)
    {
        return code == CODE_BEHAVIOUR ? TABLE : null;
    }

    @Override
    public String getName()
    {
        // The versioning code stores this facade's schema version under this name, so renaming it
        // makes the facade look new.
        return "BehaviourFacade";
    }

    @Override
    public int getCurrentVersion()
    {
        // Raising this number makes VersioningContentProviderManager call onUpgrade with the
        // stored version and the new one.
        return 1;
    }
}
