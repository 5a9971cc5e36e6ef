package com.dradatro.android.me.modules.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.me.lite.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.core.FitPermissionRequestActivity;
import app.core.InitialSyncActivity;
import app.core.PreferenceStore;
import app.core.ServiceHolder;

/**
 * Job 5, step source: Google Fit is chosen, its permission request fails (no Play services here), the screen
 * offers the phone's sensor, and taking it stores the phone as the only step source and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitPermissionActivityTest {

    @Test
    public void aDeclinedFitPermissionFallsBackToThePhoneSensor() throws Exception {
        // a fresh process holds no sticky result of an earlier request
        EventBus.getDefault().removeAllStickyEvents();
        PreferenceStore preferences = ServiceHolder.getService();
        preferences.useGoogleFitAsStepSource.set(true);
        // as FitnessSyncStep opens it once Fit is the chosen source
        GoogleFitPermissionActivity screen = Robolectric.buildActivity(GoogleFitPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleFitPermissionActivity.class)).setup().get();

        // ButterKnife lets one click through per main-looper turn with a static flag; a click of an
        // earlier test in this JVM may have left it off when its looper was dropped
        java.lang.reflect.Field clicksEnabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        screen.findViewById(R.id.activity_google_fit_permission_request_permission).performClick();
        Intent request = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FitPermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        FitPermissionRequestActivity requestScreen = Robolectric.buildActivity(FitPermissionRequestActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(requestScreen.isFinishing());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.google_fit_permission_declined_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.google_fit_permission_info).getVisibility());
        screen.findViewById(R.id.activity_google_fit_permission_use_device_sensor).performClick();

        assertTrue(preferences.usePhoneAsStepSource.get());
        assertFalse(preferences.useGoogleFitAsStepSource.get());
        assertEquals(InitialSyncActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
