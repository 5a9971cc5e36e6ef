/*
 * Acts only when the current user's last daily session reports isCurrent; otherwise it returns
 * without querying, posting or reporting a duration. Subscribers on the default EventBus receive
 * the changed session object itself.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import java.util.Map;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.MeContentProvMgr;
import app.core.PerformanceTracker;
import app.core.SessionColumns;
import app.core.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * Raises the current daily session's step count in memory from step counts since the start of
 * today and posts a SyncProgressEvent. The session is not saved here.
 */
public class FasterSyncExperienceState extends BlockingOperation {
    /**
     * Either 3 or 1, chosen by allSources and passed unchanged to getStepCountsByDay.
     */
    private short sourceFilter;

    public FasterSyncExperienceState(boolean allSources) {
        sourceFilter = allSources ? (short) 3 : (short) 1;
    }

    @Override
    public void initialize(Context context) throws Exception {
        long startTime = System.currentTimeMillis();
        CalendarDate today = CalendarDate.today();
        MeContentProvMgr contentProviderManager = MeContentProvMgr.getInstance(context);
        SessionColumns.DailySession currentSession = contentProviderManager.getLastDailySession(UserSession.get().userId.get().longValue());
        if (currentSession != null && currentSession.isCurrent()) {
            // The query window runs from the start of today to the current time.
            Map<String, Integer> stepCounts = contentProviderManager.getStepCountsByDay(UserSession.get().userId.get().longValue(), today.startOfDayMillis(), System.currentTimeMillis(),
                    Short.valueOf(sourceFilter));
            int steps = 0;
            if (stepCounts != null) {
                for (Integer count : stepCounts.values()) {
                    // Every entry of the returned map is summed into one count; a null map leaves
                    // steps at 0.
                    steps += count.intValue();
                }
            }
            // The count only ever rises here; a smaller or zero sum leaves both the session and
            // the bus untouched.
            if (steps > 0 && steps > currentSession.steps) {
                currentSession.steps = steps;
                EventBus.getDefault().post(new SyncProgressEvent(currentSession));
            }
            PerformanceTracker.reportDuration(System.currentTimeMillis() - startTime);
            return;
        }
    }

    /**
     * An inner class, so each event also holds a reference to the state instance that created it.
     */
    public class SyncProgressEvent {
        SessionColumns.DailySession dailySession;

        public SyncProgressEvent(SessionColumns.DailySession dailySession) {
            this.dailySession = dailySession;
        }

        public SessionColumns.DailySession getSession() {
            return dailySession;
        }
    }
}
