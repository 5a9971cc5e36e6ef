package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * The data object for idle notification.
 *
 */
public class IdleNotificationConfigurationData extends Payload
{
    private static final long serialVersionUID = 3857142412323780871L;

    /**
     * If set to TRUE, the idle notification is enabled on the watch.
     *
     */
    private boolean mEnableNotification = false;
    
    /**
     * The threshold as absolute value for the number of steps minimum when the user should be notified.
     *
     */
    private int mThreshold = 5;
    
    /**
     * The period how long the watch should wait between two tests.
     */
    private int mPeriod = 60;
    
    /**
     * The hour when the period should start.
     *
     */
    private int mStartTimeHour = 8;
    
    /**
     * The minute when the period should start within the hour above.
     *
     */
    private int mStartTimeMinute = 0;
    
    /**
     * The end hour of the period.
     */
    private int mEndTimeHour = 17;
    
    /**
     * The at which minute the period should end (in the hour above).
     *
     */
    private int mEndTimeMinute = 0;
    
    /**
     * Whether the idle notification should be enabled.
     * @return
     */
    public boolean getEnableNotification()
    {
        // False by default; the default window runs from 08:00 to 17:00 with a period of 60.
        return mEnableNotification;
    }
    
    /**
     * Whether the idle notification should be enabled or not.
     * 
     * @param enableNotification
     */
    public void setEnableNotification(final boolean enableNotification)
    {
        this.mEnableNotification = enableNotification;
    }
    
    /**
     * The threshold as absolute value for the number of steps minimum when the user should be notified.
     *
     */
    public int getThreshold()
    {
        // Always 5: no method of this class changes the threshold.
        return mThreshold;
    }
    
    public int getPeriod()
    {
        return mPeriod;
    }
    
    /**
     * The period how long the watch should wait between two tests.
     * 
     * @param period the period as integer value.
     */
    public void setPeriod(final int period)
    {
        // Any int is stored, including 0 or negative periods.
        this.mPeriod = period;
    }
    
    /**
     * The hour when the period should start.
     *
     */
    public int getStartTimeHour()
    {
        return mStartTimeHour;
    }
    
    /**
     * Sets the hour when the period should start.
     * 
     * @param startTimeHour
     */
    public void setStartTimeHour(final int startTimeHour)
    {
        // Hour and minute are stored as given; nothing checks 0 to 23 or 0 to 59, nor that the
        // start lies before the end.
        this.mStartTimeHour = startTimeHour;
    }
    
    /**
     * The start minute of the given period. (in combination with mStartTimeHour)
     *
     */
    public int getStartTimeMinute()
    {
        return mStartTimeMinute;
    }
    
    /**
     * @see #getStartTimeMinute()
     * @param minute
     */
    public void setStartTimeMinute(final int minute)
    {
        this.mStartTimeMinute = minute;
    }
    
    /**
     * The end time of the given period in hours. (in combination with mEndTimeMinute)
     *
     */
    public int getEndTimeHour()
    {
        return mEndTimeHour;
    }
    
    /**
     * @see #getEndTimeHour()
     * 
     * @param endTimeHour
     */
    public void setEndTimeHour(final int endTimeHour)
    {
        // Set hour and minute together, since each half alone gives a mixed end time.
        this.mEndTimeHour = endTimeHour;
    }
    
    /**
     * The end time of the given period in minutes. (in combination with mEndTimeHour)
     *
     */
    public int getEndTimeMinute()
    {
        return mEndTimeMinute;
    }
    
    public void setEndTimeMinute(final int endTimeMinute)
    {
        this.mEndTimeMinute = endTimeMinute;
    }
}
