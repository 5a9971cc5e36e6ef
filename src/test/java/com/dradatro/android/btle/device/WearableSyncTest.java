package com.dradatro.android.btle.device;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivityTest;
import com.dradatro.android.me.states.GoogleFitWriteState;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.CalendarDate;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables.DeviceRow;
import app.core.FitPermissionRequestActivity;
import app.core.FreshProcess;
import app.core.GoogleFitHelper;
import app.core.MeContentProvMgr;
import app.core.Midnight;
import app.core.MovementTable;
import app.core.SessionColumns.DailySession;
import app.core.SingleFragmentActivity;
import app.core.SleepSessionTables.SleepSession;
import app.core.SportDeviceStore;
import app.core.SyncEngine;
import app.core.SyncEngine.SyncType;
import app.core.UserSession;
import app.core.WearableConnectionFacade;
import o.SampleDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wearable sync against the wearable stand-in, through the app's SyncEngine:
 * the wristband paired to the user holds today's steps; a foreground sync finds it by the scan,
 * connects, reads the steps into the movement table, and today's daily session (the number the
 * Today screen shows) counts them. A step goal set in the app goes to the wristband on the next
 * sync. A wristband that another phone set up is this phone's once the user takes it over.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WearableSyncTest {

    private static final long USER_ID = 4711L;
    private static final String ADDRESS = "C0:FF:EE:00:00:01";

    private Application app;
    private WearableStandIn wristband;
    private long walkStart;

    @Before
    public void setUp() throws Exception {
        Midnight.waitIfNear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the app's singletons of a new process and its database provider, as the system installs it when the process starts
        FreshProcess.start();
        UserSession.getInstance().userId.setValue(USER_ID);

        // a wristband paired to this user before: the app's row and the wristband share the token
        final long token = 0x1234ABCDL;
        DeviceRow row = new DeviceRow();
        row.udid = ADDRESS;
        row.name = "Orbit";
        row.family = DeviceConstants.DeviceModel.ORBIT;
        row.deviceType = DeviceConstants.DeviceCategory.WEARABLE;
        row.firmwareVersion = "3.2";
        row.setUserId(USER_ID);
        row.setToken(token);
        row.setActive(true);
        row.setMaster(true);
        SportDeviceStore.getInstance(app).storeDevices(Collections.singletonList(row));
        DeviceManager.getInstance(app).refresh();

        wristband = WearableStandIn.orbit(ADDRESS).setMasterToken(token);
    }

    @After
    public void tearDown() throws Exception {
        // the app lets go of the wristband before its service stops, as when the user unpairs
        final CountDownLatch gone = new CountDownLatch(1);
        WearableConnectionFacade.disconnect(app, gone::countDown);
        wristband.pumpUntil(app, () -> gone.getCount() == 0, 10000L);
        wristband.shutdown();
        DeviceManager.destroy();
    }

    private boolean sync() throws Exception {
        return wristband.drive(app, () -> SyncEngine.getInstance().sync(app, SyncType.FOREGROUND_SYNC), 120000L);
    }

    private static DailySession today(Application app) {
        CalendarDate today = CalendarDate.today();
        return DailySession.findByDate(app, USER_ID, today.year, today.month, today.day);
    }

    /** Up to an hour of walking today, 100 steps a minute, ending a minute ago, on the wristband (from walkStart); returns the steps. */
    private int walkToday() {
        final long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = Math.max(midnight.getTimeInMillis(), now - 61 * 60000L);
        start -= start % 60000L;
        int[] perMinute = new int[(int) Math.max(1, Math.min(60, (now - start) / 60000L - 1))];
        Arrays.fill(perMinute, 100);
        wristband.addSteps(start, perMinute).install(app);
        walkStart = start;
        return perMinute.length * 100;
    }

    @Test
    public void syncStoresTheWearablesStepsAndTodayShowsThem() throws Exception {
        final long now = System.currentTimeMillis();
        final int steps = walkToday();
        long start = walkStart;
        // today's daily session, as the app keeps it for a user who paired the wristband before
        new CreateDailySessionsState().initialize(app);

        assertTrue(sync());

        int stored = 0;
        for (MovementTable.MovementRecord record : SampleDatabase.getInstance(app).getMovementTraces(USER_ID,
                start, now + 60000L, MovementTable.MovementKind.STEP, (short) 2)) {
            stored += record.steps;
        }
        assertEquals(steps, stored);
        DailySession today = today(app);
        assertNotNull("no daily session for today", today);
        assertEquals(steps, today.steps);
        // the sync clears what the wristband holds before today and keeps today's steps
        assertEquals(steps, wristband.getStoredStepCount());
    }

    @Test
    public void aNightOnTheWristbandIsKeptWithTheEfficiencyOfItsMinutes() throws Exception {
        // an hour's sleep, with three minutes of walking half an hour in; it ended before the hour
        // the other tests walk in, as this class's tests share the app's database
        long end = System.currentTimeMillis() - 65 * 60000L;
        end -= end % 60000L;
        long start = end - 60 * 60000L;
        wristband.addSleep(start, end).addSteps(start + 30 * 60000L, new int[]{100, 100, 100}).install(app);

        assertTrue(sync());

        List<SleepSession> nights = MeContentProvMgr.getInstance(app).getSleepSamples(USER_ID, start);
        assertEquals(1, nights.size());
        // of its 61 minutes, the 5 around the walk count as awake
        assertEquals(56 * 100 / 61, nights.get(0).sleepEfficiency);
    }

    @Test
    public void theWearablesStepsAreWrittenToGoogleFit() throws Exception {
        // the user granted the app Google Fit; the app last wrote to Fit before today's walk
        GoogleFitPermissionActivityTest.answerTheFitPermissionRequest(new Intent(app, FitPermissionRequestActivity.class), android.R.id.button1);
        int steps = walkToday();
        GoogleFitWriteState.lastWriteTimestamp.set(walkStart);

        assertTrue(sync());

        // read back from Fit, as any app with the permission reads it
        GoogleApiClient client = GoogleFitHelper.createClient(app);
        assertTrue(client.blockingConnect().isSuccess());
        DataSource estimated = new DataSource.Builder().setAppPackageName("com.google.android.gms")
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA).setType(DataSource.TYPE_DERIVED).setStreamName("estimated_steps").build();
        DataReadResult read = Fitness.HistoryApi.readData(client, new DataReadRequest.Builder()
                .aggregate(estimated, DataType.AGGREGATE_STEP_COUNT_DELTA).bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(walkStart, System.currentTimeMillis(), TimeUnit.MILLISECONDS).build()).await();
        int inFit = 0;
        for (DataPoint point : read.getBuckets().get(0).getDataSet(DataType.AGGREGATE_STEP_COUNT_DELTA).getDataPoints()) {
            inFit += point.getValue(Field.FIELD_STEPS).asInt();
        }
        assertEquals(steps, inFit);
    }

    @Test
    public void aWristbandSetUpByAnotherPhoneBecomesThisPhonesWhenTheUserTakesItOver() throws Exception {
        wristband.setMasterToken(0x0BADF00DL).install(app);
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            java.util.concurrent.Future<Boolean> synced = worker.submit(() -> SyncEngine.getInstance().sync(app, SyncType.FOREGROUND_SYNC));
            // the sync asks the user whether to take the wristband over: the dialog opens, the user says "Yes"
            final Intent[] asked = new Intent[1];
            assertTrue(wristband.pumpUntil(app, () -> (asked[0] = shadowOf(app).getNextStartedActivity()) != null, 60000L));
            Robolectric.buildActivity(SingleFragmentActivity.class, asked[0]).setup();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(wristband.pumpUntil(app, synced::isDone, 120000L));
            assertTrue(synced.get());
        } finally {
            worker.shutdownNow();
        }

        DeviceRow device = DeviceManager.getInstance(app).getDevice(ADDRESS);
        assertTrue(device.isMaster());
        assertEquals(device.getToken(), wristband.getMasterToken());
    }

    @Test
    public void aStepGoalSetInTheAppReachesTheWristbandOnTheNextSync() throws Exception {
        wristband.install(app);
        assertTrue(sync());
        DailySession today = today(app);
        assertNotNull("no daily session for today", today);

        // the goal dialog writes the goal into today's daily session
        ContentValues goal = new ContentValues();
        goal.put("stepsGoalThresold", 12345);
        String id = String.valueOf(today.rowId);
        app.getContentResolver().update(SampleFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendQueryParameter("doNotifyId", id).build(),
                goal, "_id = ?", new String[]{id});

        assertTrue(sync());
        assertEquals(12345, wristband.getStepGoal());
    }
}
