/*
 * Formats donut slice labels by casting each slice value to Integer and passing it, with its
 * unused index, to the model's day-count formatter.
 */
package app.core;

class GoalDaysLabelFormatter implements LabeledDonutData.LabelFormatter {
    private final GoalStatisticsModel model;

    public GoalDaysLabelFormatter(GoalStatisticsModel goalStatisticsModel) {
        this.model = goalStatisticsModel;
    }

    @Override
    public String format(int index, Object value) {
        return this.model.formatDaysLabel(index, (Integer) value);
    }
}
