/*
 * Sends ACTION_TIME_CHANGED after storing one older timezone sample for user 29 whose offset
 * differs from the device's. It then checks two results: a second timezone sample carrying the
 * current offset, and an alarm addressed to DailySessionIntentService. That alarm's saved intent
 * is then run directly as the service, with AsyncTasks forced to run inline. User 29's only daily
 * session date must then be today.
 */
package com.dradatro.android.me.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.services.DailySessionIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;

import app.core.CalendarDate;
import app.core.FreshProcess;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema;
import app.core.UserSession;
import o.SampleDatabase;

/**
 * A clock change (TIME_SET) records the device's new zone and schedules the daily session
 * job, which creates today's session.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChangedBroadcastReceiverTest {

    @Test
    public void aClockChangeRecordsTheZoneAndCreatesTodaysSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(29L);
        UserSession.getInstance().sessionCount.set(2);
        TimezoneSampleSchema.TimezoneSample before = new TimezoneSampleSchema.TimezoneSample();
        before.sampleId = "tz-0";
        before.userId = 29L;
        // Starting three days back keeps the old sample before the one recorded now. The
        // assertions read the new sample at index 1.
        before.startTimestamp = MeUtils.getCurrentTimeMillis() - AlarmManager.INTERVAL_DAY * 3;
        // Differs from the device's offset by 3 600 000 ms, one hour, so the stored zone no longer
        // matches the device.
        before.startTimestampZoneOffset = MeUtils.getTimezoneOffset() + 3_600_000;
        before.insert(app);
        // Reloaded so the cache sees the sample that was inserted straight into the database.
        TimeZoneCache.getInstance(app).reload();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Idling delivers the broadcast to the receiver on the main looper.
        ShadowLooper.idleMainLooper();

        List<TimezoneSampleSchema.TimezoneSample> zones = SampleDatabase.getInstance(app).getTimezones(29L);
        assertEquals(2, zones.size());
        assertEquals(MeUtils.getTimezoneOffset(), zones.get(1).startTimestampZoneOffset);

        Intent job = null;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The last alarm whose saved intent targets DailySessionIntentService is kept as the job
        // to run.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (DailySessionIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                job = intent;
            }
        }
        assertNotNull(job);
        // Runs any AsyncTask on the calling thread, so the service's work finishes within
        // startCommand and before the assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(DailySessionIntentService.class, job).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // singletonList means exactly one daily session date, today, may exist for user 29.
        assertEquals(Collections.singletonList(CalendarDate.today()), MeContentProvMgr.getInstance(app).getAllDailySessionDates(29L));
    }
}
