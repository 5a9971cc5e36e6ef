package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;
import java.util.List;

import app.core.Payload;

/**
 * The sleep list starts empty, never null; the start time starts at 0.
 */
public class SleepData extends Payload
{
    private static final String TAG = "SleepData";
    
    private List<Integer> mSleep = new ArrayList<Integer>();
    
    private long mSleepStartTime;
    
    /**
     * The interval how long the watch should collect sleep data, before it sends it to the phone.
     * 
     */
    public static final int SAVE_INTERVAL = 60000;
    
}
