/*
 * Builds a twelve-month summary starting at the month of range.start. Each month first gets an
 * inactive placeholder keyed by its first day, then per-month totals from the content provider for
 * the current user replace the months that have data. Steps, distance, active time, calories and
 * sleep are summed per month and bmr is averaged. Every entry is then flagged when its month lies
 * outside the span from the first session's month to today, and the current month is highlighted.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class YearSummaryLoader extends SummaryLoaderBase {

    @Override
    protected TimeFrame getPeriod() {
        return TimeFrame.Year;
    }

    @Override
    public SummaryResult build() {
        // fill with all 12 months starting at the month of range.start
        Map<String, SummaryEntry> rows = new LinkedHashMap<>();
        CalendarDate date = range.start.copy();
        // Setting day to 1 makes every key the first of its month, which query rows are normalised
        // to below.
        date.day = 1;
        for (int i = 0; i < 12; i++) {
            SummaryEntry e = new SummaryEntry(0L, date.copy());
            e.active = false;
            rows.put(date.toIsoString(), e);
            // plusMonth keeps day 1, so twelve steps give twelve consecutive month keys.
            date.plusMonth();
        }

        Uri contentUri = SampleFacade.CONTENT_URI_DAILY_SESSION;
        // Only the SUM and AVG columns are aggregated; calendarDate and the goal threshold columns
        // are not, so they come from the grouped rows rather than a per-month total.
        String[] projection = {
                "_id",
                "date(calendarYear || \'-\' || substr(\'00\'||calendarMonth, -2, 2) || \'-\' || substr(\'00\'||calendarDay, -2, 2)) as calendarDate",
                "startTimestamp",
                "endTimestamp",
                "SUM(steps) AS stepsValueSum",
                "SUM(distance) AS distanceValueSum",
                "SUM(activeTime) AS activeMinutesValueSum",
                "SUM(calories) AS caloriesValueSum",
                "SUM(sleepTime) AS sleepValueSum",
                "AVG(bmr) as bmrAvg",
                "stepsGoalThresold",
                "distanceGoalThresold",
                "activeTimeThresold",
                "caloriesGoalThresold",
                "sleepTimeThresold"
        };
        // The GROUP BY is carried inside the selection text, so one row comes back per calendar
        // month and year within the range.
        String selection = "userId = ? AND calendarDate BETWEEN ? AND ? GROUP BY calendarMonth, calendarYear";
        String[] selectionArgs = {
                String.valueOf(MeUtils.getUserId()),
                range.start.toIsoString(),
                range.end.toIsoString(),
        };
        String sortOrder = "startTimestamp ASC";

        Cursor c = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
        if (c != null && c.moveToFirst()) {
            do {
                String calDate = c.getString(c.getColumnIndexOrThrow("calendarDate"));
                int steps = c.getInt(c.getColumnIndexOrThrow("stepsValueSum"));
                int distance = c.getInt(c.getColumnIndexOrThrow("distanceValueSum"));
                int activeTime = c.getInt(c.getColumnIndexOrThrow("activeMinutesValueSum"));
                int calories = c.getInt(c.getColumnIndexOrThrow("caloriesValueSum"));
                int sleepTime = c.getInt(c.getColumnIndexOrThrow("sleepValueSum"));
                float weight = c.getFloat(c.getColumnIndexOrThrow("bmrAvg"));
                int stepsGoal = c.getInt(c.getColumnIndexOrThrow("stepsGoalThresold"));
                int distanceGoal = c.getInt(c.getColumnIndexOrThrow("distanceGoalThresold"));
                int activeTimeGoal = c.getInt(c.getColumnIndexOrThrow("activeTimeThresold"));
                int caloriesGoal = c.getInt(c.getColumnIndexOrThrow("caloriesGoalThresold"));
                int sleepTimeGoal = c.getInt(c.getColumnIndexOrThrow("sleepTimeThresold"));

                CalendarDate d = CalendarDate.parse(calDate);
                // A grouped row's calendarDate can be any day of its month; forcing day 1 makes
                // its key match the placeholder for that month.
                d.day = 1;
                DailyTotals totals = new DailyTotals();
                totals.setPrimary(steps, distance, activeTime, calories, sleepTime);
                totals.setSecondary(stepsGoal, distanceGoal, activeTimeGoal, caloriesGoal, sleepTimeGoal);
                totals.weight = weight;

                // Id is 0 because a monthly row sums several daily sessions and has no single
                // record id.
                SummaryEntry e = new SummaryEntry(0L, d, totals);
                e.active = true;

                rows.put(d.toIsoString(), e);
            } while (c.moveToNext());
        }

        CursorHelper.closeCursor(c);

        long firstTs = MeContentProvMgr.getInstance(context).getFirstDailySessionStartTimestamp(MeUtils.getUserId());
        long lastTs = MeUtils.getCurrentTimeMillis();
        int tz = MeUtils.getTimezoneOffset();
        CalendarDate first = new CalendarDate(firstTs);
        // Moves first back to the start of its month so the month containing the first session,
        // whose entry is dated day 1, is not flagged as before it.
        first = new CalendarDate(first.startOfMonthMillis());
        CalendarDate last = new CalendarDate(lastTs, tz);

        for (Map.Entry<String, SummaryEntry> row : rows.entrySet()) {
            SummaryEntry r = row.getValue();
            // Months before the first session's month or after today are flagged, including all
            // twelve when there is no data.
            r.flagged = (r.date.isBetween(first, last)) ? false : true;
            // Highlighting compares month starts, so the entry for the current month is
            // highlighted whatever today's day is.
            r.highlighted = (r.date.startOfMonthMillis() == last.startOfMonthMillis()) ? true : false;
            row.setValue(r);
        }

        SummaryResult result = new SummaryResult();
        result.segments = new ArrayList<>(rows.values());
        return result;
    }
}
