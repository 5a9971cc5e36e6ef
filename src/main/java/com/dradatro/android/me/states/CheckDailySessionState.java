/*
 * Brings the stored daily sessions in line with today. It looks up the session for the current day
 * and asks TimeUtils.dayGap how far its date is from today. With a gap of zero, it reopens that
 * session if it has been closed. With a positive gap, it creates sessions one at a time until the
 * gap reaches zero. With a negative gap, it deletes and reopens sessions until the gap reaches
 * zero. hasDayGap records whether any gap existed when execute began.
 */
package com.dradatro.android.me.states;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.me.contentProvider.trace.TraceDatabase;
import com.dradatro.android.me.contentProvider.trace.tables.dailysession.DailySession;
import com.dradatro.android.me.utils.TimeUtils;

public class CheckDailySessionState extends BaseOrbitState {

    private boolean hasDayGap;

    @Override
    public void execute(Context context) throws Exception {
        TraceDatabase db = TraceDatabase.getInstance(context);
        DailySession lastDay = db.getDailySession(TimeUtils.currentDay());

        int dayGap = TimeUtils.dayGap(lastDay.year, lastDay.month, lastDay.day);
        // Set before either loop changes the data, so getHasDayGap reports the gap as found at
        // entry, not after repair.
        hasDayGap = dayGap != 0;

        // An end time of Long.MAX_VALUE marks an open session; any other end time on today's
        // session means it was closed and must be reopened.
        if (dayGap == 0 && lastDay.endTime != Long.MAX_VALUE) {
            // open current day
            Log.d("CheckDailySessionState", "reopen current day");
            db.reopenDailySession(TimeUtils.currentDay());
        }

        if (dayGap > 0) {
            while (dayGap > 0) {
                Log.d("CheckDailySessionState", "+" + dayGap);
                lastDay = db.getLastDailySession(TimeUtils.currentDay());
                DailySession newLast =
                        db.createDailySession(TimeUtils.currentDay(), lastDay.endTime + 1, TimeUtils.getDayOffset(), true, false);
                dayGap = TimeUtils.dayGap(newLast.year, newLast.month, newLast.day);
            }
        } else if (dayGap < 0) {
            while (dayGap < 0) {
                Log.d("CheckDailySessionState", "-" + dayGap);
                // Each pass deletes the session found for the current day and reopens one, then
                // recomputes the gap from the reopened session.
                db.deleteDailySession(TimeUtils.currentDay());
                DailySession oldLast = db.reopenDailySession(TimeUtils.currentDay());
                dayGap = TimeUtils.dayGap(oldLast.year, oldLast.month, oldLast.day);
            }
        }
    }

    public boolean getHasDayGap() {
        return hasDayGap;
    }
}
