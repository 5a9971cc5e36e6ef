package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

/**
 * Collects skin temperature values and the start time of their interval.
 */
public class TemperatureData extends Payload
{
    private static final long serialVersionUID = -4845866486304176523L;
    
    /**
     * The default interval how long the watch should collect temperature data, before the data will be sent to the phone.
     */
    public static final int SAVE_INTERVAL = 10 * 60000;
    
    /**
     * A field, in which the values for skin temperatures will be collected on the smartwatch.
     *
     */
    private List<Integer> mTemperatures = new ArrayList<Integer>();
    
    /**
     * A field, in which the start time of the current temperature interval will be collected on the smartwatch.
     *
     */
    private long mStartTime;
    
    /**
     * Default constructor.
     *
     */
    public TemperatureData()
    {
        
    }
    
    public long getStartTime()
    {
        // 0 until set.
        return mStartTime;
    }
    
    public void setStartTime(final long startTime)
    {
        // Replacing the start time leaves the collected temperatures in place.
        this.mStartTime = startTime;
    }
    
    public List<Integer> getTemperatures()
    {
        // The live list, never null; values are added by changing it directly.
        return mTemperatures;
    }
}
