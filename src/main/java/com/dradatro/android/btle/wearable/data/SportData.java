package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

/**
 * The sport data, that will be transferred between phone and smartwatch.
 *
 */
public class SportData extends Payload
{
    /**
     * The logging tag.
     *
     */
    @SuppressWarnings("unused")
    private static final String TAG = "SportData";

    /**
     * The interval how long the watch should collect sport data, before it sends it to the phone.
     * 
     */
    public static final int SAVE_INTERVAL = 5000;
    
    /**
     * A field, in which the values for default sport mode steps will be collected on the smartwatch.
     *
     */
    private List<Integer> mSportValues = new ArrayList<Integer>();
    
    /**
     * A field, in which the start time of the current interval in the default sport mode will be collected on the smartwatch.
     *
     */
    private long mSportstartTime;
    
    /**
     * Default constructor.
     *
     */
    public SportData()
    {
        
    }
}
