/*
 * Plain result holder that PlanActiveModel fills and PlanActivePresenter hands to the view in one
 * piece.
 */
package app.core;

import java.util.List;

public class PlanActiveStatus {

    public String title;
    public String planName;
    public String planDescription;
    public DonutChartView.ChartConfig chartConfig;
    public String progressText;
    public DonutData<Integer> chartData;
    public List<PlanItem> items;
}
