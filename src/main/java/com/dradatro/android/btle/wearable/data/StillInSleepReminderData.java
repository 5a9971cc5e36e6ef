/*
 * Holds still-in-sleep reminder settings: an enabled flag, two byte fields and an int threshold,
 * all at their Java defaults (false or zero) after construction.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class StillInSleepReminderData extends Payload
{
    public static final int STILL_IN_SLEEP_REMINDER_EN = 0;
    
    /**
     * Bit mask for the enable flag: 0x01 shifted by 0, giving 1.
     */
    public static final int STILL_IN_SLEEP_REMINDER_EN_MASK = (0x01 << STILL_IN_SLEEP_REMINDER_EN);
    
    public static final int COMMAND_PAYLOAD_LENGTH = 5;
    
    public static final byte DEFAULT_STILL_IN_SLEEP_REMINDER_DURATION = 30;
    
    private boolean stillInSleepReminderEnabled;
    
    private byte stillInSleepReminderDuration;
    
    private byte stillInSleepReminderRepeatDuration;
    
    private int stillInSleepReminderThreshold;
    
    public StillInSleepReminderData()
    {
        
    }
}
