package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

/**
 * Holds heart rate values and their start time; the value list starts empty, never null.
 */
public class HeartRateData extends Payload
{
    private static final String TAG = "HeartRateData";
    
    /**
     * The interval how long the watch should collect heart rate data, before it sends it to the phone.
     *
     */
    public static final int SAVE_INTERVAL = 60000;
    
    /**
     * The aggregated heart rate data, collected by the watch.
     *
     */
    private List<Integer> heartRateValues = new ArrayList<Integer>();
    
    /**
     * The start time of the collected heart rate data.
     *
     */
    private long startTime;
}
