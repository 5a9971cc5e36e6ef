/*
 * Runs the wearable connect tour with the content provider registered and checks how the
 * step-source choice ends up in PreferenceStore. The first two tests leave Bluetooth LE off, so
 * the tour opens on the step-source screen. The first picks the phone sensor. The second picks
 * Google Fit, follows the started permission screen through GoogleFitPermissionActivityTest's
 * helper and comes back to the tour. The third switches Bluetooth LE on and asks for the welcome
 * screen. It moves on to the sources screen and recreates the activity to check which screen
 * survives.
 */
package com.dradatro.android.me.modules.intro.wearable_connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioButton;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.WearableConnectTourActivity;

/**
 * Connect tour: on a phone without Bluetooth LE the tour skips the wearable screens and asks for
 * the step source; choosing the phone's sensor and Done ends the tour with the phone as the only source,
 * choosing Google Fit asks for its permission and, once the user allowed it, keeps Google Fit.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableConnectTourTest {

    @Test
    public void withoutBluetoothLeThePhoneBecomesTheStepSource() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        // Google Fit is switched on first, so the test can show that the phone choice clears it.
        PreferenceStore preferences = ServiceHolder.getService();
        preferences.useGoogleFitAsStepSource.set(true);
        // as the wearable screen's "add device" opens it
        WearableConnectTourActivity tour = Robolectric.buildActivity(WearableConnectTourActivity.class,
                new Intent(app, WearableConnectTourActivity.class)).setup().get();

        // On this path the card for importing Fit history is hidden.
        assertEquals(View.GONE, tour.findViewById(R.id.fragment_step_tracking_sources_import_fit_history_card).getVisibility());
        tour.findViewById(R.id.fragment_step_tracking_sources_phone_sensor_radio).performClick();
        tour.findViewById(R.id.fragment_step_tracking_sources_done).performClick();

        // Done both finishes the tour and writes the choice: phone on, Google Fit off.
        assertTrue(tour.isFinishing());
        assertTrue(preferences.usePhoneAsStepSource.get());
        assertFalse(preferences.useGoogleFitAsStepSource.get());
    }

    @Test
    public void choosingGoogleFitAsksForItsPermissionAndKeepsItOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        // a new user: the phone counts the steps
        ServiceHolder.getService().usePhoneAsStepSource.set(true);
        ServiceHolder.getService().useGoogleFitAsStepSource.set(false);
        ActivityController<WearableConnectTourActivity> tour = Robolectric.buildActivity(WearableConnectTourActivity.class,
                new Intent(app, WearableConnectTourActivity.class)).setup();

        tour.get().findViewById(R.id.fragment_step_tracking_sources_google_fit_radio).performClick();
        ShadowLooper.idleMainLooper();
        // Picking Google Fit must start GoogleFitPermissionActivity, taken here from the tour's
        // list of started intents.
        Intent permission = Shadows.shadowOf(tour.get()).getNextStartedActivity();
        assertEquals(GoogleFitPermissionActivity.class.getName(), permission.getComponent().getClassName());

        // the user allows Google Fit on the permission screen and comes back to the tour
        tour.pause();
        // Builds the permission screen from the exact intent the tour sent. Its own started
        // request is then answered with button1, which allows the permission.
        GoogleFitPermissionActivity screen = Robolectric.buildActivity(GoogleFitPermissionActivity.class, permission).setup().get();
        GoogleFitPermissionActivityTest.answerTheFitPermissionRequest(Shadows.shadowOf(screen).getNextStartedActivity(), android.R.id.button1);
        assertTrue(screen.isFinishing());
        // The resume lets the tour react to the granted permission, which the next check expects
        // to show as a ticked Google Fit button.
        tour.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) tour.get().findViewById(R.id.fragment_step_tracking_sources_google_fit_radio)).isChecked());
        tour.get().findViewById(R.id.fragment_step_tracking_sources_done).performClick();
        // Done with Fit still selected stores Google Fit as the step source.
        assertTrue(ServiceHolder.getService().useGoogleFitAsStepSource.get());
    }

    @Test
    public void aTurnOfThePhoneKeepsTheScreenTheUserReached() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        // With Bluetooth LE on and EXTRA_SHOW_WELCOME set, the tour starts on the welcome screen
        // instead of the step sources.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityController<WearableConnectTourActivity> tour = Robolectric.buildActivity(WearableConnectTourActivity.class,
                new Intent(app, WearableConnectTourActivity.class).putExtra(WearableConnectTourActivity.EXTRA_SHOW_WELCOME, true)).setup();

        // "Has no wearable" moves on to the step-source screen, which the next assertion confirms.
        tour.get().findViewById(R.id.fragment_wearable_welcome_has_no_wearable).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(tour.get().findViewById(R.id.fragment_step_tracking_sources_done));
        // recreate destroys and rebuilds the activity with its saved state, as a screen rotation
        // does.
        tour.recreate();
        ShadowLooper.idleMainLooper();

        // After the rebuild the sources screen is still shown, and the welcome screen's button is
        // not in the hierarchy.
        assertNotNull(tour.get().findViewById(R.id.fragment_step_tracking_sources_done));
        assertNull(tour.get().findViewById(R.id.fragment_wearable_welcome_has_no_wearable));
    }
}
