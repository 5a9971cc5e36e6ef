/*
 * Week header row for the plan list, keeping its date range in the subtitle.
 */
package app.core;

public class WeekItem extends PlanItem {

    public WeekItem(String title, String timeRange) {
        super(title, timeRange);
    }
}
