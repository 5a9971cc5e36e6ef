package com.dradatro.android.me.modules.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dradatro.android.me.lite.R;
import com.google.android.gms.common.api.ConsentActivity;
import com.google.android.gms.fitness.HistoryStore;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.CalendarDate;
import app.core.FitPermissionRequestActivity;
import app.core.FreshProcess;
import app.core.InitialSyncActivity;
import app.core.Midnight;
import app.core.Navigator;
import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.SessionColumns.DailySession;
import app.core.SyncEngine;
import app.core.UserSession;

/**
 * Step source: Google Fit is chosen and the app asks for its permission (Play services show
 * their sign-in and permission screen). Refused, the screen offers the phone's sensor; granted,
 * Google Fit is the step source and the app's sync reads today's steps from Fit.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitPermissionActivityTest {

    private PreferenceStore preferences;
    private GoogleFitPermissionActivity screen;

    @Before
    public void openThePermissionScreen() throws Exception {
        // a fresh process holds no sticky result of an earlier request
        EventBus.getDefault().removeAllStickyEvents();
        preferences = ServiceHolder.getService();
        preferences.useGoogleFitAsStepSource.set(true);
        // as FitnessSyncStep opens it once Fit is the chosen source
        screen = Robolectric.buildActivity(GoogleFitPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleFitPermissionActivity.class)).setup().get();
        // ButterKnife lets one click through per main-looper turn with a static flag; a click of an
        // earlier test in this JVM may have left it off when its looper was dropped
        java.lang.reflect.Field clicksEnabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
    }

    /**
     * The app's permission request (FitPermissionRequestActivity, started with this intent): Play
     * services' permission screen comes up, the user presses its button (android:id/button1
     * allows, button2 denies) and the request closes with the outcome. The wearable sync test
     * grants Fit this way too.
     */
    public static void answerTheFitPermissionRequest(Intent request, int button) {
        FitPermissionRequestActivity requestScreen = Robolectric.buildActivity(FitPermissionRequestActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult consent = Shadows.shadowOf(requestScreen).getNextStartedActivityForResult();
        Activity consentScreen = Robolectric.buildActivity(ConsentActivity.class, consent.intent).setup().get();
        consentScreen.findViewById(button).performClick();
        Shadows.shadowOf(requestScreen).receiveResult(consent.intent, Shadows.shadowOf(consentScreen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertTrue(requestScreen.isFinishing());
    }

    /** The permission screen's button starts the app's permission request, answered with this button. */
    private void answerThePermissionRequest(int button) {
        screen.findViewById(R.id.activity_google_fit_permission_request_permission).performClick();
        Intent request = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FitPermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        answerTheFitPermissionRequest(request, button);
    }

    @Test
    public void aRefusedFitPermissionFallsBackToThePhoneSensor() throws Exception {
        answerThePermissionRequest(android.R.id.button2);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.google_fit_permission_declined_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.google_fit_permission_info).getVisibility());
        screen.findViewById(R.id.activity_google_fit_permission_use_device_sensor).performClick();

        assertTrue(preferences.usePhoneAsStepSource.get());
        assertFalse(preferences.useGoogleFitAsStepSource.get());
        assertEquals(InitialSyncActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFitPermissionGrantedOfflineOpensTheMainScreen() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        answerThePermissionRequest(android.R.id.button1);

        assertTrue(preferences.useGoogleFitAsStepSource.get());
        assertEquals(Navigator.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTheFitPermissionGrantedTheSyncReadsTodaysStepsFromFit() throws Exception {
        Midnight.waitIfNear();
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.setValue(4712L);
        answerThePermissionRequest(android.R.id.button1);
        assertTrue(preferences.useGoogleFitAsStepSource.get());
        assertFalse(preferences.usePhoneAsStepSource.get());
        assertTrue(screen.isFinishing());

        // another app recorded 3000 steps in Fit over the last half hour (or since midnight)
        long now = System.currentTimeMillis();
        long start = Math.max(now - 30 * 60000L, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        DataSet recorded = DataSet.create(new DataSource.Builder().setAppPackageName("com.google.android.apps.fitness")
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA).setType(DataSource.TYPE_RAW).build());
        DataPoint walk = recorded.createDataPoint().setTimeInterval(start, now - 1, TimeUnit.MILLISECONDS);
        walk.getValue(Field.FIELD_STEPS).setInt(3000);
        recorded.add(walk);
        HistoryStore.insert(app, recorded);

        assertTrue(SyncEngine.getInstance().sync(app, SyncEngine.SyncType.FOREGROUND_SYNC));
        CalendarDate today = CalendarDate.today();
        DailySession session = DailySession.findByDate(app, 4712L, today.year, today.month, today.day);
        assertNotNull("no daily session for today", session);
        assertEquals(3000, session.steps);
    }
}
