/*
 * Runs the app's sync against BackendFixture and checks that today's steps arrive as a daily
 * session, or that a day stored on the backend arrives on the phone. Setup signs a user into the
 * app, starts a fresh process state, creates the daily sessions state and stores one step record,
 * then idles the main looper. Each test starts one sync path, either SyncEngine's foreground sync
 * or AutomatedBackendSyncScheduler, and reads the result back from the backend or from the local
 * session table.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.SampleMetaInfo;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.dailysession.DailyValueCalculationState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import o.SampleDatabase;

/**
 * With the Tag Manager container that the start handler loads, the sync's sample processor
 * exchanges samples with the backend replacement: the phone's steps of today go up as the user's
 * daily session.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleServerSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendFixture backend;
    /**
     * Holds the signed-in user's access token at index 0 and user id at index 1.
     */
    private String[] user;

    @Before
    public void signInWithStepsOfToday() throws Exception {
        Midnight.waitIfNear();
        backend = new BackendFixture();
        user = backend.signInApp("dora@example.com", "Dora");
        FreshProcess.start();
        new CreateDailySessionsState().initialize(app);
        // One step record of 654 for the signed-in user, dated one minute before the current
        // minute.
        SampleDatabase.getInstance(app).insertMovements(Collections.singletonList(new MovementTable.MovementRecord(
                Long.parseLong(user[1]), 654, MeUtils.currentMinuteMillis() - 60_000L, (short) 1, MovementTable.MovementKind.STEP)));
        // the container's load answers on the main thread
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private int stepsOnTheBackend() throws Exception {
        // %5B and %5D are the URL-encoded brackets of filter[type]; the first day of the answer is
        // read, so the call throws if the backend holds none.
        JsonObject days = backend.get(user[0], "/samples/v2/users/" + user[1] + "/samples?filter%5Btype%5D=daily_session");
        return days.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("attributes").get("steps").getAsInt();
    }

    @Test
    public void theForegroundSyncSendsTodaysStepsToTheBackend() throws Exception {
        // The sync runs before the assertion and the steps are on the backend right after it
        // returns.
        SyncEngine.getInstance().sync(app, SyncEngine.SyncType.FOREGROUND_SYNC);
        assertEquals(654, stepsOnTheBackend());
    }

    /** The automated backend sync runs the sample processor as FOREGROUND_BACKEND_ONLY. */
    @Test
    public void theAutomatedBackendSyncSendsThemToo() throws Exception {
        new AutomatedBackendSyncScheduler().triggerSync(app, AutomatedBackendSyncScheduler.SchedulerType.AlarmManager);
        assertEquals(654, stepsOnTheBackend());
    }

    /** A day stored on the backend comes down with the sync, with the samples its values were calculated from. */
    @Test
    public void theSyncBringsADayFromTheBackend() throws Exception {
        // Yesterday, so the uploaded day can not collide with the session the phone builds for
        // today.
        CalendarDate yesterday = CalendarDate.today().minusDays(1);
        DailySessionAttributes day = new DailySessionAttributes();
        day.setVersion(1L);
        day.setUserId(Integer.valueOf(user[1]));
        day.setStartTime(yesterday.startOfDayMillis());
        // 86,399,000 ms is one day less one second, so the session ends at 23:59:59 of that day.
        day.setEndTime(yesterday.startOfDayMillis() + 86_399_000L);
        day.setCalendarYear(yesterday.year);
        day.setCalendarMonth(yesterday.month);
        day.setCalendarDay(yesterday.day);
        // Names the sample the day's values came from, id steps-1 at version 1.
        DailyValueCalculationState state = new DailyValueCalculationState();
        state.setSampleId("steps-1");
        state.setVersion(1L);
        day.setDailyValueCalculationState(Collections.singletonList(state));
        SampleStructure upload = new SampleStructure();
        upload.setData(new ArrayList<>(Collections.singletonList(new Resource<SampleAttributes>("day-1", "daily_session", day))));
        upload.setIncluded(new ArrayList<Resource<Attributes>>());
        upload.setMeta(new SampleMetaInfo());
        upload.getMeta().setLastUpdatedAt(0L);
        // Uploaded straight to the backend with the user's token, bypassing the app, so the sync
        // finds a day it has never seen.
        new SampleEndpointProvider(backend.config(user[0])).getService()
                .syncSamplesV2(Long.parseLong(user[1]), null, new HashMap<String, String>(), new HashMap<String, String>(), upload).execute();

        SyncEngine.getInstance().sync(app, SyncEngine.SyncType.FOREGROUND_SYNC);

        // (its values are then calculated again from the samples of the day on the phone)
        assertEquals("day-1", SessionColumns.DailySession.findByDate(app, Long.parseLong(user[1]), yesterday.year, yesterday.month, yesterday.day).sampleId);
    }
}
