/*
 * Builds a month summary with one entry per calendar day, starting at range.start. An ordered map
 * keyed by ISO date is first seeded with inactive placeholders, then each daily-session row in the
 * range replaces its day with an active entry holding values and goals. Finally every day outside
 * the span from the user's first session to today is flagged and today is highlighted. Because
 * LinkedHashMap keeps the first insertion position when a key is replaced, the returned list stays
 * in calendar order.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class MonthSummaryBuilder extends SummaryLoaderBase {

    @Override
    public SummaryResult build() {
        Map<String, SummaryEntry> segmentMap = new LinkedHashMap<>();
        CalendarDate date = range.start.copy();

        // Day count of the start date's month, for example 29 for February 2024, counted forward
        // from range.start.
        int daysInMonth = date.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < daysInMonth; i++) {
            SummaryEntry summaryEntry = new SummaryEntry(0, date.copy());
            summaryEntry.active = false;
            // These keys must match the calendarDate strings built by the query, or a session row
            // adds a new trailing entry instead of replacing its placeholder.
            segmentMap.put(date.toIsoString(), summaryEntry);
            date.tomorrow();
        }

        Uri uri = SampleFacade.CONTENT_URI_DAILY_SESSION;
        String[] projection = new String[]{"_id",
                "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate",
                "startTimestamp", "endTimestamp",
                "steps", "stepsGoalThresold",
                "distance", "distanceGoalThresold",
                "activeTime", "activeTimeThresold",
                "calories", "caloriesGoalThresold",
                "sleepTime", "sleepTimeThresold",
                "bmr"};

        // The aliased calendarDate is compared as text, which orders correctly for zero-padded ISO
        // dates, and BETWEEN includes both ends.
        String selection = "userId = ? "
                + "AND " + "calendarDate BETWEEN ? AND ?";

        String[] selectionArgs = new String[]{String.valueOf(MeUtils.getUserId()), range.start.toIsoString(), range.end.toIsoString()};
        String order = "startTimestamp ASC";
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, order);

        if (cursor != null && cursor.moveToFirst()) {

            do {
                long sessionId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String datePart = cursor.getString(cursor.getColumnIndexOrThrow("calendarDate"));

                int stepCount = cursor.getInt(cursor.getColumnIndexOrThrow("steps"));
                int stepGoal = cursor.getInt(cursor.getColumnIndexOrThrow("stepsGoalThresold"));
                int distance = cursor.getInt(cursor.getColumnIndexOrThrow("distance"));
                int distanceGoal = cursor.getInt(cursor.getColumnIndexOrThrow("distanceGoalThresold"));
                int activeTime = cursor.getInt(cursor.getColumnIndexOrThrow("activeTime"));
                int activeTimeGoal = cursor.getInt(cursor.getColumnIndexOrThrow("activeTimeThresold"));
                int calories = cursor.getInt(cursor.getColumnIndexOrThrow("calories"));
                int caloriesGoal = cursor.getInt(cursor.getColumnIndexOrThrow("caloriesGoalThresold"));
                int sleepTime = cursor.getInt(cursor.getColumnIndexOrThrow("sleepTime"));
                int sleepTimeGoal = cursor.getInt(cursor.getColumnIndexOrThrow("sleepTimeThresold"));
                // Read as float here, whereas the day builder reads bmr as int.
                float bmr = cursor.getFloat(cursor.getColumnIndexOrThrow("bmr"));

                // Values and goals
                DailyTotals totals = new DailyTotals();
                totals.setPrimary(stepCount, distance, activeTime, calories, sleepTime);
                totals.setSecondary(stepGoal, distanceGoal, activeTimeGoal, caloriesGoal, sleepTimeGoal);
                totals.weight = bmr;

                // With 'active' flag
                SummaryEntry summaryEntry = new SummaryEntry(sessionId, CalendarDate.parse(datePart), totals);
                summaryEntry.active = true;
                // Replacing an existing key keeps that day's original position in the map.
                segmentMap.put(datePart, summaryEntry);

            } while (cursor.moveToNext());
        }

        CursorHelper.closeCursor(cursor);
        // firstDate is built from the first session's timestamp alone, while currentDate applies
        // the device's zone offset to the current time.
        long startTimeStamp = MeContentProvMgr.getInstance(context).getFirstDailySessionStartTimestamp(MeUtils.getUserId());
        long currentTimeStamp = MeUtils.getCurrentTimeMillis();
        int currentTimeZoneOffset = MeUtils.getTimezoneOffset();
        CalendarDate firstDate = new CalendarDate(startTimeStamp);
        CalendarDate currentDate = new CalendarDate(currentTimeStamp, currentTimeZoneOffset);

        // Apply 'flagged' flags to segment map
        for (Map.Entry<String, SummaryEntry> entry : segmentMap.entrySet()) {
            SummaryEntry s = entry.getValue();

            // Days before the first session or after today are flagged, whether or not they hold
            // data.
            boolean betweenFirstAndCurrentDate = s.date.isBetween(firstDate, currentDate);
            s.flagged = !betweenFirstAndCurrentDate;
            s.highlighted = s.date.equals(currentDate);

            entry.setValue(s);
        }

        SummaryResult result = new SummaryResult();
        // Entries are copied out in map order, one per seeded day plus any unmatched session
        // dates.
        result.segments = new ArrayList<>(segmentMap.values());
        return result;
    }

    @Override
    protected TimeFrame getPeriod() {
        return TimeFrame.Month;
    }
}
