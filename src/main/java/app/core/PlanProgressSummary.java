/*
 * Turns the plan's day counts into the donut chart's center text, configuration and data.
 * Completed, warning and failed count days already reached, and futureCount counts days still
 * ahead.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.lite.R;

public final class PlanProgressSummary {

    @NonNull
    private final Context context;

    private final int completedCount;
    private final int warningCount;
    private final int failedCount;
    private final int futureCount;

    public PlanProgressSummary(@NonNull Context context, int completedCount, int warningCount,
                               int failedCount, int futureCount) {
        this.context = context;
        this.completedCount = completedCount;
        this.warningCount = warningCount;
        this.failedCount = failedCount;
        this.futureCount = futureCount;
    }

    public String getProgressText() {
        // Future days are left out: 5 completed, 2 warning and 1 failed give 8 days. With all
        // three at zero, as before the plan starts, the not-started text is used.
        int dayCount = this.completedCount + this.warningCount + this.failedCount;
        if (dayCount == 0) {
            return this.context.getString(R.string.plan_progress_chart_not_started_circle);
        }
        return this.context.getString(R.string.plan_progress_chart_day_label_circle, dayCount);
    }

    public DonutChartView.ChartConfig getProgressChartConfig() {
        return new DonutChartView.ChartConfig(this.context.getResources())
                .setAnimate(false);
    }

    public DonutData<Integer> getProgressChartData() {
        // Slices are added in the order completed, warning, failed, future. ProgressLabelFormatter
        // labels category 3 as remaining days, which is the future slice if categories count in
        // insertion order from 0.
        DonutData<Integer> data = new LabeledDonutData<>(new ProgressLabelFormatter(this.context));
        data.addSlice(completedCount, ContextCompat.getColor(context, R.color.goal_progress_green));
        data.addSlice(warningCount, ContextCompat.getColor(context, R.color.goal_progress_yellow));
        data.addSlice(failedCount, ContextCompat.getColor(context, R.color.goal_progress_red));
        data.addSlice(futureCount, ContextCompat.getColor(context, R.color.plan_tab_donut_chart_progress_future));
        return data;
    }
}
