/*
 * Accumulates step totals for one time segment. The segment key is fixed at construction, and the
 * four totals start at zero and only change through the add and increment methods. The getters
 * return the running sums.
 */
package com.dradatro.android.me.models;

public class QuantifiedStepsPerMinute
{
    /**
     * Set once in the constructor, with no setter, so it identifies which segment these sums
     * belong to.
     */
    private long timeSegment;
    
    private double steps;
    private double activeMinutes;
    private double calories;
    private double distance;
    
    public QuantifiedStepsPerMinute(long time)
    {
        timeSegment = time;
        steps = 0.;        
        activeMinutes = 0.;
        calories = 0.;
        distance = 0.;
    }

    public long getTimeSegment()
    {
        return timeSegment;
    }
    
    public double getSteps()
    {
        return steps;
    }

    public double getCalories()
    {
        return calories;
    }

    public double getActiveMinutes()
    {
        return activeMinutes;
    }
    
    public double getDistance()
    {
        return distance;
    }
    
    /**
     * The amount is added with no check, so a negative argument lowers the total. The same applies
     * to the other add methods.
     */
    public void addSteps(double step)
    {
        this.steps += step;
    }

    public void addCalories(double cal)
    {
        this.calories += cal;
    }
    
    public void addDistance(double dist)
    {
        this.distance += dist;
    }

    public void addActiveMinutes(double time)
    {
        this.activeMinutes += time;
    }
    
    public void incrementActiveMinute()
    {
        // Adds exactly 1.0. For example, addActiveMinutes(0.5) followed by this call leaves
        // activeMinutes at 1.5.
        this.activeMinutes++;
    }

    @Override
    public String toString()
    {
        return "QuantifiedStepsPerMinute [timeSegment=" + timeSegment + ", steps=" + steps + ", activeMinutes="
                + activeMinutes + ", calories=" + calories + ", distance=" + distance + "]";
    }
}
