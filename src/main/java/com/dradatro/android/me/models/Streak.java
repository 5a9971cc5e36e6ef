/*
 * Represents a run of dates from startDate to endDate. The length is computed by
 * CalendarDate.daysBetween each time it is asked for, and equality compares both dates.
 */
package com.dradatro.android.me.models;

import java.io.Serializable;

import app.core.CalendarDate;

public class Streak implements Serializable {
    public Streak(CalendarDate startDate, CalendarDate endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public CalendarDate startDate;
    public CalendarDate endDate;

    public int getLength() {
        // The result depends on daysBetween, and it is recomputed on every call because the public
        // fields can change.
        return CalendarDate.daysBetween(startDate, endDate);
    }

    @Override
    public boolean equals(Object o) {
        // Both dates are compared with their own equals, so a null startDate or endDate on the
        // other Streak throws NullPointerException.
        if (o instanceof Streak) {
            Streak other = (Streak) o;
            return other.startDate.equals(startDate) && other.endDate.equals(endDate);
        }

        // This fallback runs only when o is not a Streak, so identity equality returns false here.
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Calls getLength, so toString fails if either date cannot be passed to daysBetween.
        return "Streak{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", length=" + getLength() +
                '}';
    }
}
