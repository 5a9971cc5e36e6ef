/*
 * Works out where a given day's time window begins and ends, taking into account the time zone
 * offsets recorded in TimeZoneCache. Each day's window starts one second after the previous day's
 * window end, taken from the static cache or from yesterday's stored daily session. Its end is
 * then adjusted by the latest recorded zone change near that day. Results are cached in a static
 * map keyed by ISO date and shared by all instances.
 */
package app.core;

import app.core.TimezoneSampleSchema.TimezoneSample;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;

public class WindowResolver {
    private static HashMap<String, WindowResult> cache = new HashMap<>();
    private Context context;
    private ZoneDayChecker zoneChecker;

    class ZoneDayChecker {
        /**
         * One zone, one calendar and one date are reused by every isInDay call, which overwrites
         * them; callers get back only the boolean.
         */
        private SimpleTimeZone zone = new SimpleTimeZone(0, "");
        private Calendar calendar = new GregorianCalendar(this.zone);
        private CalendarDate day = new CalendarDate(this.calendar);
        private Context context;

        public ZoneDayChecker(Context context) {
            this.context = context;
        }

        public boolean isInDay(long timestamp, CalendarDate targetDay) {
            this.calendar.setTimeInMillis(timestamp);
            // The zone is given the offset that TimeZoneCache reports for that instant, so the day
            // is judged in the zone in effect at that moment.
            this.zone.setRawOffset(TimeZoneCache.getInstance(this.context).getOffset(timestamp));
            this.calendar.setTimeZone(this.zone);
            this.day.setFromCalendar(this.calendar);
            return this.day.equals(targetDay);
        }
    }

    public WindowResolver(Context context) {
        this.context = context;
        this.zoneChecker = new ZoneDayChecker(context);
    }

    public class WindowResult {
        public int baseOffset;
        public long length;
        public long start;
        public int startOffset;

        public WindowResult() {
        }
    }

    public WindowResult getWindow(CalendarDate day) {
        long windowStart;
        WindowResult result = new WindowResult();
        CalendarDate yesterday = day.copy().yesterday();
        CalendarDate tomorrow = day.copy().tomorrow();
        if (cache.containsKey(yesterday.toIsoString())) {
            // The previous day's cached length is read as its end timestamp, so this window starts
            // one second after it.
            windowStart = cache.get(yesterday.toIsoString()).length + 1000;
        } else {
            SessionColumns.DailySession session = SessionColumns.DailySession.findByDate(this.context, MeUtils.getUserId(), yesterday.year, yesterday.month, yesterday.day);
            if (session == null) {
                // With neither a cached result nor a session, the window starts at the day's start
                // minus the offset in effect at that moment.
                windowStart = day.startOfDayMillis() - getOffset(day.startOfDayMillis());
            } else {
                windowStart = session.endTimestamp + 1000;
            }
        }
        result.start = windowStart;
        result.baseOffset = getOffset(result.start);
        List<TimezoneSampleSchema.TimezoneSample> samples = TimeZoneCache.getInstance(this.context).getTimeZonesBetween(result.start + 1000, tomorrow.endOfDayMillis());
        result.startOffset = result.baseOffset;
        result.length = day.endOfDayMillis() - result.startOffset;
        if (samples.size() > 0) {
            // Scans zone samples from newest to oldest. The first one starting inside the day sets
            // the offset. One that starts within a second after the day instead ends the window
            // one second before its start, rounded down to 15 minutes.
            for (int i = samples.size() - 1; i >= 0; i--) {
                TimezoneSampleSchema.TimezoneSample sample = samples.get(i);
                if (this.zoneChecker.isInDay(sample.startTimestamp, day)) {
                    result.startOffset = sample.startTimestampZoneOffset;
                    result.length = day.endOfDayMillis() - result.startOffset;
                    break;
                }
                if (this.zoneChecker.isInDay(sample.startTimestamp - 1000, day)) {
                    result.length = MeUtils.roundDownTo15Minutes(sample.startTimestamp) - 1000;
                    result.startOffset = getOffset(result.length);
                    break;
                }
            }
        }
        cache.put(day.toIsoString(), result);
        return result;
    }

    private int getOffset(long timestamp) {
        return TimeZoneCache.getInstance(this.context).getOffset(timestamp);
    }
}
