/*
 * Makes sure a daily session exists for every day from the first stored day onward, or creates one
 * for firstDay when the user has none. It then runs SetDailySessionTimestampsState and
 * SampleLinkState in that order, inside the same lock. SampleLinkState gets the start of the
 * earliest day created in this run, or Long.MAX_VALUE when none was created.
 */
package com.dradatro.android.me.states.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.SessionColumns;

public class CreateDailySessionsState extends BlockingOperation {
    private boolean sessionsCreated;
    /**
     * Guards initialize for this instance only; two separate instances do not exclude each other.
     */
    private final Object lock = new Object();
    private boolean forceTimestampUpdate = false;
    private int createdCount = 0;
    @NonNull
    private CalendarDate firstDay;

    public CreateDailySessionsState(boolean forceTimestampUpdate, CalendarDate firstDay) {
        this.firstDay = firstDay;
        this.forceTimestampUpdate = forceTimestampUpdate;
    }

    public CreateDailySessionsState() {
        this(false, CalendarDate.today());
    }

    public CreateDailySessionsState(boolean forceTimestampUpdate) {
        this(forceTimestampUpdate, CalendarDate.today());
    }

    @Override
    public void initialize(Context context) throws Exception {
        synchronized (lock) {
            long userId = MeUtils.getUserId();
            MeContentProvMgr contentProviderManager = MeContentProvMgr.getInstance(context);
            List existingDays = contentProviderManager.getAllDailySessionDates(userId);
            // earliest start of a newly created daily session
            long earliestCreated = Long.MAX_VALUE;
            if (existingDays.size() == 0) {
                log("no daily sessions found, creating first daily session");
                contentProviderManager.createDailySession(firstDay);
                sessionsCreated = true;
                // The first session is created for firstDay, and linking starts from its
                // timestamp.
                earliestCreated = firstDay.startOfDayMillis();
            } else {
                SessionColumns.DailySession currentSession = contentProviderManager.getLastDailySession(userId);
                // The day is copied because tomorrow() changes it in place, and the list element
                // must stay as it is. The first entry of existingDays is taken as the start of the
                // range.
                CalendarDate day = ((CalendarDate) existingDays.get(0)).copy();
                CalendarDate today = CalendarDate.today();
                // Each pass checks one day and then advances it by one, so the days checked run
                // from the first entry through dayCount - 1 days after it.
                int dayCount = CalendarDate.daysBetween(day, today);
                log(existingDays.size() + " daily sessions found");
                log("checking for missing daily sessions in range: " + day.toString() + " - " + today.toString() + " ("
                        + dayCount + " days)");
                for (int i = 0; i < dayCount; i++) {
                    // contains uses CalendarDate equality, not identity, which matters because day
                    // is a copy.
                    if (!existingDays.contains(day)) {
                        log("daily session for " + day.toString() + " does not exist -> create it");
                        // The last daily session is passed along with the missing day; the created
                        // session is not read back here.
                        contentProviderManager.createDailySessionFrom(day, currentSession);
                        createdCount++;
                        sessionsCreated = true;
                        // Keeps the smallest start; since day only moves forward, the first day
                        // created sets it.
                        if (earliestCreated > day.startOfDayMillis()) {
                            earliestCreated = day.startOfDayMillis();
                        }
                    }
                    day.tomorrow();
                }
            }
            log("CreateDailySessionState finished, created " + createdCount + " Daily Sessions");
            // Both follow-up states run even when nothing was created, and forceTimestampUpdate is
            // passed through unchanged.
            new SetDailySessionTimestampsState(forceTimestampUpdate).initialize(context);
            new SampleLinkState(userId, earliestCreated).initialize(context);
        }
    }

    /**
     * Once any initialize on this instance sets it, it stays true; nothing resets it to false.
     */
    public boolean hasCreatedSessions() {
        return sessionsCreated;
    }

    @SuppressLint("LongLogTag")
    private void log(String message) {
        Logger.d("CreateDailySessionsState", message);
    }
}
