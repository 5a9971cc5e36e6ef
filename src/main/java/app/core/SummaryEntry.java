/*
 * One chart segment: its instant and date, an hour used for day-mode captions, display flags read
 * by TimelineAdapter, and its totals. The two-argument constructor supplies empty DailyTotals.
 */
package app.core;

public class SummaryEntry {
    public final long timeMillis;
    public final CalendarDate date;
    public int hour;
    public boolean flagged;
    public boolean highlighted;
    public boolean active;
    public final DailyTotals values;

    public SummaryEntry(long timeMillis, CalendarDate date) {
        this(timeMillis, date, new DailyTotals());
    }

    public SummaryEntry(long timeMillis, CalendarDate date, DailyTotals values) {
        this.timeMillis = timeMillis;
        this.date = date;
        this.values = values;
    }
}
