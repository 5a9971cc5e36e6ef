/*
 * Builds the one-day summary by reading the user's daily-session row for range.start's calendar
 * date, then mood timestamps, run sessions and hourly-aggregated quantified traces inside that
 * session's start and end timestamps. The loaders must run in build's order because the later
 * three queries filter on startTimestamp and endTimestamp, which only loadDailySession sets; with
 * no session row both stay 0 and the window collapses to 0..0. Every loader writes into instance
 * fields, which build then copies into a TimeFrameData returned as the SummaryResult. Trace rows
 * are summed into one entry per local hour, padded to hour 23 with the current hour highlighted
 * for today, or filled with 24 empty hours for a past day without traces.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;

public class DaySummaryBuilder extends SummaryLoaderBase {
    private List<SummaryEntry> segments = new ArrayList<>();
    private List<TimedValue> samples = new ArrayList<>();
    private List<Long> moodTimestamps = new ArrayList<>();
    private List<RunSessionSchema.RunSessionRecord> events = new ArrayList<>();
    private long sessionId = 0;
    private int bmr = 0;
    private long startTimestamp = 0;
    private long endTimestamp = 0;
    private long startZoneOffset = 0;
    private long endZoneOffset = 0;
    private int stepsGoal = 0;
    private int distanceGoal = 0;
    private int activeTimeGoal = 0;
    private int caloriesGoal = 0;
    /**
     * Sentinels that are only moved by trace samples with steps above zero, so they stay at
     * MAX/MIN when no step was recorded that day.
     */
    private long minTimestamp = Long.MAX_VALUE;
    private long maxTimestamp = Long.MIN_VALUE;

    @Override
    public SummaryResult build() {
        TimeFrameData data = new TimeFrameData();
        loadDailySession();
        loadMoodSamples();
        loadEvents();
        loadQuantifiedTraces();
        data.segments = segments;
        data.samples = samples;
        data.moodTimestamps = moodTimestamps;
        data.events = events;
        data.startTimestamp = startTimestamp;
        data.endTimestamp = endTimestamp;
        data.startZoneOffset = startZoneOffset;
        data.endZoneOffset = endZoneOffset;
        data.minTimestamp = minTimestamp;
        data.maxTimestamp = maxTimestamp;
        return data;
    }

    @Override
    protected TimeFrame getPeriod() {
        return TimeFrame.Day;
    }

    private void loadDailySession() {
        // The session is matched on its stored calendar day, month and year columns rather than on
        // timestamps, so the range's date parts must use the same numbering as those columns.
        int day = range.start.day;
        int month = range.start.month;
        int year = range.start.year;

        Uri uri = SampleFacade.CONTENT_URI_DAILY_SESSION;
        String[] projection = new String[]{"_id",
                "startTimestamp", "endTimestamp",
                "startTimestampZoneOffset", "endTimestampZoneOffset",
                "steps", "stepsGoalThresold",
                "distance", "distanceGoalThresold",
                "activeTime", "activeTimeThresold",
                "calories", "caloriesGoalThresold",
                "sleepTime", "sleepTimeThresold",
                "bmr"};

        String selection = "userId = ? AND calendarDay = ? AND calendarMonth = ? AND calendarYear = ?";

        String[] selectionArgs = new String[]{String.valueOf(MeUtils.getUserId()), String.valueOf(day), String.valueOf(month), String.valueOf(year)};

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        // Only the first matching row is read; with no row every field keeps its 0 default, which
        // later marks the day as not today and empties the time window.
        if (cursor != null && cursor.moveToFirst()) {
            sessionId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            startTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("startTimestamp"));
            endTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("endTimestamp"));
            startZoneOffset = cursor.getLong(cursor.getColumnIndexOrThrow("startTimestampZoneOffset"));
            endZoneOffset = cursor.getLong(cursor.getColumnIndexOrThrow("endTimestampZoneOffset"));
            bmr = cursor.getInt(cursor.getColumnIndexOrThrow("bmr"));
            stepsGoal = cursor.getInt(cursor.getColumnIndexOrThrow("stepsGoalThresold"));
            distanceGoal = cursor.getInt(cursor.getColumnIndexOrThrow("distanceGoalThresold"));
            activeTimeGoal = cursor.getInt(cursor.getColumnIndexOrThrow("activeTimeThresold"));
            caloriesGoal = cursor.getInt(cursor.getColumnIndexOrThrow("caloriesGoalThresold"));
        }
        CursorHelper.closeCursor(cursor);
    }

    private void loadMoodSamples() {
        Uri uri = SampleFacade.CONTENT_URI_MOOD_SAMPLE;
        String[] projection = new String[]{"startTimestamp"};
        // BETWEEN includes both ends, and the ascending order means moodTimestamps comes out
        // sorted by time.
        String selection = "(startTimestamp BETWEEN ? AND ?) AND userId = ?";
        String[] selectionArgs = new String[]{String.valueOf(startTimestamp), String.valueOf(endTimestamp), String.valueOf(MeUtils.getUserId())};
        String order = "startTimestamp ASC";
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, order);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("startTimestamp"));
                moodTimestamps.add(time);
            } while (cursor.moveToNext());
        }
        CursorHelper.closeCursor(cursor);
    }

    private void loadEvents() {
        // Replaces the initial empty list with whatever the manager returns for the session
        // window.
        events = MeContentProvMgr.getInstance(context).getSessions(MeUtils.getUserId(), startTimestamp, endTimestamp);
    }

    private void loadQuantifiedTraces() {
        // One copy is shared by every entry this method creates, so all hour entries carry the
        // same date object.
        CalendarDate date = range.start.copy();

        // The current hour comes from the device's default time zone, while sample hours below use
        // the cached offset for each sample's own time.
        Calendar current = GregorianCalendar.getInstance();
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        int currentHour = current.get(Calendar.HOUR_OF_DAY);

        Uri uri = SampleFacade.CONTENT_URI_QUANTIFIED_TRACE;
        String[] projection = new String[]{"timeSegment", "steps", "distance", "activeMinutes", "calories"};
        // The trace window is half-open, start inclusive and end exclusive, and only rows of the
        // aggregated trace type are returned.
        String selection = "userId = ? AND timeSegment >= ? AND timeSegment < ? AND typeId ="
                + QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace.getCode();

        String[] selectionArgs = new String[]{String.valueOf(MeUtils.getUserId()), String.valueOf(startTimestamp), String.valueOf(endTimestamp)};
        String order = "timeSegment ASC";

        // Bucket state: summaryHour is the hour being summed, the four counters are its running
        // totals, last_hour is the previous row's hour and active records whether the current hour
        // already has data.
        int last_hour = -1;
        int summaryHour = -1;
        int steps = 0;
        int distance = 0;
        int momentum = 0;
        int energy = 0;
        boolean active = false;
        Calendar labelCal = GregorianCalendar.getInstance();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, order);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                long time = cursor.getLong(cursor.getColumnIndexOrThrow("timeSegment"));
                int stepValue = cursor.getInt(cursor.getColumnIndexOrThrow("steps"));
                int distanceValue = cursor.getInt(cursor.getColumnIndexOrThrow("distance"));
                int momentumValue = cursor.getInt(cursor.getColumnIndexOrThrow("activeMinutes"));
                int energyValue = cursor.getInt(cursor.getColumnIndexOrThrow("calories"));
                DailyTotals traceData = new DailyTotals();
                traceData.setPrimary(stepValue, distanceValue, momentumValue, energyValue, 0);
                samples.add(new TimedValue(time, traceData));

                // Each sample gets the zone offset valid at its own time, so its hour label
                // follows that offset; the offset is cast to int milliseconds for SimpleTimeZone.
                long offset = TimeZoneCache.getInstance(context).getOffset(time);
                labelCal.setTimeZone(new SimpleTimeZone((int) offset, ""));
                labelCal.setTimeInMillis(time);

                // Samples with zero steps still become buckets but never widen the min/max range.
                if (stepValue > 0) {
                    long millis = labelCal.getTimeInMillis();
                    minTimestamp = Math.min(minTimestamp, millis);
                    maxTimestamp = Math.max(maxTimestamp, millis);
                }

                labelCal.set(Calendar.MINUTE, 0);
                labelCal.set(Calendar.SECOND, 0);
                labelCal.set(Calendar.MILLISECOND, 0);
                int hour = labelCal.get(Calendar.HOUR_OF_DAY);

                // Data exists for the current hour
                if (hour == currentHour) {
                    active = true;
                }
                if (summaryHour == -1) {
                    summaryHour = hour;
                }
                // The hour label went backwards relative to the bucket being summed (for example
                // 23 then 0 after a zone shift), and if it is also before the current hour the
                // earlier current-hour match is dropped.
                if (hour < summaryHour && hour < currentHour) {
                    active = false;
                }

                // An hour change emits the finished bucket and restarts the sums with this row;
                // rows at hours 8, 8, 9 emit hour 8 with both 8 rows summed, leaving hour 9
                // pending.
                if (summaryHour != hour) {
                    // Boundary detected
                    DailyTotals totals = new DailyTotals();
                    totals.setPrimary(steps, distance, momentum, energy, 0);
                    totals.setSecondary(stepsGoal, distanceGoal, activeTimeGoal, caloriesGoal, 0);
                    // The weight field carries the session's bmr value.
                    totals.weight = bmr;
                    SummaryEntry summaryEntry = new SummaryEntry(sessionId, date, totals);
                    summaryEntry.active = true;
                    summaryEntry.hour = summaryHour;
                    segments.add(summaryEntry);

                    steps = stepValue;
                    distance = distanceValue;
                    momentum = momentumValue;
                    energy = energyValue;

                    summaryHour = hour;
                } else {
                    // Same hour -> Just add
                    steps += stepValue;
                    distance += distanceValue;
                    momentum += momentumValue;
                    energy += energyValue;
                }

                last_hour = hour;
            } while (cursor.moveToNext()); // Bucket over hours

            // Flush the last bucket
            if ((segments.size() == 0) || (segments.size() > 0 && segments.get(segments.size() - 1).hour != last_hour)) {
                DailyTotals totals = new DailyTotals();
                totals.setPrimary(steps, distance, momentum, energy, 0);
                totals.setSecondary(stepsGoal, distanceGoal, activeTimeGoal, caloriesGoal, 0);
                totals.weight = bmr;
                SummaryEntry summaryEntry = new SummaryEntry(sessionId, date, totals);
                summaryEntry.active = true;
                summaryEntry.hour = last_hour;
                segments.add(summaryEntry);
            }

            // Data ending after the current hour clears active, so today's view gets a separate
            // current-hour marker below.
            if (currentHour < last_hour) {
                active = false;
            }
        }

        // Adds 900000 ms (15 minutes) so the last stepping sample is not drawn at the very edge;
        // skipped when no sample had steps.
        if (maxTimestamp != Long.MIN_VALUE) {
            // Extend past the last sample by a quarter hour
            maxTimestamp += 3600000 / 4;
        }

        CursorHelper.closeCursor(cursor);

        // Check if today
        Calendar now = Calendar.getInstance();
        long nowTimestamp = now.getTimeInMillis();
        // Today means now falls inside the session window, both ends inclusive; without a session
        // row both ends are 0, so it is never today.
        boolean today = startTimestamp <= nowTimestamp && endTimestamp >= nowTimestamp;

        if (today) {
            // 1) NOW: Add 'current' marker if no data was found for the current hour
            if (!active) {
                SummaryEntry summaryEntry = new SummaryEntry(sessionId, date);
                summaryEntry.active = true;
                summaryEntry.hour = currentHour;
                segments.add(summaryEntry);
            }

            // 2) Fill from last entry (or 'current') to the end of the day
            int lastHour = (segments.size() > 0) ?
                    segments.get(segments.size() - 1).hour : currentHour;

            for (int h = (lastHour + 1); h <= 23; h++) {
                SummaryEntry summaryEntry = new SummaryEntry(sessionId, date);
                summaryEntry.active = false;
                summaryEntry.hour = h;
                summaryEntry.flagged = true;
                segments.add(summaryEntry);
            }

            // 3) Highlight 'current' entry
            for (int ix = segments.size() - 1; ix >= 0; ix--) {
                SummaryEntry s = segments.get(ix);
                if (currentHour == s.hour) {
                    s.highlighted = true;
                    break;
                }
            }
        } else {
            // Not today: fill the whole day when no data was found
            if (segments.isEmpty()) {
                for (int h = 0; h <= 23; h++) {
                    SummaryEntry summaryEntry = new SummaryEntry(sessionId, date);
                    summaryEntry.active = true;
                    summaryEntry.hour = h;
                    segments.add(summaryEntry);
                }
            }
        }
    }
}
