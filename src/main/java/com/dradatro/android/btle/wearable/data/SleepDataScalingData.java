package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * Defaults are offset 30, scale factor 3, upper limit 120.
 */
public class SleepDataScalingData extends Payload
{
    /**
     * The offset.
     */
    private int offset = 30;
    
    /**
     * The scale factor.
     */
    private int scaleFactor = 3;
    
    /**
     * The upper limit.
     */
    private int upperLimit = 120;
    
}
