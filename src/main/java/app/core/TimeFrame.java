/*
 * Names the four summary periods, each with a fixed integer code from 0 to 3.
 */
package app.core;

public enum TimeFrame {
    Day(0),
    Week(1),
    Month(2),
    Year(3);

    public int code;

    TimeFrame(int code) {
        this.code = code;
    }
}
