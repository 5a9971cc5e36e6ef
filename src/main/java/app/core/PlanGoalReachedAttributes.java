/*
 * Immutable value holding a goal-reached percentage, the count of days a goal was reached, and the
 * days since the goal was achieved. Equality is checked field by field, with a matching hash and a
 * readable string form.
 */
package app.core;

public final class PlanGoalReachedAttributes {

    private final int amountDaysGoalReached;
    private final float percentageGoalsReached;
    private final int daysSinceGoalAchieved;


    /**
     * The percentage comes first here even though it is declared after the day count; argument
     * order matters because the other two parameters share the int type.
     */
    public PlanGoalReachedAttributes(float percentageGoalsReached, int amountDaysGoalReached, int daysSinceGoalAchieved) {
        this.percentageGoalsReached = percentageGoalsReached;
        this.amountDaysGoalReached = amountDaysGoalReached;
        this.daysSinceGoalAchieved = daysSinceGoalAchieved;
    }

    public final float getPercentageGoalsReached() {
        return this.percentageGoalsReached;
    }

    public final int getAmountDaysGoalReached() {
        return this.amountDaysGoalReached;
    }

    public final int getDaysSinceGoalAchieved() {
        return this.daysSinceGoalAchieved;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof PlanGoalReachedAttributes) {
                PlanGoalReachedAttributes that = (PlanGoalReachedAttributes) object;
                // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0, which
                // matches the floatToIntBits hash below.
                if (Float.compare(this.percentageGoalsReached, that.percentageGoalsReached) == 0) {
                    if (this.amountDaysGoalReached == that.amountDaysGoalReached) {
                        if (this.daysSinceGoalAchieved == that.daysSinceGoalAchieved) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31: with percentage 0.0, 3 days reached and 2 days
        // since, the hash is (0*31 + 3)*31 + 2 = 95.
        int result = ((((Float.floatToIntBits(this.percentageGoalsReached) * 31) + this.amountDaysGoalReached) * 31) +
                this.daysSinceGoalAchieved);
        return result;
    }

    @Override
    public String toString() {
        return "PlanGoalReachedAttributes(percentageGoalsReached=" + this.percentageGoalsReached + ", amountDaysGoalReached=" + this.amountDaysGoalReached + ", daysSinceGoalAchieved=" + this.daysSinceGoalAchieved + ")";
    }
}
