package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * The parameter offset data where steps etc. offsets are stored.<br>
 * Sets the absolute offset for steps, calories, etc.
 */
public class ParameterOffsetData extends Payload
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -886321181052914704L;
    
    /**
     * The steps offset as an absolute value.
     */
    private int mOffsetSteps = 0;
    
    /**
     * The calories offset as an absolute value.
     */
    private int mOffsetCalories = 0;
    
    /**
     * The distance offset as an absolute value.
     */
    private int mOffsetDistance = 0;
    
    /**
     * The activity duration offset.
     */
    private short mOffsetActivityDuration = 0;
    
    /**
     * @return the mOffsetSteps
     */
    public int getOffsetSteps()
    {
        return mOffsetSteps;
    }
    
    /**
     * @param steps the steps to set
     */
    public void setOffsetSteps(final int steps)
    {
        // Replaces the stored offset rather than adding to it; all offsets start at 0.
        this.mOffsetSteps = steps;
    }
    
    /**
     * @return the calories
     */
    public int getOffsetCalories()
    {
        return mOffsetCalories;
    }
    
    /**
     * @param calories the calories to set
     */
    public void setOffsetCalories(final int calories)
    {
        // No range check; negative offsets are stored as given.
        this.mOffsetCalories = calories;
    }
    
    /**
     * @return the distance
     */
    public int getOffsetDistance()
    {
        return mOffsetDistance;
    }
    
    /**
     * @param distance the distance to set
     */
    public void setOffsetDistance(final int distance)
    {
        this.mOffsetDistance = distance;
    }
    
    /**
     * @return the activityDuration
     */
    public short getOffsetActivityDuration()
    {
        return mOffsetActivityDuration;
    }
    
    /**
     * @param activityDuration the activityDuration to set
     */
    public void setOffsetActivityDuration(final short activityDuration)
    {
        // The field is a short, so only -32768 to 32767 fit; callers must narrow larger values
        // themselves.
        this.mOffsetActivityDuration = activityDuration;
    }
    
    public ParameterOffsetData()
    {
        
    }
}
