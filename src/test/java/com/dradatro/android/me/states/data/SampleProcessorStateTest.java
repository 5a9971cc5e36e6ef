package com.dradatro.android.me.states.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.core.FreshProcess;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.Midnight;
import app.core.MovementTable;
import app.core.SessionColumns;
import app.core.SyncEngine;
import app.core.UserSession;
import o.SampleDatabase;

/** Job 30: the phone's minutes of today, once the sync's sample processor ran, are today's daily session. */
@RunWith(RobolectricTestRunner.class)
public class SampleProcessorStateTest {

    @Test
    public void todaysPhoneMinutesBecomeTheDailySession() throws Exception {
        Midnight.waitIfNear();
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(30L);
        new CreateDailySessionsState().initialize(app);
        long minute = MeUtils.currentMinuteMillis() - 60_000L;
        SampleDatabase.getInstance(app).insertMovements(Arrays.asList(
                new MovementTable.MovementRecord(30L, 300, minute - 60_000L, (short) 1, MovementTable.MovementKind.STEP),
                new MovementTable.MovementRecord(30L, 150, minute, (short) 1, MovementTable.MovementKind.STEP)));

        new SampleProcessorState(SyncEngine.SyncType.BACKGROUND_SYNC).initialize(app);

        SessionColumns.DailySession today = MeContentProvMgr.getInstance(app).getLastDailySession(30L);
        assertEquals(true, today.isCurrent());
        assertEquals(450, today.steps);
    }
}
