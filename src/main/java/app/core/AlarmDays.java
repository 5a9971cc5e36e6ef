/*
 * Formats alarm weekdays and moves AlarmItem dates to and from a Calendar. The constructor rotates
 * two parallel seven-entry lists, short day names and Calendar day constants, to start at the
 * locale's first weekday. That way the same index pairs a name with its day in describeDays and
 * getDayName.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.me.lite.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class AlarmDays {
    private final List<Integer> dayNumbers = new ArrayList<Integer>() {{
        add(Calendar.SUNDAY);
        add(Calendar.MONDAY);
        add(Calendar.TUESDAY);
        add(Calendar.WEDNESDAY);
        add(Calendar.THURSDAY);
        add(Calendar.FRIDAY);
        add(Calendar.SATURDAY);
    }};
    private Calendar calendar = GregorianCalendar.getInstance();
    private List<String> dayNames = new ArrayList<>(Arrays.asList(DateFormatSymbols.getInstance().getShortWeekdays()));

    public AlarmDays() {
        // Index 0 of getShortWeekdays is unused, since Calendar day constants start at 1 (SUNDAY).
        dayNames.remove(0); // remove first empty
        // For a Monday-first locale the first day is 2, so shift is -1 and rotating left moves
        // Sunday to the end: Mon, Tue, ..., Sun.
        int shift = -(calendar.getFirstDayOfWeek() - 1);
        Collections.rotate(dayNames/* so names start from week day */, shift);
        Collections.rotate(dayNumbers, shift);
    }

    public static Calendar toCalendar(AlarmItem alarmItem) {
        final Calendar calendar = Calendar.getInstance();
        // AlarmItem months are 1-based while Calendar months are 0-based; the year and
        // milliseconds keep the current time's values.
        calendar.set(Calendar.MONTH, alarmItem.getMonth() - 1);
        calendar.set(Calendar.DATE, alarmItem.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, alarmItem.getHour());
        calendar.set(Calendar.MINUTE, alarmItem.getMinute());
        calendar.set(Calendar.SECOND, 0);

        return calendar;
    }

    public static void setNextOccurrence(AlarmItem alarmItem, int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();

        // A time at or before the current minute means today's slot has passed. At 14:30, an alarm
        // for 14:30 or 09:00 goes to tomorrow, while 15:00 stays today.
        if (hour < calendar.get(Calendar.HOUR_OF_DAY) ||
                (hour == calendar.get(Calendar.HOUR_OF_DAY) && minute <= calendar.get(Calendar.MINUTE))) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        alarmItem.setHour(hour);
        alarmItem.setMinute(minute);
        alarmItem.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        alarmItem.setMonth(calendar.get(Calendar.MONTH) + 1);
    }

    public List<String> getDayNames() {
        return dayNames;
    }

    public List<Integer> getDayNumbers() {
        return dayNumbers;
    }

    public String describeDays(Context context, AlarmItem alarmItem) {
        // All seven days collapse into the single every_day string resource instead of a list.
        if (alarmItem.isSunday() && alarmItem.isMonday() && alarmItem.isTuesday() &&
                alarmItem.isWednesday() && alarmItem.isThursday() && alarmItem.isFriday() &&
                alarmItem.isSaturday()) {
            return context.getString(R.string.every_day);
        }

        final StringBuilder days = new StringBuilder();

        // Walks in locale week order, so names appear comma-separated in that order; with no day
        // selected the result is empty.
        for (int i = 0; i < dayNumbers.size(); i++) {
            if ((dayNumbers.get(i) == Calendar.SUNDAY && alarmItem.isSunday()) ||
                    (dayNumbers.get(i) == Calendar.MONDAY && alarmItem.isMonday()) ||
                    (dayNumbers.get(i) == Calendar.TUESDAY && alarmItem.isTuesday()) ||
                    (dayNumbers.get(i) == Calendar.WEDNESDAY && alarmItem.isWednesday()) ||
                    (dayNumbers.get(i) == Calendar.THURSDAY && alarmItem.isThursday()) ||
                    (dayNumbers.get(i) == Calendar.FRIDAY && alarmItem.isFriday()) ||
                    (dayNumbers.get(i) == Calendar.SATURDAY && alarmItem.isSaturday())) {
                if (days.length() > 0) {
                    days.append(", ");
                }
                days.append(dayNames.get(i));
            }
        }

        return days.toString();
    }

    public String getDayName(int shortWeekday) {
        // shortWeekday is a position in the rotated week, not a Calendar constant, and it is
        // translated to one before formatting.
        return FormatUtils.getWeekdayLetter(dayNumbers.get(shortWeekday));
    }
}
