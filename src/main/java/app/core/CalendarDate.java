/*
 * Holds a date as plain day, month and year fields, with month counted from 1, and does its
 * arithmetic by building a midnight GregorianCalendar in a zero-offset zone through toCalendar,
 * then reading the result back with setFromCalendar. Every conversion uses offset zero, so the
 * millisecond values it returns are UTC midnight of the stored date rather than local midnight.
 * Only the offset-taking constructor and today() apply a local offset, and only when the date is
 * read in. The day- and month-shifting methods change this instance and return it, so a caller
 * that still needs the old date must copy first.
 */
package app.core;

import app.core.SessionColumns.DailySession;
import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarDate implements Serializable {
    public int day;
    public int month;
    public int year;

    private Calendar calendar = new GregorianCalendar(new SimpleTimeZone(0, ""));

    public CalendarDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * The offset shifts the instant before the fields are read, so the same millis can give
     * different days; e.g. an instant at 23:00 UTC read with an offset of 7,200,000 ms yields the
     * next day.
     */
    public CalendarDate(long timeMillis, int tzOffset) {
        Calendar calendar = new GregorianCalendar(new SimpleTimeZone(tzOffset, ""));
        calendar.setTimeInMillis(timeMillis);
        setFromCalendar(calendar);
    }

    public CalendarDate(Calendar calendar) {
        setFromCalendar(calendar);
    }

    public CalendarDate(long timeMillis) {
        this(timeMillis, 0);
    }

    public CalendarDate(DailySession session) {
        this(session.calendarDay, session.calendarMonth, session.calendarYear);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Expects year-month-day separated by hyphens, the form toIsoString writes. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, a non-numeric part throws
     * NumberFormatException, and extra parts are ignored.
     */
    public static CalendarDate parse(String str) {
        String[] tokens = str.split("-");
        int year = Integer.parseInt(tokens[0]);
        int month = Integer.parseInt(tokens[1]);
        int day = Integer.parseInt(tokens[2]);
        return new CalendarDate(day, month, year);
    }

    public static CalendarDate today() {
        return new CalendarDate(new GregorianCalendar(new SimpleTimeZone(MeUtils.getTimezoneOffset(), "")));
    }

    /**
     * Counts both ends. Equal dates give 0 days plus 1, so 1; consecutive dates give 2; an end one
     * day before the start gives 0. Both sides are UTC midnights, so the difference is a whole
     * number of days and the truncating conversion loses nothing.
     */
    public static int daysBetween(CalendarDate start, CalendarDate end) {
        long startMillis = start.toCalendar().getTimeInMillis();
        long endMillis = end.toCalendar().getTimeInMillis();
        long diffMillis = endMillis - startMillis;
        int diffDays = (int) TimeUnit.DAYS.convert(diffMillis, TimeUnit.MILLISECONDS);
        return diffDays + 1;
    }

    public void setFromCalendar(Calendar cal) {
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);
    }

    public void set(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public CalendarDate tomorrow() {
        return plusDays(1);
    }

    public CalendarDate plusDays(int days) {
        Calendar calendar = toCalendar();
        // add carries across month and year ends, e.g. day 31 of month 12 plus 1 becomes day 1 of
        // month 1 of the next year; a negative count moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        setFromCalendar(calendar);
        return this;
    }

    public CalendarDate yesterday() {
        return minusDays(1);
    }

    public CalendarDate minusDays(int days) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        setFromCalendar(calendar);
        return this;
    }

    public CalendarDate plusMonth() {
        Calendar cal = toCalendar();
        // Adding a month clamps to the last day of a shorter month, so day 31 before a 30-day
        // month becomes day 30, and adding another month does not restore 31.
        cal.add(Calendar.MONTH, 1);
        setFromCalendar(cal);
        return this;
    }

    public Calendar toCalendar() {
        // A new calendar starts at the current instant, so every time field is cleared here;
        // without that the returned millis would carry the current time of day and comparisons
        // between dates would drift.
        Calendar calendar = new GregorianCalendar(new SimpleTimeZone(0, ""));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public long startOfDayMillis() {
        Calendar calendar = toCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long endOfDayMillis() {
        Calendar calendar = toCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long startOfMonthMillis() {
        Calendar calendar = toCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns a new date and leaves this one unchanged. The first weekday comes from the
     * calendar's default locale, so the result is a Sunday or a Monday depending on that locale.
     */
    public CalendarDate startOfWeek() {
        Calendar calendar = toCalendar();
        // forces the calendar fields to be computed before the weekday is changed
        calendar.get(Calendar.DAY_OF_YEAR);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        return new CalendarDate(calendar);
    }

    public String toIsoString() {
        return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    }

    @Override
    public String toString() {
        return day + "." + month + "." + year;
    }

    public String format(String formatter, Context context) {
        // The formatter uses the same zero-offset zone as startOfDayMillis, so the printed day
        // matches the stored fields whatever the device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatter, context.getResources().getConfiguration().locale);
        dateFormat.setTimeZone(new SimpleTimeZone(0, ""));
        return dateFormat.format(Long.valueOf(startOfDayMillis()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarDate that = (CalendarDate) o;

        if (day != that.day) return false;
        if (month != that.month) return false;
        return year == that.year;
    }

    @Override
    public int hashCode() {
        int result = day;
        result = 31 * result + month;
        result = 31 * result + year;
        return result;
    }

    public CalendarDate copy() {
        return new CalendarDate(day, month, year);
    }

    public boolean isBefore(CalendarDate other) {
        return toCalendar().before(other.toCalendar());
    }

    public boolean isAfter(CalendarDate other) {
        return toCalendar().after(other.toCalendar());
    }

    /**
     * Inclusive at both ends: this date's midnight is tested against the start's midnight and the
     * end's 23:59:59, so a date equal to start or end counts as between.
     */
    public boolean isBetween(CalendarDate start, CalendarDate end) {
        long startMillis = start.startOfDayMillis();
        long endMillis = end.endOfDayMillis();
        long timeMillis = startOfDayMillis();
        return timeMillis >= startMillis && timeMillis <= endMillis;
    }
}
