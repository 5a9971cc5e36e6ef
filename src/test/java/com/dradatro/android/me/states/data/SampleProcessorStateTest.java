/*
 * Runs the background sync's SampleProcessorState directly on data inserted into a fresh process,
 * then reads back the daily sessions. The first test stores two step records in the past two
 * minutes and expects today's session to sum them. The second stores three overlapping manual
 * sleep entries for last night and expects yesterday's sleep time to count their union.
 * CreateDailySessionsState runs first in each test, so the sessions exist before the processor
 * writes to them.
 */
package com.dradatro.android.me.states.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import com.dradatro.android.network.sample.data.SourcePlatform;

import app.core.CalendarDate;
import app.core.FreshProcess;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.Midnight;
import app.core.MovementTable;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.SyncEngine;
import app.core.UserSession;
import o.SampleDatabase;

/** The phone's minutes of today, once the sync's sample processor ran, are today's daily session. */
@RunWith(RobolectricTestRunner.class)
public class SampleProcessorStateTest {

    @Test
    public void todaysPhoneMinutesBecomeTheDailySession() throws Exception {
        Midnight.waitIfNear();
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(30L);
        new CreateDailySessionsState().initialize(app);
        // One minute before the current whole minute, with the other record a minute earlier
        // still, so both records lie in the past.
        long minute = MeUtils.currentMinuteMillis() - 60_000L;
        SampleDatabase.getInstance(app).insertMovements(Arrays.asList(
                new MovementTable.MovementRecord(30L, 300, minute - 60_000L, (short) 1, MovementTable.MovementKind.STEP),
                new MovementTable.MovementRecord(30L, 150, minute, (short) 1, MovementTable.MovementKind.STEP)));

        // The session is read back right after initialize returns, so the processing must be
        // complete by then.
        new SampleProcessorState(SyncEngine.SyncType.BACKGROUND_SYNC).initialize(app);

        SessionColumns.DailySession today = MeContentProvMgr.getInstance(app).getLastDailySession(30L);
        assertEquals(true, today.isCurrent());
        // 300 + 150 steps from the two records give 450.
        assertEquals(450, today.steps);
    }

    @Test
    public void sleepEntriesOverlappingInAChainCountEachMinuteOnce() throws Exception {
        Midnight.waitIfNear();
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(31L);
        CalendarDate yesterday = CalendarDate.today().yesterday();
        // Yesterday's session is created as well, because the sleep lies in yesterday and is read
        // from that day's session.
        new CreateDailySessionsState(false, yesterday).initialize(app);
        new CreateDailySessionsState().initialize(app);
        // last night's three sleep entries, 01:00-03:00, 02:30-05:00 and 04:30-07:00: from 01:00 to 07:00, six hours
        long night = yesterday.startOfDayMillis() - MeUtils.getTimezoneOffset();
        // Minute pairs 60-180, 150-300 and 270-420. Each overlaps the next by 30 minutes, so their
        // union runs from 60 to 420, which is 360 minutes, while a plain sum of durations would
        // give 120 + 150 + 150 = 420.
        long[][] entries = {{60, 180}, {150, 300}, {270, 420}};
        for (long[] entry : entries) {
            SleepSessionTables.SleepSession sleep = new SleepSessionTables.SleepSession();
            sleep.userId = 31L;
            // Using the start minute makes each sampleId unique.
            sleep.sampleId = "sleep-" + entry[0];
            sleep.sourcePlatform = SourcePlatform.DRADATRO;
            sleep.isManual = true;
            sleep.calculated = 1;
            sleep.sleepEfficiency = -1;
            sleep.startTimestamp = night + entry[0] * 60_000L;
            sleep.endTimestamp = night + entry[1] * 60_000L;
            sleep.startTimestampZoneOffset = MeUtils.getTimezoneOffset();
            sleep.endTimestampZoneOffset = MeUtils.getTimezoneOffset();
            sleep.insert(app);
        }

        new SampleProcessorState(SyncEngine.SyncType.BACKGROUND_SYNC).initialize(app);

        SessionColumns.DailySession lastNight = SessionColumns.DailySession.findByDate(app, 31L, yesterday.year, yesterday.month, yesterday.day);
        // A count that included the two 30-minute overlaps twice would give 420 here instead of
        // 360.
        assertEquals(360, lastNight.sleepTime);
    }
}
