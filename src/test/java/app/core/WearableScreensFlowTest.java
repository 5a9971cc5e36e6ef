package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.TextView;

import com.dradatro.android.btle.device.WearableStandIn;
import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.wearable.WearableFragment;
import com.dradatro.android.me.modules.wearable.configuration.calibrate_moment.CalibrateMomentHandsActivity;
import com.dradatro.android.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Pairing and the wearable screen as the start command runs them, for a signed-in user: the wearable stand-in in
 * range, the connect tour pairs it, then the wearable screen (as the settings' wearable row opens
 * it) or Navigator. The hands calibration moves the Moment's time hand; calories chosen as primary
 * goal reach the band and stay the app's choice (which the next sync sends to users with the
 * unlimited-goals ability); "Remove" unpairs the band; a newer firmware stored on the backend is
 * offered, sent to the band and shown on the wearable screen after the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableScreensFlowTest {

    private final AppRunner app = new AppRunner();
    private BackendFixture backend;
    private int port;
    private WearableStandIn band;

    @Before
    public void signIn() throws Exception {
        backend = new BackendFixture();
        port = new URL(backend.baseUrl).getPort();
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.signInApp("eve@example.com", "Eve");
    }

    @After
    public void logOutAndStop() throws Exception {
        // the app lets go of the band, as when the user unpairs
        CountDownLatch gone = new CountDownLatch(1);
        WearableConnectionFacade.disconnect(RuntimeEnvironment.getApplication(), gone::countDown);
        for (int i = 0; i < 10 && gone.getCount() > 0; i++) {
            app.perform("wait:1");
        }
        band.shutdown();
        DeviceManager.destroy();
        // the user refresh policy keeps the preferences of this test's application: the next
        // Navigator would take its user, and so its firmware check, as refreshed already
        Field refreshPolicy = RefreshPolicy.class.getDeclaredField("instance");
        refreshPolicy.setAccessible(true);
        refreshPolicy.set(null, null);
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    private void pairMoment() throws Exception {
        band = app.putWearableInRange("moment", 0);
        app.launch("app.core.WearableConnectTourActivity", port);
        app.perform("wait:20");
        // the search ends, and the tour says so, once the band's first setup is written
        String connected = app.top().getString(R.string.connected_section);
        for (int i = 0; i < 20 && !connected.equals(((TextView) app.top().findViewById(R.id.wearable_connect_title)).getText().toString()); i++) {
            app.perform("wait:1");
        }
    }

    private void openWearableScreen() throws Exception {
        app.top().startActivity(IntentFactory.createIntent(app.top(), WearableFragment.class));
        app.perform("wait:1");
    }

    /** The app's next sync (after one the app runs by itself), while the phone goes on. */
    private void sync() throws Exception {
        for (int i = 0; i < 60 && SyncEngine.getInstance().isSyncing(); i++) {
            app.perform("wait:1");
        }
        Future<Boolean> sync = Executors.newSingleThreadExecutor().submit(
                () -> SyncEngine.getInstance().sync(RuntimeEnvironment.getApplication(), SyncEngine.SyncType.FOREGROUND_SYNC));
        for (int i = 0; i < 60 && !sync.isDone(); i++) {
            app.perform("wait:1");
        }
        assertTrue(sync.get());
    }

    /** Pairing makes the phone the band's master: the row is marked and its token is on the band. */
    @Test
    public void pairingMakesThePhoneTheBandsMaster() throws Exception {
        pairMoment();
        DeviceTables.DeviceRow row = DeviceManager.getInstance(app.top()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        assertTrue(row.isMaster());
        assertEquals(row.getToken(), band.getMasterToken());
    }

    @Test
    public void calibratingTheHandsMovesTheTimeHand() throws Exception {
        pairMoment();
        openWearableScreen();
        app.perform("click:fragment_wearable_advanced_calibrate");
        assertEquals(CalibrateMomentHandsActivity.class, app.top().getClass());
        app.perform("click:activity_calibrate_moment_hands_button_on_the_bottom");
        app.perform("wait:2");
        // the hands go round to 12 o'clock first (at most a minute)
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        assertTrue(app.top().findViewById(R.id.fragment_calibrate_moment_time_hands_button_2).isEnabled());
        app.perform("click:fragment_calibrate_moment_time_hands_button_2");
        app.perform("wait:2");
        // hand 1 by 90 degrees
        assertArrayEquals(new byte[]{1, 90, 0}, band.getSetting(0x50));
    }

    @Test
    public void caloriesChosenAsPrimaryGoalReachTheBand() throws Exception {
        pairMoment();
        openWearableScreen();
        app.perform("click:fragment_wearable_setting_primary_goal");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fragment_dialog_wearable_primary_goal_calories).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.perform("wait:2");
        // the goals' first byte is the primary goal: 3, calories
        assertEquals(3, band.getSetting(0x39)[0]);
        assertEquals(3, OrbitPreferences.getInstance(app.top()).getMomentPrimaryGoal());
        assertEquals(app.top().getString(R.string.calories),
                ((TextView) app.top().findViewById(R.id.fragment_wearable_primary_goal_subline)).getText().toString());
    }

    @Test
    public void removingTheWearableUnpairsIt() throws Exception {
        pairMoment();
        openWearableScreen();
        app.perform("click:fragment_wearable_advanced_remove");
        app.perform("click:button1");
        app.perform("wait:2");
        assertNull(DeviceManager.getInstance(app.top()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE));
    }

    @Test
    public void aNewerFirmwareOnTheBackendIsOfferedAndInstalled() throws Exception {
        AlertDialog offer = offerOf("1.6");
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView title = null;
        for (int i = 0; i < 20 && (title == null || !title.getText().toString().equals(app.top().getString(R.string.wearable_update_complete_title))); i++) {
            app.perform("wait:1");
            title = ShadowDialog.getLatestDialog().findViewById(R.id.fragment_dialog_firmware_update_title);
        }
        assertEquals(app.top().getString(R.string.wearable_update_complete_title), title.getText().toString());
        assertEquals("1.6", band.getFirmwareRevision());

        // the band restarts with the new firmware: the user syncs once the app has seen its link drop
        for (int i = 0; i < 10 && WearableConnectionFacade.isConnected(); i++) {
            app.perform("wait:1");
        }
        sync();
        openWearableScreen();
        assertEquals(app.top().getString(R.string.orbit_software_version, "1.6"),
                ((TextView) app.top().findViewById(R.id.fragment_wearable_advanced_software_version_subline)).getText().toString());
    }

    /** A minor version of two digits counts as a number: 1.10 is newer than the band's 1.5 and offered. */
    @Test
    public void aFirmwareWithATwoDigitMinorVersionIsOffered() throws Exception {
        offerOf("1.10");
    }

    /** Stores the firmware on the backend, pairs the band and opens Navigator: the dialog offers that version. */
    private AlertDialog offerOf(String version) throws Exception {
        backend.post("/_backend/firmwares", "{\"vendor\":\"Dradatro\",\"deviceName\":\"Moment Elite\",\"hwVersion\":\"1.0\","
                + "\"fwVersion\":\"" + version + "\",\"content\":\"" + Base64.encodeToString(firmwarePacket(version), Base64.NO_WRAP) + "\"}");
        pairMoment();
        app.launch("app.core.Navigator", port);
        app.perform("wait:3");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.top().getString(R.string.wearable_update_available_text, version),
                ((TextView) offer.findViewById(R.id.fragment_dialog_firmware_available_text)).getText().toString());
        return offer;
    }

    /** A distribution packet: the manifest, the image (its version text first) and the init packet ending with the image's CRC-16. */
    private static byte[] firmwarePacket(String version) throws Exception {
        byte[] image = Arrays.copyOf((version + "\0").getBytes(StandardCharsets.US_ASCII), 4096);
        int crc = WearableStandIn.crc16(image);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"}}}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry("app.dat"));
            zip.write(new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, 0, 0, (byte) crc, (byte) (crc >> 8)});
        }
        return bytes.toByteArray();
    }
}
