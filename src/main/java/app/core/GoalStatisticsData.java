/*
 * Mutable result of one statistics build: average and maximum steps, the goal-day donut, and the
 * share of active days on which the goal was reached.
 */
package app.core;

public class GoalStatisticsData {
    private int averageSteps;
    private int maxSteps;
    private DonutData<Integer> pieData;
    /**
     * Kept on a 0 to 100 scale; the model divides it by 100 before formatting it as a percent.
     */
    private float percentGoalReached;

    public int getAverageSteps() {
        return this.averageSteps;
    }

    public void setAverageSteps(int averageSteps) {
        this.averageSteps = averageSteps;
    }

    public int getMaxSteps() {
        return this.maxSteps;
    }

    public void setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
    }

    public DonutData<Integer> getPieData() {
        return this.pieData;
    }

    public void setPieData(DonutData donutData) {
        this.pieData = donutData;
    }

    public float getPercentGoalReached() {
        return this.percentGoalReached;
    }

    public void setPercentGoalReached(float percentGoalReached) {
        this.percentGoalReached = percentGoalReached;
    }
}
