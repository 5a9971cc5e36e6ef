package com.dradatro.android.btle.device;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.api.BtleService;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.btle.wearable.data.ClearData;
import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.DateData;
import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.btle.wearable.data.StepData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.core.BatteryConfigCallback;
import app.core.BatteryConfigDecoder;
import app.core.ConfigurationCallback;
import app.core.ConfigurationDecoder;
import app.core.DateDecoder;
import app.core.GoalsCallback;
import app.core.GoalsDecoder;
import app.core.NamedItem;
import app.core.Preference2;
import app.core.SetClearDataMessage;
import app.core.StepDataDecoder;
import app.core.WearableConnectionFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's BLE transport (BtleService, OrbitConnection, BleConnectionManager, GattQueue and the
 * message classes) against the wearable stand-in: scan, connect, then commands answered in the
 * format the app's decoders read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WearableTransportTest {

    private WearableStandIn wristband;
    /**
     * Written by the broadcast receivers and read by find, both holding the test instance's
     * monitor. JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @After
    public void tearDown() {
        if (wristband != null) {
            wristband.shutdown();
        }
    }

    private Intent await(Application app, final String action) throws InterruptedException {
        assertTrue("no " + action, wristband.pumpUntil(app, () -> find(action) != null, 20000));
        return find(action);
    }

    /**
     * Returns the earliest matching broadcast, so an action sent twice in one test always yields
     * its first intent. Returns null while nothing matches.
     */
    private synchronized Intent find(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void scansConnectsAndTalksToTheWristband() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        // Only these actions reach the list, so each await in this test must name one of them.
        for (String action : new String[]{"deviceFound", "setupFinish", "getFirmwareRevision", "getDateCallback", "setExtendedGoalsCallback",
                "getExtendedGoalsCallback", "getStepDataCallback", "setClearDataCallback"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (WearableTransportTest.this) {
                    broadcasts.add(intent);
                }
            }
        }, filter);

        // Three hours back, so the step history read later spans at least 180 minutes.
        long start = System.currentTimeMillis() - 3 * 3600000L;
        wristband = WearableStandIn.orbit("C0:FF:EE:00:00:02").setMasterToken(99).addSteps(start, new int[]{10, 20, 30});
        wristband.install(app);

        app.startService(BtleService.createActionIntent(app, "startScanning"));
        Intent found = await(app, "deviceFound");
        assertEquals("C0:FF:EE:00:00:02", found.getStringExtra("foundHwId"));
        assertEquals(1, found.getIntExtra("deviceType", -1));
        assertTrue(found.getBooleanExtra("isAssigned", false));

        // Scanning is stopped before the connect request, and the commands wait for setupFinish,
        // which only comes once the connection is set up.
        app.startService(BtleService.createActionIntent(app, "stopScanning"));
        Intent connect = BtleService.createActionIntent(app, "connect");
        connect.putExtra("connectToAddress", "C0:FF:EE:00:00:02");
        app.startService(connect);
        await(app, "setupFinish");

        // A characteristic read is sent as a NamedItem: the label carries the characteristic UUID
        // and the name becomes the answer's broadcast action.
        NamedItem firmware = new NamedItem();
        firmware.setLabel("00002a26-0000-1000-8000-00805f9b34fb");
        firmware.setName("getFirmwareRevision");
        app.startService(BtleService.createMessageIntent(app, firmware));
        assertEquals("3.2", await(app, "getFirmwareRevision").getStringExtra("getCharacteristicsCallback"));

        app.startService(BtleService.createMessageIntent(app, new DateDecoder()));
        DateData date = (DateData) await(app, "getDateCallback").getSerializableExtra("getObject");
        assertNotNull(date);
        // The band's clock is taken to match the host's within two minutes.
        assertTrue(Math.abs(date.getUtcTimestamp() - System.currentTimeMillis()) < 120000L);

        GoalsData goals = new GoalsData();
        goals.setActiveGoal(GoalsData.ACTIVE_GOAL_STEPS);
        goals.setStepsGoal(12000);
        app.startService(BtleService.createMessageIntent(app, new GoalsCallback(goals)));
        assertTrue(await(app, "setExtendedGoalsCallback").getBooleanExtra("setSuccess", false));
        assertEquals(12000, wristband.getStepGoal());

        app.startService(BtleService.createMessageIntent(app, new GoalsDecoder()));
        GoalsData read = (GoalsData) await(app, "getExtendedGoalsCallback").getSerializableExtra("getObject");
        assertEquals(12000, read.getStepsGoal());

        app.startService(BtleService.createMessageIntent(app, new StepDataDecoder()));
        StepData steps = (StepData) await(app, "getStepDataCallback").getSerializableExtra("getObject");
        assertNotNull(steps);
        // one value a minute from the first counted minute up to now
        assertTrue(steps.getSteps().size() >= 180);
        // After the first three minutes, which hold the recorded 10, 20 and 30, the next minute
        // reads 0, since no steps were added there.
        assertEquals(Integer.valueOf(10), steps.getSteps().get(0));
        assertEquals(Integer.valueOf(20), steps.getSteps().get(1));
        assertEquals(Integer.valueOf(30), steps.getSteps().get(2));
        assertEquals(Integer.valueOf(0), steps.getSteps().get(3));

        ClearData clear = new ClearData();
        clear.setClearStep(true);
        clear.setClearIncludingToday(true);
        app.startService(BtleService.createMessageIntent(app, new SetClearDataMessage(clear)));
        assertTrue(await(app, "setClearDataCallback").getBooleanExtra("setSuccess", false));
        assertEquals(0, wristband.getStoredStepCount());
    }

    @Test
    public void aMomentKeepsItsHandPositionAndAnswersItsOwnCommands() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"deviceFound", "setupFinish", "getConfigurationCallback",
                "setConfigurationCallback", "getWatchBatteryConfigCallback"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (WearableTransportTest.this) {
                    broadcasts.add(intent);
                }
            }
        }, filter);

        // A Moment takes a different command set, so this test registers its own actions.
        wristband = WearableStandIn.moment("C0:FF:EE:00:00:03").setMasterToken(7);
        wristband.install(app);

        app.startService(BtleService.createActionIntent(app, "startScanning"));
        assertEquals("Moment Elite", await(app, "deviceFound").getStringExtra("foundDeviceName"));
        app.startService(BtleService.createActionIntent(app, "stopScanning"));
        Intent connect = BtleService.createActionIntent(app, "connect");
        connect.putExtra("connectToAddress", "C0:FF:EE:00:00:03");
        app.startService(connect);
        await(app, "setupFinish");

        app.startService(BtleService.createMessageIntent(app, new ConfigurationDecoder()));
        ConfigurationData configuration = (ConfigurationData) await(app, "getConfigurationCallback").getSerializableExtra("getObject");
        assertNotNull(configuration);
        assertTrue(configuration.isWatchHandPositionKnown());
        assertTrue(configuration.isDeviceAssigned());

        // written back whole, as the sub view settings do: the advertising duration and the last
        // sleep time (seconds on the band) go with it
        configuration.setAdvDuration(300);
        // Given in milliseconds; the band stores 1797292800000 / 1000 = 1797292800 seconds.
        configuration.setLastSleepTime(1797292800000L);
        app.startService(BtleService.createMessageIntent(app, new ConfigurationCallback(configuration)));
        assertTrue(await(app, "setConfigurationCallback").getBooleanExtra("setSuccess", false));
        byte[] written = wristband.getSetting(0x05);
        // The advertising duration is read back little-endian from bytes 13 and 14: 300 is 0x2C in
        // byte 13 and 0x01 in byte 14, and 0x2C | 0x01 << 8 = 300.
        assertEquals(300, (written[13] & 0xff) | (written[14] & 0xff) << 8);
        // The last sleep time sits little-endian in bytes 8 to 11 of the same setting, which shows
        // the milliseconds were turned into seconds on the way to the band.
        assertEquals(1797292800L, (written[8] & 0xffL) | (written[9] & 0xffL) << 8 | (written[10] & 0xffL) << 16 | (written[11] & 0xffL) << 24);

        app.startService(BtleService.createMessageIntent(app, new BatteryConfigDecoder()));
        BatteryConfigData battery = (BatteryConfigData) await(app, "getWatchBatteryConfigCallback").getSerializableExtra("getObject");
        assertNotNull(battery);

        // the developer tools' write: the facade hears the watch take it (its service start reads the app's preferences)
        Preference2.init(app);
        // The battery settings read just before are sent back with only the vibration flag
        // changed.
        battery.setVibrationDisabled(true);
        BatteryConfigCallback write = new BatteryConfigCallback();
        write.setPayload(battery);
        final boolean[] result = new boolean[2];
        // The two flags record which callback fired. Waiting until either is set, then requiring
        // onSuccess, makes an error fail the test at once rather than after the full wait.
        WearableConnectionFacade.fetchWithCallback(app, write, new WearableConnectionFacade.ResultCallback2() {
            @Override public void onSuccess() { result[0] = true; }
            @Override public void onError() { result[1] = true; }
        });
        assertTrue(wristband.pumpUntil(app, () -> result[0] || result[1], 20000) && result[0]);
        assertEquals(1, wristband.getSetting(0x58)[0]);
    }
}
