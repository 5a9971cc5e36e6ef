/*
 * Runs the app's content provider under Robolectric and checks it through MeContentProvMgr and
 * SampleDatabase. Before and after each test, the static singletons holding a context or database
 * helper are nulled by reflection, and the provider is registered under the facades' default
 * authority. One test queries every static Uri field of every facade. The other tests create
 * today's daily session with CreateDailySessionsState, then write movements and sleep as the sync
 * writes them and read them back. The BMR test temporarily overwrites the session user's gender,
 * weight and height and restores them in a finally block, because UserSession outlives the test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.states.data.CreateDailySessionsState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

import o.SampleDatabase;

/**
 * On a fresh install: the app's provider (MeContentProvider over MeSqliteOpenHelper) answers
 * every uri of the facades, and samples written the way the sync states write them come back
 * through MeContentProvMgr.
 */
@RunWith(RobolectricTestRunner.class)
public class MeContentProvMgrTest {

    /**
     * The Robolectric application of the running test, fetched again in each setUp.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs the same reset as the @After method, so a singleton left by an earlier test class
        // in this process cannot hand over a stale helper or context.
        clearSingletons();
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under the facades' default authority, so the resolver queries
        // below reach it.
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(context));
    }

    /** The singletons keep the context, database helper and time zones of one test's application. */
    @After
    public void clearSingletons() throws Exception {
        // Each name must match a declared static field exactly; otherwise getDeclaredField throws
        // and the test errors out before it starts.
        clearStatic(MeContentProvider.class, "dbHelper");
        clearStatic(MeContentProvMgr.class, "instance");
        clearStatic(SampleDatabase.class, "instance");
        clearStatic(TimeZoneCache.class, "instance");
    }

    /**
     * The null receiver in field.set only works for static fields; setAccessible opens private
     * ones.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * getFields returns public fields, inherited ones included; only static Uri constants are
     * queried. A facade whose matched table name is empty answers raw SQL passed as the selection,
     * so it gets "SELECT 1"; the others get a null selection, which means the whole table.
     */
    @Test
    public void everyFacadeUriAnswersAQuery() throws Exception {
        int uris = 0;
        for (ContentProviderFacade facade : FacadeUtils.getFacades(context)) {
            for (Field field : facade.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != Uri.class) {
                    continue;
                }
                Uri uri = (Uri) field.get(null);
                boolean rawSql = facade.getTable(facade.matchesUri(uri)).isEmpty();
                Cursor c = context.getContentResolver().query(uri, null, rawSql ? "SELECT 1" : null, null, null);
                assertNotNull(field.getName(), c);
                c.close();
                uris++;
            }
        }
        // More than 20 answered uris shows that the reflection really found the facades' constants
        // and not an empty set.
        assertTrue(uris > 20);
    }

    @Test
    public void dailySessionMovementAndSleepComeBack() throws Exception {
        // Everything below reads "today" from the clock more than once.
        Midnight.waitIfNear();
        MeContentProvMgr manager = MeContentProvMgr.getInstance(context);
        long userId = MeUtils.getUserId();
        CalendarDate today = CalendarDate.today();

        // The sync's first state creates today's session and sets its timestamps.
        new CreateDailySessionsState().initialize(context);
        // A range from today to today must hold exactly the one session the state just created.
        List<SessionColumns.DailySession> sessions = manager.getDailySessionsBetween(userId, today, today);
        assertEquals(1, sessions.size());
        SessionColumns.DailySession session = sessions.get(0);
        assertEquals(today.day, session.calendarDay);
        assertTrue(session.endTimestamp > session.startTimestamp);

        // Steps from the wearable (sensor 2), as WearableGetStepDataState stores them.
        long stepTime = session.startTimestamp + 60000L;
        // The record arguments are user id, 120 steps, a time one minute after session start,
        // sensor 2 and the STEP kind; it is written through SampleDatabase and read back through
        // the manager for the same session.
        SampleDatabase.getInstance(context).insertMovements(Collections.singletonList(
                new MovementTable.MovementRecord(userId, 120, stepTime, (short) 2, MovementTable.MovementKind.STEP)));
        List<MovementTable.MovementRecord> movements = manager.getMovementTraces(sessions, userId, MovementTable.MovementKind.STEP);
        assertEquals(1, movements.size());
        assertEquals(120, movements.get(0).steps);
        assertEquals(stepTime, movements.get(0).timeStamp);

        // A sleep summary from the wearable, as the wearable sync hands it over.
        ActivityTimeSummaryItem sleep = new ActivityTimeSummaryItem();
        sleep.setActivityActivatedTime(session.startTimestamp + 3600000L);
        sleep.setActivityDeactivatedTime(session.startTimestamp + 7200000L);
        SleepSummaryData summary = new SleepSummaryData();
        summary.setSleepSummary(new ActivityTimeSummaryItem[]{sleep});
        manager.updateSleepSessions(userId, summary);
        // The next sync reports the same sleep again: the stored session is rewritten, not doubled.
        manager.updateSleepSessions(userId, summary);
        // Sleep is looked up from the session's start; the summary spans its second hour (start +
        // 1 h to start + 2 h).
        List<SleepSessionTables.SleepSession> sleeps = manager.getSleepSamples(userId, session.startTimestamp);
        assertEquals(1, sleeps.size());
        assertEquals(sleep.getActivityActivatedTime(), sleeps.get(0).startTimestamp);
        assertEquals(sleep.getActivityDeactivatedTime(), sleeps.get(0).endTimestamp);
        // Storing the summary also gives the session a sample id.
        assertNotNull(sleeps.get(0).sampleId);
    }

    /** A woman's daily session gets her basal metabolic rate by the Harris-Benedict formula for women. */
    @Test
    public void aWomansDailySessionGetsHerBmr() throws Exception {
        // The session is created from today's clock and then fetched as today.
        Midnight.waitIfNear();
        UserSession user = UserSession.getInstance();
        // The user's current values are saved so the finally block can put them back for later
        // tests in the same process.
        String gender = user.gender.get();
        Float weight = user.weight.get();
        Float height = user.height.get();
        user.gender.set("f");
        user.weight.set(60f);
        user.height.set(1.65f);
        try {
            new CreateDailySessionsState().initialize(context);
            CalendarDate today = CalendarDate.today();
            SessionColumns.DailySession session = MeContentProvMgr.getInstance(context)
                    .getDailySessionsBetween(MeUtils.getUserId(), today, today).get(0);
            // Height is stored in metres, so 1.65 becomes 165 cm in the formula; for age 30 the
            // expected value is 655.0955 + 573.804 + 305.184 − 140.268 = 1393.8155, within 0.01.
            // The age comes from user.getAge(), so the expectation follows whatever birthday the
            // session holds.
            assertEquals(655.0955f + 9.5634f * 60 + 1.8496f * 165 - 4.6756f * user.getAge(), session.bmr, 0.01f);
        } finally {
            user.gender.set(gender);
            user.weight.set(weight);
            user.height.set(height);
        }
    }
}
