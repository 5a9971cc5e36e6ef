package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * The goals data object, that contains all information about active goals.
 *
 */
public class GoalsData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = 2959630607669204698L;
    
    /**
     * Use this value for a steps goal.
     *
     */
    public static final int ACTIVE_GOAL_STEPS = 1;
    
    /**
     * Use this value for a active minute goal.
     *
     */
    public static final int ACTIVE_GOAL_ACTIVE_MINUTES = 2;
    
    /**
     * Use this value for a calories goal.
     *
     */
    public static final int ACTIVE_GOAL_CALORIES = 3;
    
    /**
     * Use this value for a distance goal.
     *
     */
    public static final int ACTIVE_GOAL_DISTANCE = 4;
    
    /**
     * The current active goal.
     *
     */
    private int activeGoal = ACTIVE_GOAL_STEPS;
    
    /**
     * The step goal.
     *
     */
    private int stepsGoal = 8000;
    
    /**
     * The calorie goal.
     *
     */
    private int caloriesGoal = 2000;
    
    /**
     * The goal for active minutes.
     *
     */
    private int activeMinuteGoal = 60;
    
    /**
     * The distance goal.
     *
     */
    private int distanceGoal = 5000;
    
    /**
     * @return the currently active goal.
     */
    public int getActiveGoal()
    {
        // One of the ACTIVE_GOAL_ constants, steps by default.
        return activeGoal;
    }
    
    /**
     * Sets the currently active goal.
     * 
     * @param activeGoal the active goal.
     */
    public void setActiveGoal(final int activeGoal)
    {
        // Any int is stored; only 1 to 4 match an ACTIVE_GOAL_ constant. Switching goals keeps the
        // other goal values.
        this.activeGoal = activeGoal;
    }
    
    /**
     * @return the step goal.
     */
    public int getStepsGoal()
    {
        return stepsGoal;
    }
    
    /**
     * Sets the step goal.
     * @param stepsGoal
     */
    public void setStepsGoal(final int stepsGoal)
    {
        // No range check; zero or negative goals are stored as given.
        this.stepsGoal = stepsGoal;
    }
    
    /**
     * @return the calorie goal.
     */
    public int getCaloriesGoal()
    {
        return caloriesGoal;
    }
    
    /**
     * Sets the calorie goal.
     * 
     * @param caloriesGoal
     */
    public void setCaloriesGoal(final int caloriesGoal)
    {
        // Defaults are 8000 steps, 2000 calories, 60 active minutes and a distance of 5000.
        this.caloriesGoal = caloriesGoal;
    }
    
    /**
     * Returns the goal for active minutes.
     * @return
     */
    public int getActiveMinuteGoal()
    {
        return activeMinuteGoal;
    }
    
    /**
     * Sets the goal for the active minutes.
     * @param activeMinuteGoal
     */
    public void setActiveMinuteGoal(final int activeMinuteGoal)
    {
        // Stored as given, like the other goal setters.
        this.activeMinuteGoal = activeMinuteGoal;
    }
    
    /**
     * Returns the distance goal.
     * @return
     */
    public int getDistanceGoal()
    {
        return distanceGoal;
    }
    
    /**
     * Sets the distance goal.
     * 
     * @param distanceGoal
     */
    public void setDistanceGoal(final int distanceGoal)
    {
        this.distanceGoal = distanceGoal;
    }
}
