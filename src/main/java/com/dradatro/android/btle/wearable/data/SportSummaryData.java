/*
 * Holds an array of ActivityTimeSummaryItem entries for sport, null after construction, with no
 * accessors.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class SportSummaryData extends Payload
{
    // Sport Summary Items
    public final int SPORT_SUMMARY_ITEM_LENGTH = 8;
    
    private ActivityTimeSummaryItem[] mSportSummary = null;
    
    public SportSummaryData()
    {
        
    }
}
