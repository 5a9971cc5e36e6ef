/*
 * Title and subtitle pair shared by the plan list rows; WeekItem stores its date range as the
 * subtitle.
 */
package app.core;

public class PlanItem {

    private String title;
    private String subtitle;

    public PlanItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
