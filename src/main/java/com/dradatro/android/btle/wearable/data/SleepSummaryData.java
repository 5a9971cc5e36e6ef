/*
 * Wraps an array of ActivityTimeSummaryItem entries for sleep, which is null until setSleepSummary
 * supplies one.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class SleepSummaryData extends Payload
{
    private static final long serialVersionUID = 1L;
    
    // SLEEP Summary Items
    public final int SLEEP_SUMMARY_ITEM_LENGTH = 8;
    
    private ActivityTimeSummaryItem[] mSleepSummary = null;
    
    public SleepSummaryData()
    {
        
    }
    
    public ActivityTimeSummaryItem[] getSleepSummary()
    {
        return mSleepSummary;
    }
    
    /**
     * Keeps the reference passed in, so later changes to that array show through getSleepSummary;
     * passing null clears it.
     */
    public void setSleepSummary(final ActivityTimeSummaryItem[] sleepSummary)
    {
        this.mSleepSummary = sleepSummary;
    }
}
