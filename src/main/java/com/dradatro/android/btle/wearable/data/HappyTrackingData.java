package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * Happy tracking data.
 *
 */
public class HappyTrackingData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = 4481124597193207139L;
    
    /**
     * One happy tracking item consists of 4 long values.
     *
     */
    public final int HAPPY_TRACKING_ITEM_LENGTH = 4;
    
    /**
     * The current happy tracking items.
     *
     */
    private long[] mHappyTracking = null;
    
    public HappyTrackingData()
    {
        
    }
    
    public long[] getHappyTracking()
    {
        // Null until set.
        return this.mHappyTracking;
    }
    
    /**
     * The array is stored, not copied, and its length is not checked; with 4 values per item, 8
     * values hold 2 items.
     */
    public void setHappyTracking(final long[] happyTracking)
    {
        this.mHappyTracking = happyTracking;
    }
}
