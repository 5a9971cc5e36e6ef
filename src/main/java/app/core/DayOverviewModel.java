/*
 * Turns a DailySession into the day overview's strings and color, and remembers the last day
 * shown. formatSteps and formatDuration build localized text from the session's step counts and
 * calendar date, and getColor delegates to ProgressColors. setSelectedDay and getSelectedDay write
 * and read part of a session through PreferenceStore, so the presenter can compare the previous
 * day with the new one.
 */
package app.core;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.today.day_overview.DayOverviewContract;

import java.util.Calendar;

public class DayOverviewModel implements DayOverviewContract.DayOverviewModel {

    private Context context;

    public DayOverviewModel(Context context) {
        this.context = context;
    }

    @Override
    public String formatSteps(SessionColumns.DailySession dailySession) {
        if (dailySession == null) {
            return "";
        }
        // A positive diff means the goal is not met yet: with a threshold of 10000 and 7500 steps,
        // diff is 2500 and the text reports 2500 steps to go.
        int diff = dailySession.stepsGoalThreshold - dailySession.steps;
        if (diff > 0) {
            return context.getString(R.string.steps_until_goal, FormatUtils.formatNumber(diff));
        }
        String message = "";
        // A zero threshold gives an empty message instead of a percentage. When steps reach a
        // nonzero threshold, the percentage comes from the progress ProgressColors computes for
        // the session.
        if (dailySession.stepsGoalThreshold != 0) {
            double progress = ProgressColors.getInstance(context).getProgress(dailySession);
            message = context.getString(R.string.percent_over_goal, FormatUtils.formatPercent(progress));
        }
        return message;
    }

    @ColorInt
    @Override
    public int getColor(SessionColumns.DailySession dailySession) {
        return ProgressColors.getInstance(context).getColor(dailySession);
    }

    @Override
    public String formatDuration(SessionColumns.DailySession dailySession) {
        if (dailySession == null) {
            return context.getString(R.string.today);
        }
        try {
            // A value of 0 maps to today and 1 maps to yesterday; any other value shows the
            // weekday name.
            int daysSince = MeUtils.daysUntilDate(dailySession.calendarYear, dailySession.calendarMonth, dailySession.calendarDay);
            if (daysSince == 0) {
                return context.getString(R.string.today);
            } else if (daysSince == 1) {
                return context.getString(R.string.yesterday);
            } else {
                String weekday;
                Calendar calendar = Calendar.getInstance();
                // Calendar months start at 0, so calendarMonth is taken as 1-based and shifted
                // down: a stored 3 selects March.
                calendar.set(dailySession.calendarYear, dailySession.calendarMonth - 1, dailySession.calendarDay);
                weekday = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, MeUtils.getCurrentLocale(context));

                // getDisplayName can return null, and isEmpty covers both null and an empty name.
                if (TextUtils.isEmpty(weekday)) {
                    return "";
                } else {
                    // Normalizes case to a single leading capital, so a locale name such as
                    // "monday" becomes "Monday".
                    return weekday.substring(0, 1).toUpperCase() + weekday.substring(1).toLowerCase();
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the date steps gives an empty string instead of
            // failing the overview.
            return "";
        }
    }

    @Override
    public void setSelectedDay(SessionColumns.DailySession dailySession) {
        PreferenceStore preferenceStore = ServiceHolder.getService();
        // Only the row id and five values are stored, and other session fields are not persisted.
        // A null session clears every stored value, which getSelectedDay then reports as null.
        if (dailySession != null) {
            preferenceStore.lastSeenDailySessionId.set(dailySession.rowId);
            preferenceStore.lastSeenSteps.set(dailySession.steps);
            preferenceStore.lastSeenActiveMinutes.set(dailySession.activeTime);
            preferenceStore.lastSeenCalories.set(dailySession.calories);
            preferenceStore.lastSeenDistance.set(dailySession.distance);
            preferenceStore.lastSeenSleep.set(dailySession.sleepTime);
        } else {
            preferenceStore.lastSeenDailySessionId.clear();
            preferenceStore.lastSeenSteps.clear();
            preferenceStore.lastSeenActiveMinutes.clear();
            preferenceStore.lastSeenCalories.clear();
            preferenceStore.lastSeenDistance.clear();
            preferenceStore.lastSeenSleep.clear();
        }
    }

    @Override
    public SessionColumns.DailySession getSelectedDay() {
        PreferenceStore preferenceStore = ServiceHolder.getService();
        Long sessionId = preferenceStore.lastSeenDailySessionId.get();
        // A missing or non-positive id means no day is stored. Otherwise a new session is rebuilt
        // from the stored id and five values, and its other fields, such as the calendar date and
        // goal threshold, keep their defaults.
        if (sessionId != null && sessionId > 0) {
            SessionColumns.DailySession day = new SessionColumns.DailySession();
            day.rowId = sessionId;
            day.steps = preferenceStore.lastSeenSteps.get();
            day.calories = preferenceStore.lastSeenCalories.get();
            day.distance = preferenceStore.lastSeenDistance.get();
            day.activeTime = preferenceStore.lastSeenActiveMinutes.get();
            day.sleepTime = preferenceStore.lastSeenSleep.get();
            return day;
        } else {
            return null;
        }
    }
}
