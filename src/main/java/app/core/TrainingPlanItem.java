package app.core;

/**
 * One training plan in the plan list; a click on it carries this item as the click data.
 */
public class TrainingPlanItem {

    private final long planId;

    public TrainingPlanItem(long planId) {
        this.planId = planId;
    }

    public long getPlanId() {
        return planId;
    }
}
