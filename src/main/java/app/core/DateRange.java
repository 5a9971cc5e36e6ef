/*
 * Groups a start and an end date with a current date; toString prints start - end (current) and
 * needs all three set.
 */
package app.core;

import java.io.Serializable;

public class DateRange implements Serializable {
    public CalendarDate current;
    public CalendarDate end;
    public CalendarDate start;

    @Override
    public String toString() {
        return start.toString() + " - " + end.toString() + " (" + current.toString() + ")";
    }
}
