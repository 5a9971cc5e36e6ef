package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import o.SampleDatabase;

/**
 * Job 27: with the Tag Manager container that the start handler loads, the sync's sample processor
 * exchanges samples with the backend replacement: the phone's steps of today go up as the user's
 * daily session.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleServerSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendFixture backend;
    private String[] user;

    @Before
    public void signInWithStepsOfToday() throws Exception {
        backend = new BackendFixture();
        user = backend.signInApp("dora@example.com", "Dora");
        FreshProcess.start();
        new CreateDailySessionsState().initialize(app);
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
        JsonObject days = backend.get(user[0], "/samples/v2/users/" + user[1] + "/samples?filter%5Btype%5D=daily_session");
        return days.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("attributes").get("steps").getAsInt();
    }

    @Test
    public void theForegroundSyncSendsTodaysStepsToTheBackend() throws Exception {
        SyncEngine.getInstance().sync(app, SyncEngine.SyncType.FOREGROUND_SYNC);
        assertEquals(654, stepsOnTheBackend());
    }

    /** The automated backend sync runs the sample processor as FOREGROUND_BACKEND_ONLY. */
    @Test
    public void theAutomatedBackendSyncSendsThemToo() throws Exception {
        new AutomatedBackendSyncScheduler().triggerSync(app, AutomatedBackendSyncScheduler.SchedulerType.AlarmManager);
        assertEquals(654, stepsOnTheBackend());
    }
}
