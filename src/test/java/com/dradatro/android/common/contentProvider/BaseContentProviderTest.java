/*
 * Runs the provider stack on a fresh database through a TestProvider whose SQLiteOpenHelper passes
 * table creation and upgrade to VersioningContentProviderManager with all facades. setUp registers
 * that provider under the default authority, so every resolver call in a test reaches it.
 * Transactions and raw SQL use the one CONTENT_URI_TRANSACTION: the command name goes in the first
 * selection argument, the SQL in the selection, and any further arguments bind its placeholders.
 * The upgrade test skips the provider and works on an in-memory database.
 */
package com.dradatro.android.common.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.contentProvider.sample.SampleFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The provider layer on a fresh database: the facades' tables are created, rows written through the
 * resolver are read back, transactions commit and roll back, the rawQuery command runs the
 * statement it is sent, and an upgrade adds the tables of facades that an older database lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseContentProviderTest {

    /** A provider over its own helper that builds the tables the way MeSqliteOpenHelper does. */
    public static class TestProvider extends BaseContentProvider {
        /**
         * Static, so the helper made in the latest onCreate is what getDbHelper returns.
         */
        static SQLiteOpenHelper helper;

        @Override
        public boolean onCreate() {
            super.onCreate();
            // Version 1 means a new test_db file gets onCreate, which builds the table of every
            // facade. onUpgrade runs only if an existing file has a lower version.
            helper = new SQLiteOpenHelper(getContext(), "test_db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    VersioningContentProviderManager.getInstance(getContext()).onCreate(db, FacadeUtils.getFacades(getContext()));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    VersioningContentProviderManager.getInstance(getContext()).onUpgrade(db, FacadeUtils.getFacades(getContext()));
                }
            };
            return true;
        }

        @Override
        public SQLiteOpenHelper getDbHelper() {
            return helper;
        }
    }

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registering under ContentProviderFacade's default authority makes the facades' content
        // URIs resolve to this provider.
        Robolectric.setupContentProvider(TestProvider.class, ContentProviderFacade.getDefaultAuthority(context));
        resolver = context.getContentResolver();
    }

    /**
     * A minimal daily session for user 7 on day `day` of March 2026. The sampleId is what the
     * tests later select on.
     */
    private static ContentValues dailySession(String sampleId, int day, int steps) {
        ContentValues values = new ContentValues();
        values.put("userId", 7);
        values.put("sampleId", sampleId);
        values.put("calendarDay", day);
        values.put("calendarMonth", 3);
        values.put("calendarYear", 2026);
        values.put("steps", steps);
        return values;
    }

    @Test
    public void insertsAndReadsBackADailySession() {
        Uri inserted = resolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession("s1", 1, 4200));
        assertNotNull(inserted);
        // The returned Uri is the new row id as plain text, so it must parse as a positive number.
        assertTrue(Long.parseLong(inserted.toString()) > 0);

        Cursor c = resolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[]{"steps"}, "sampleId=?", new String[]{"s1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(4200, c.getInt(0));
        c.close();
    }

    @Test
    public void everySampleUriHasATable() {
        // A fresh database has every one of these tables empty, so each query must return a cursor
        // with zero rows.
        Uri[] uris = {SampleFacade.CONTENT_URI_DAILY_SESSION, SampleFacade.CONTENT_URI_SLEEP_SESSION, SampleFacade.CONTENT_URI_MOVEMENT,
                SampleFacade.CONTENT_URI_SPORT_SESSION, SampleFacade.CONTENT_URI_DAILY_STEP_SESSION, SampleFacade.CONTENT_URI_TRACE,
                SampleFacade.CONTENT_URI_TIMEZONE, SampleFacade.CONTENT_URI_MOOD_SAMPLE, SampleFacade.CONTENT_URI_TRACE_VERSION,
                SampleFacade.CONTENT_URI_RELATIONSHIP, SampleFacade.CONTENT_URI_QUANTIFIED_TRACE, SampleFacade.CONTENT_URI_MEASUREMENT,
                SampleFacade.CONTENT_URI_DREAM, SampleFacade.CONTENT_URI_DATA, SampleFacade.CONTENT_URI_APPLICATION,
                SampleFacade.CONTENT_URI_DAILY_VALUE_CALCULATION_STATE, SampleFacade.CONTENT_URI_CONSUMPTION};
        for (Uri uri : uris) {
            Cursor c = resolver.query(uri, null, null, null, null);
            assertNotNull(uri.toString(), c);
            assertEquals(uri.toString(), 0, c.getCount());
            c.close();
        }
    }

    @Test
    public void rollbackDiscardsAndCommitKeeps() {
        // Rollback drops the row "rolled" inserted inside the first transaction, and commit keeps
        // "kept" from the second.
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
        resolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession("rolled", 2, 1));
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);

        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
        resolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession("kept", 3, 2));
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);

        // The rawQuery command runs the selection as SQL. Exactly one row, "kept", proves the
        // rollback and the commit both took effect.
        Cursor c = resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null,
                "SELECT sampleId FROM DailySession ORDER BY sampleId", new String[]{"rawQuery"}, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("kept", c.getString(0));
        c.close();
    }

    @Test
    public void rawQueryCommandRunsAStatementWhoseCursorIsNotRead() {
        resolver.insert(SampleFacade.CONTENT_URI_DAILY_SESSION, dailySession("gone", 4, 3));
        // as MeContentProvMgr.removeDailySessionDatas sends its DELETE: the cursor is closed unread
        resolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, "DELETE FROM DailySession WHERE sampleId=?",
                new String[]{"rawQuery", "gone"}, null).close();

        // The row is gone even though the DELETE's cursor was closed without being read.
        Cursor c = resolver.query(SampleFacade.CONTENT_URI_DAILY_SESSION, null, "sampleId=?", new String[]{"gone"}, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void upgradeCreatesTheTablesOfNewFacades() {
        // Passing null to create opens an in-memory database that exists only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // An older database: only the daily session table, and no facade versions recorded.
        db.execSQL(app.core.SessionColumns.DailySessionTable.getCreateTableSql());
        VersioningContentProviderManager manager = VersioningContentProviderManager.getInstance(context);
        // The upgrade compares each facade's recorded version with its tables, so facades with
        // nothing recorded have their tables created.
        manager.onUpgrade(db, FacadeUtils.getFacades(context));

        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"Movement"});
        assertEquals(1, c.getCount());
        c.close();
        // After the upgrade SampleFacade is recorded at version 1, and UsersFacade has a version
        // of zero or more, which shows it was recorded too.
        assertEquals(1, manager.getVersion(db, "SampleFacade"));
        assertFalse(manager.getVersion(db, "UsersFacade") < 0);
        db.close();
    }
}
