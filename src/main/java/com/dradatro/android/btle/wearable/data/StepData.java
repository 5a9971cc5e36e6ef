package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

public class StepData extends Payload
{
    private static final long serialVersionUID = -6589465168612980531L;
    
    private static final String TAG = "StepData";
    
    /**
     * The default interval how long the watch should collect steps, before the data will be sent to the phone.
     * 
     */
    public static final int SAVE_INTERVAL = 60000;
    
    /**
     * A field, in which the values for steps will be collected on the smartwatch.
     *
     */
    private List<Integer> mSteps = new ArrayList<Integer>();
    
    /**
     * A field, in which the start time of the current interval in the default steps mode will be collected on the smartwatch.
     *
     */
    private long mStartTime;
    
    /**
     * Default constructor.
     *
     */
    public StepData()
    {
        
    }
    
    /**
     * The start time of the collected step data.
     *
     */
    public long getStartTime()
    {
        // 0 until set.
        return mStartTime;
    }
    
    /**
     * Sets the start time.
     * 
     * @param startTime
     */
    public void setStartTime(final long startTime)
    {
        // Replacing the start time leaves the collected steps in place.
        this.mStartTime = startTime;
    }
    
    /**
     * Returns the list of collected steps.
     *
     */
    public List<Integer> getSteps()
    {
        // The live list, never null; steps are added by changing it directly.
        return mSteps;
    }
}
