package com.dradatro.android.common.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One group of tables behind the shared content provider. A facade registers its paths with match
 * codes, maps each code to a table and names the statements that create its tables, indexes and
 * first rows. The versioning manager stores getCurrentVersion per getName and calls onUpgrade when
 * the stored version is older.
 */
public abstract class ContentProviderFacade
{
    /**
     * Facade classes that have been constructed in this process, so callers can tell whether the
     * static uris of a facade are set.
     */
    private static final Set<Class<?>> initializedFacades = new HashSet<Class<?>>();

    protected final Context context;
    private final String authority;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public ContentProviderFacade(final Context context)
    {
        this(context, null);
    }

    public ContentProviderFacade(final Context context, final String authority)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authority = authority;
        synchronized(initializedFacades)
        {
            initializedFacades.add(getClass());
        }
    }

    public static boolean isInitialized(final Class<? extends ContentProviderFacade> facadeClass)
    {
        synchronized(initializedFacades)
        {
            return initializedFacades.contains(facadeClass);
        }
    }

    /**
     * The authority given to the constructor, else the shared one: package name plus
     * ".contentProvider.SQLite".
     */
    public String getAuthority(final Context context)
    {
        if(authority != null)
        {
            return authority;
        }
        return getDefaultAuthority(context);
    }

    public static String getDefaultAuthority(final Context context)
    {
        return context.getPackageName() + ".contentProvider.SQLite";
    }

    protected void addUri(final String path, final int code)
    {
        uriMatcher.addURI(getAuthority(context), path, code);
    }

    /**
     * @return the match code registered for the uri's path, or UriMatcher.NO_MATCH (-1)
     */
    public int matchesUri(final Uri uri)
    {
        return uriMatcher.match(uri);
    }

    public abstract List<String> getCreateTableStatements();

    public abstract List<String> getCreateIndexStatements();

    public abstract List<String> getCreateInitialDataStatements();

    public abstract String getType(Uri uri);

    /**
     * @return the table for a match code, "" for raw SQL, null for an unknown code
     */
    public abstract String getTable(int code);

    public abstract String getName();

    public abstract int getCurrentVersion();

    /**
     * The statements that bring this facade's tables from oldVersion to newVersion.
     */
    public List<String> onUpgrade(final int oldVersion, final int newVersion)
    {
        return Collections.emptyList();
    }

    /**
     * Runs the statements of onUpgrade(oldVersion, newVersion) on the database.
     */
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        final List<String> statements = onUpgrade(oldVersion, newVersion);
        if(statements == null)
        {
            return;
        }
        for(String statement : statements)
        {
            db.execSQL(statement);
        }
    }

    /**
     * Called after a write on the given match code, so a facade can tell observers of tables that
     * depend on it. Nothing by default.
     */
    public void notifyDependencies(final int code)
    {
    }

    /**
     * Lets a facade write a bulk insert itself.
     *
     * @return true when the facade wrote the rows, false to let the provider insert them one by one
     */
    public boolean bulkInsert(final Uri uri, final ContentValues[] valuesList, final SQLiteDatabase db)
    {
        return false;
    }
}
