/*
 * Holds two private long fields, mSleepActivated and mSleepDeactivated, with no accessors.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class SleepSummaryItem extends Payload
{
    private static final long serialVersionUID = -1934166124881899858L;
    
    private long mSleepActivated;
    
    private long mSleepDeactivated;
    
}
