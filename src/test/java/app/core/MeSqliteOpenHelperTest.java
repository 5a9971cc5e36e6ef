/*
 * Builds a version-1 database by hand and checks that MeSqliteOpenHelper migrates it. First the
 * old file is deleted, and a raw SQLiteDatabase gets the schema from
 * VersioningContentProviderManager.onCreate with the two old facades. Next one user's rows for 10
 * March 2016 go into every old table, and the version is stamped 1 before closing. Opening through
 * the helper then runs its upgrades. Two small helpers, count and tableExists, query the result:
 * the old tables are gone, and each old row appears once in its new table with the values the
 * upgrade derives.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.me.contentProvider.sportSession.SportSessionFacade;
import com.dradatro.android.me.contentProvider.trace.TraceFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Upgrade path: a database of version 1, made by that version's facades (TraceFacade and
 * SportSessionFacade) and holding a day of data, is opened by MeSqliteOpenHelper, which runs every
 * onUpgrade step to version 17 and moves the data into the sample tables.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSqliteOpenHelperTest {

    /**
     * Returns the first column of the first row; it fails if the query yields no row and closes
     * the cursor even when that assert fails.
     */
    private static long count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /**
     * sqlite_master lists each table once by name, so a count of 1 means it exists.
     */
    private static boolean tableExists(SQLiteDatabase db, String table) {
        return count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", table) == 1;
    }

    @Test
    public void upgradesAVersion1DatabaseToTheSampleTables() {
        Context context = RuntimeEnvironment.getApplication();
        // Removes any me_db left by an earlier test, so the helper opens exactly the version-1
        // file built here.
        context.deleteDatabase("me_db");
        // The arguments are day, month, year, matching the calendarDay=10, calendarMonth=3,
        // calendarYear=2016 checked after the upgrade.
        long dayStart = new CalendarDate(10, 3, 2016).startOfDayMillis();

        // Opened directly, not through the helper, so the helper's own create and upgrade steps do
        // not run yet.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("me_db"), null);
        VersioningContentProviderManager.getInstance(context).onCreate(old,
                Arrays.<ContentProviderFacade>asList(new TraceFacade(context), new SportSessionFacade(context)));
        // The day session covers dayStart to 24 h minus 1 ms later, with 5000 steps, for user 7.
        old.execSQL("INSERT INTO DailySession (userId, startTimestamp, endTimestamp, startTimestampZoneOffset, endTimestampZoneOffset,"
                + " steps, calories, weight, height, gender, age) VALUES (7, ?, ?, 0, 0, 5000, 300, 70, 1.8, 1, 30)",
                new Object[]{dayStart, dayStart + 86399999L});
        // One step record at 10:00 (36,000,000 ms after dayStart).
        old.execSQL("INSERT INTO Step (userId, steps, timeStamp, sensorId) VALUES (7, 40, ?, 2)", new Object[]{dayStart + 36000000L});
        // Sleep from 01:00 to 02:00; its id becomes 1, which the phases below reference.
        old.execSQL("INSERT INTO SleepInterval (userId, startTimestamp, endTimestamp, sleepEfficiency) VALUES (7, ?, ?, 85)",
                new Object[]{dayStart + 3600000L, dayStart + 7200000L});
        // Phase spans 0–600 and 600–3600. The asserts expect the phase-0 span as durationToSleep
        // 600,000 and the phase-2 span as deepSleepDuration 3,000,000, so the upgrade scales these
        // values by 1000.
        old.execSQL("INSERT INTO SleepPhase (userId, sleepIntervalId, startTimestamp, endTimestamp, sleepPhase) VALUES (7, 1, 0, 600, 0)");
        old.execSQL("INSERT INTO SleepPhase (userId, sleepIntervalId, startTimestamp, endTimestamp, sleepPhase) VALUES (7, 1, 600, 3600, 2)");
        // A one-hour offset with no user column; it is expected back as a TimezoneSample for user
        // 7.
        old.execSQL("INSERT INTO Timezone (timeStamp, value) VALUES (?, 3600000)", new Object[]{dayStart});
        // The asserts expect this row to end up in MoodSample, with Measurement left empty.
        old.execSQL("INSERT INTO Sample (userId, timeStamp, type, value) VALUES (7, ?, 2, 1)", new Object[]{dayStart + 40000000L});
        old.execSQL("INSERT INTO LocalQuantifiedTrace (userId, timeSegment, steps) VALUES (7, ?, 40)", new Object[]{dayStart + 36000000L});
        // Stamping version 1 makes the helper run every onUpgrade step from 1 to 17 on open.
        old.setVersion(1);
        old.close();

        // Opening for writing is what triggers the upgrade.
        SQLiteDatabase db = new MeSqliteOpenHelper(context).getWritableDatabase();
        assertEquals(17, db.getVersion());
        for (String gone : new String[]{"Step", "SleepInterval", "SleepPhase", "Sample", "Timezone", "Session", "Device", "User",
                "LocalQuantifiedTrace", "RemoteQuantifiedTrace", "SessionQuantifiedTrace"}) {
            assertFalse(gone, tableExists(db, gone));
        }
        assertEquals(1, count(db, "SELECT count(*) FROM DailySession WHERE calendarDay=10 AND calendarMonth=3 AND calendarYear=2016"
                + " AND sampleId IS NOT NULL AND bmr > 0"));
        assertEquals(1, count(db, "SELECT count(*) FROM DailyStepSession WHERE steps=5000"));
        assertEquals(1, count(db, "SELECT count(*) FROM Movement WHERE steps=40 AND movementType=?",
                String.valueOf(MovementTable.MovementKind.STEP.getValue())));
        assertEquals(1, count(db, "SELECT count(*) FROM SleepSession WHERE sleepEfficiency=85 AND sampleId IS NOT NULL"
                + " AND deepSleepDuration=3000000 AND durationToSleep=600000"));
        // SleepSession holds a single row, so the subquery yields one sample id, and the sleep
        // trace must be linked to it.
        assertEquals(1, count(db, "SELECT count(*) FROM Trace WHERE sampleId=(SELECT sampleId FROM SleepSession)"));
        assertEquals(1, count(db, "SELECT count(*) FROM MoodSample"));
        assertEquals(0, count(db, "SELECT count(*) FROM Measurement"));
        assertEquals(1, count(db, "SELECT count(*) FROM TimezoneSample WHERE userId=7 AND startTimestampZoneOffset=3600000"));
        assertEquals(1, count(db, "SELECT count(*) FROM QuantifiedTrace WHERE steps=40"));
        // Relationship and Data are joined on the relationship id; one sleep_session link must
        // point to application data.
        assertEquals(1, count(db, "SELECT count(*) FROM Relationship r JOIN Data d ON d.relationshipId=r._id"
                + " WHERE r.sampleType='sleep_session' AND d.sampleType='application'"));
        // Created by the upgrade even though no old row fills it.
        assertTrue(tableExists(db, "ConsumptionSample"));
        db.close();
    }
}
