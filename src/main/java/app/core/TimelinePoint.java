/*
 * Plain mutable data holder for one timeline point, with an optional nested Caption of colour and
 * text; animated defaults to true.
 */
package app.core;

public class TimelinePoint {
    public int color;
    public boolean animated = true;
    public int value;
    public long timestampMillis;
    public String label;
    public float startValue;
    public float endValue;
    public Caption caption;
    public int target;
    public boolean flagged;
    public SummaryEntry entry;

    public static class Caption {
        public int color;
        public String text;
    }
}
