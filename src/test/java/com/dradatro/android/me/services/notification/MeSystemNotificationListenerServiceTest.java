/*
 * Sets up a paired Moment wristband for user 33 and checks that a posted chat notification reaches
 * it. The test enables BLE, turns on notification sync, installs the wristband object in the app,
 * and stores and activates its device row, refreshing DeviceManager after each change to the
 * store. It then posts a notification to the listener service and finds the alarm scheduling
 * SendWearableNotificationsIntentService. It runs that service with the alarm's intent and pumps
 * the wristband until a setting arrives. The wristband field is shared with tearDown, which
 * disconnects the app from it and shuts it down.
 */
package com.dradatro.android.me.services.notification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dradatro.android.btle.device.WearableStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.FreshProcess;
import app.core.ServiceHolder;
import app.core.SportDeviceStore;
import app.core.UserSession;
import app.core.WearableConnectionFacade;

/**
 * A message notification on the phone is queued and the send job has the paired watch flash
 * and vibrate. (An Orbit would also get the app icon, which needs bitmap res/drawable/ic_orbit_* icons.)
 */
@RunWith(RobolectricTestRunner.class)
public class MeSystemNotificationListenerServiceTest {

    /**
     * Assigned in the test and released in tearDown.
     */
    private WearableStandIn wristband;

    @After
    public void tearDown() throws Exception {
        // the app lets go of the wristband before its service stops, so the next test finds it unconnected
        final CountDownLatch gone = new CountDownLatch(1);
        // The latch counts down in the disconnect callback. The wristband is pumped until then,
        // for at most 10 000 ms, and only then shut down.
        WearableConnectionFacade.disconnect(RuntimeEnvironment.getApplication(), gone::countDown);
        wristband.pumpUntil(RuntimeEnvironment.getApplication(), () -> gone.getCount() == 0, 10000L);
        wristband.shutdown();
    }

    @Test
    public void forwardsAMessageToTheWristband() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        // The shadow package manager reports BLE support, so the app's wireless paths are open on
        // the test phone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        UserSession.getInstance().userId.set(33L);
        ServiceHolder.getService().notificationSyncEnabled.set(true);
        ServiceHolder.getService().orbitNotificationsEnabled.set(true);
        wristband = WearableStandIn.moment("C0:FF:EE:00:00:33").setMasterToken(33);
        wristband.install(app);
        DeviceTables.DeviceRow paired = new DeviceTables.DeviceRow();
        // The row's udid is the wristband's own address, so the stored device and the installed
        // wristband are one.
        paired.udid = wristband.getAddress();
        paired.name = "Moment";
        paired.family = DeviceConstants.DeviceModel.MOMENT;
        // deviceType is derived from family, so the two fields agree.
        paired.deviceType = DeviceConstants.DeviceCategory.toCategory(paired.family);
        paired.setUserId(33L);
        paired.setDeletedAt(-1L);
        SportDeviceStore.getInstance(app).storeDevices(Collections.singletonList(paired));
        // refresh follows each store change, once after storing the row and once after making it
        // active, so DeviceManager sees both.
        DeviceManager.getInstance(app).refresh();
        SportDeviceStore.getInstance(app).setActiveDevice(paired.udid);
        DeviceManager.getInstance(app).refresh();

        Notification message = new Notification.Builder(app, "chat").setTicker("Ada: lunch?").build();
        // The notification comes from a messaging package with this process's uid and user handle.
        // The listener is expected to schedule the send job found below, not to send straight
        // away.
        Robolectric.setupService(MeSystemNotificationListenerService.class).onNotificationPosted(new StatusBarNotification(
                "com.whatsapp", "com.whatsapp", 1, null, Process.myUid(), 0, message, Process.myUserHandle(), null, System.currentTimeMillis()));

        Intent job = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (SendWearableNotificationsIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                job = intent;
            }
        }
        assertNotNull(job);
        Robolectric.buildService(SendWearableNotificationsIntentService.class, job).create().startCommand(0, 1);

        // pumpUntil drives the connection for up to 20 000 ms and returns whether the condition
        // held, here whether the wristband has recorded the checked setting.
        assertTrue(wristband.pumpUntil(app, () -> wristband.getSetting(0x13) != null, 20000));
    }
}
