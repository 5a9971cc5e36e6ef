/*
 * Loads streaks and reports the step streak length to tracking only when it differs from the
 * length last reported, which is kept in default shared preferences.
 */
package com.dradatro.android.me.states.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dradatro.android.me.models.Streak;

import app.core.BlockingOperation;
import app.core.StreakManager;
import app.core.TrackingProvider;

public class UpdateStreaksState extends BlockingOperation
{
    public UpdateStreaksState()
    {
    }

    @Override
    public void initialize(Context context) throws Exception
    {
        StreakManager.getInstance().loadStreaks(context);
        reportStreakIfChanged(context);
    }

    private void reportStreakIfChanged(Context context)
    {
        Streak theStreakToReport = StreakManager.getInstance().getTodayStreak();
        // With no streak for today, the last streak still counts if it is from today.
        if (theStreakToReport == null && StreakManager.getInstance().isLastStreakToday())
        {
            theStreakToReport = StreakManager.getInstance().getLastStreak();
        }

        // The default -1 never equals a real length, so the first run always reports, even a
        // length of 0. For example, no stored value and no streak gives 0 != -1, so 0 is tracked
        // and saved, and the next run with 0 reports nothing.
        final int lastReportedStreakLength = getLastReportedStreakLength(context);
        final int currentStreakLength = theStreakToReport == null ? 0 : theStreakToReport.getLength();

        if (currentStreakLength != lastReportedStreakLength)
        {
            TrackingProvider.getTrackingReporter2().trackStepStreakCount(context, currentStreakLength);
            saveLastReportedStreakLength(context, currentStreakLength);
        }
    }

    private int getLastReportedStreakLength(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("lastReportedStreakLength", -1);
    }

    private void saveLastReportedStreakLength(Context ctx, int lastReportedStreakLength)
    {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("lastReportedStreakLength", lastReportedStreakLength).commit();
    }
}
