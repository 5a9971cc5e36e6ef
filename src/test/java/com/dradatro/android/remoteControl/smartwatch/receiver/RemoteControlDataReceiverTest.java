/*
 * Checks the connection-status broadcast round trip under Robolectric: with the session user id
 * set to 41 and Bluetooth LE reported as available, it sends the request action and records every
 * broadcast on that action plus ".response". The main looper is then pumped until a reply arrives.
 * Exactly one reply must come back, carrying extras, a false ".extra" flag and no
 * ".extra.devicetype" extra.
 */
package com.dradatro.android.remoteControl.smartwatch.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.FreshProcess;
import app.core.UserSession;

/** The companion app asks for the wearable's connection status and gets the answer back as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlDataReceiverTest {

    private static final String ACTION = "com.dradatro.android.pro2.orbit.action.connectionstatus";

    @Test
    public void answersTheConnectionStatusRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(41L);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final List<Intent> answers = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter(ACTION + ".response"));

        app.sendBroadcast(new Intent(ACTION));
        // Registered receivers run only when the main looper is idled, so this idles it up to 100
        // times with 20 ms sleeps, about two seconds in all. It stops as soon as a reply is
        // recorded, which also gives a reply produced off the main thread time to arrive.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, answers.size());
        Intent answer = answers.get(0);
        assertNotNull(answer.getExtras());
        assertFalse(answer.getBooleanExtra(ACTION + ".extra", true)); // no wearable paired
        assertFalse(answer.hasExtra(ACTION + ".extra.devicetype"));
    }
}
