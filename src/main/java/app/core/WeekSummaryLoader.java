/*
 * Builds a seven-day summary for the week in range. Each day first gets an inactive placeholder,
 * then daily-session rows for the current user from the content provider replace the days that
 * have data. Every entry is then flagged when its date falls outside the span from the first
 * recorded session to today, and today's entry is highlighted. Entries are returned in insertion
 * order inside a SummaryResult.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeekSummaryLoader extends SummaryLoaderBase {

    @Override
    protected TimeFrame getPeriod() {
        return TimeFrame.Week;
    }

    @Override
    public SummaryResult build() {
        // fill with all seven days starting at range.start
        Map<String, SummaryEntry> rows = new LinkedHashMap<>();
        // date is advanced in place by tomorrow(), and each entry takes its own copy of the
        // current value.
        CalendarDate date = range.start.copy();
        for (int i = 0; i < 7; i++) {
            SummaryEntry e = new SummaryEntry(0L, date.copy());
            e.active = false;
            // Keys are ISO date strings, and the LinkedHashMap keeps the seven days in calendar
            // order.
            rows.put(date.toIsoString(), e);
            date.tomorrow();
        }

        // prepare db query
        Uri contentUri = SampleFacade.CONTENT_URI_DAILY_SESSION;
        // calendarDate is assembled in SQL by left-padding month and day to two digits: month 7
        // becomes '007', and substr(..., -2, 2) keeps '07'.
        String[] projection = {
                "_id",
                "date(calendarYear || \'-\' || substr(\'00\'||calendarMonth, -2, 2) || \'-\' || substr(\'00\'||calendarDay, -2, 2)) as calendarDate",
                "startTimestamp",
                "endTimestamp",
                "steps",
                "stepsGoalThresold",
                "distance",
                "distanceGoalThresold",
                "activeTime",
                "activeTimeThresold",
                "calories",
                "caloriesGoalThresold",
                "sleepTime",
                "sleepTimeThresold",
                "bmr"
        };
        // Filters on the calendarDate alias from the projection, comparing against the range
        // bounds as ISO date strings.
        String selection = "userId = ? AND calendarDate BETWEEN ? AND ?";
        String[] selectionArgs = {
                String.valueOf(MeUtils.getUserId()),
                range.start.toIsoString(),
                range.end.toIsoString(),
        };
        String sortOrder = "startTimestamp ASC";

        Cursor c = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
        // A null or empty cursor leaves all seven placeholders inactive.
        if (c != null && c.moveToFirst()) {
            do {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                String calDate = c.getString(c.getColumnIndexOrThrow("calendarDate"));
                int steps = c.getInt(c.getColumnIndexOrThrow("steps"));
                int stepsGoal = c.getInt(c.getColumnIndexOrThrow("stepsGoalThresold"));
                int distance = c.getInt(c.getColumnIndexOrThrow("distance"));
                int distanceGoal = c.getInt(c.getColumnIndexOrThrow("distanceGoalThresold"));
                int activeTime = c.getInt(c.getColumnIndexOrThrow("activeTime"));
                int activeTimeGoal = c.getInt(c.getColumnIndexOrThrow("activeTimeThresold"));
                int calories = c.getInt(c.getColumnIndexOrThrow("calories"));
                int caloriesGoal = c.getInt(c.getColumnIndexOrThrow("caloriesGoalThresold"));
                int sleepTime = c.getInt(c.getColumnIndexOrThrow("sleepTime"));
                int sleepTimeGoal = c.getInt(c.getColumnIndexOrThrow("sleepTimeThresold"));
                float weight = c.getFloat(c.getColumnIndexOrThrow("bmr"));

                DailyTotals totals = new DailyTotals();
                totals.setPrimary(steps, distance, activeTime, calories, sleepTime);
                totals.setSecondary(stepsGoal, distanceGoal, activeTimeGoal, caloriesGoal, sleepTimeGoal);
                totals.weight = weight;

                SummaryEntry e = new SummaryEntry(id, CalendarDate.parse(calDate), totals);
                e.active = true;

                // A key matching a placeholder replaces it in its original slot; any other key is
                // appended after the seven days.
                rows.put(calDate, e);
            } while (c.moveToNext());
        }

        CursorHelper.closeCursor(c);

        long firstTs = MeContentProvMgr.getInstance(context).getFirstDailySessionStartTimestamp(MeUtils.getUserId());
        long lastTs = MeUtils.getCurrentTimeMillis();
        int tz = MeUtils.getTimezoneOffset();
        // first is built without a timezone argument, while last uses the current timezone offset.
        CalendarDate first = new CalendarDate(firstTs);
        CalendarDate last = new CalendarDate(lastTs, tz);

        for (Map.Entry<String, SummaryEntry> row : rows.entrySet()) {
            SummaryEntry r = row.getValue();
            // Days before the first session or after today are flagged, including every day when
            // there is no data.
            r.flagged = (r.date.isBetween(first, last)) ? false : true;
            // Only the entry equal to today's date is highlighted.
            r.highlighted = (r.date.equals(last)) ? true : false;
            row.setValue(r);
        }

        SummaryResult result = new SummaryResult();
        result.segments = new ArrayList<>(rows.values());
        return result;
    }
}
