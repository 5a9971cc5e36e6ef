package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * One vibration step; duration and pause are set only in the constructor and cannot change.
 */
public class VibrateItem extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = 1619946522373817428L;
    
    /**
     * The duration of vibration.
     */
    private double mDuration = 0;
    
    /**
     * The duration of the pause after the vibration.
     */
    private double mPause = 0;
    
    /**
     * Creates a new vibrate item from the given parameters.
     * 
     * @param duration the vibration duration.
     * @param pause the pause duration, when the vibration is not running.
     */
    public VibrateItem(final double duration, final double pause)
    {
        // Values are stored as given; negative durations are not rejected.
        this.mDuration = duration;
        this.mPause = pause;
    }
    
    /**
     * @return the duration.
     */
    public double getDuration()
    {
        return mDuration;
    }
    
    /**
     * @return the pause
     */
    public double getPause()
    {
        return mPause;
    }
}
