package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;

import app.core.Payload;

/**
 * Used to send Vibrate-Pattern to the watch.<br>
 * At most {@link #MAX_BLOCK_COUNT} vibrations can be added with {@link #addVibration(double, double)}.
 */
public class VibrateData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = 6017342185063819510L;
    
    /**
     * Defines the maximum count of {@link VibrateItem}, that we are allowed to send at once.<br>
     * In case we want to send more, {@link #addVibration(double, double)} will return FALSE.
     *
     */
    public static final int MAX_BLOCK_COUNT = 8;
    
    /**
     * The repeat count of the pattern.<br>
     * Possible values: 1 is turn it once, 5 is repeat it 5 times.<br>
     * Default value is 1.
     */
    private int mRepeatCount = 1;
    
    /**
     * The vibrations. Supports a max count of {@link #MAX_BLOCK_COUNT}.
     */
    private ArrayList<VibrateItem> mVibrations = new ArrayList<VibrateItem>();
    
    /**
     * Returns the list of vibrations.<br>
     * Use {@link #addVibration(double, double)} to add a {@link VibrateItem}.
     * 
     * @return
     */
    public ArrayList<VibrateItem> getVibrations()
    {
        // The live list; adding to it directly skips the MAX_BLOCK_COUNT check in addVibration.
        return mVibrations;
    }
    
    /**
     * @return the repeat count of the pattern.<br>
     * Possible values: 1 is turn it once, 5 is repeat it 5 times.<br>
     * Default value is 1.
     */
    public int getRepeatCount()
    {
        // 1 by default, so the pattern is played once unless changed.
        return mRepeatCount;
    }
    
    /**
     * Sets the repeat count for this pattern.
     * 
     * @see {@link #getRepeatCount()}
     * @param repeatCount
     */
    public void setRepeatCount(final int repeatCount)
    {
        // Stored as given; 0 or negative counts are not rejected.
        this.mRepeatCount = repeatCount;
    }
    
    /**
     * Adds a new vibration to the existing list of {@link VibrateItem}.<br>
     * Only {@link #MAX_BLOCK_COUNT} of {@link VibrateItem} can be added. This limit can not be exceeded -> the method will return FALSE. 
     * 
     * @param duration the duration, for how long the vibration should be active.
     * @param pause the duration of the pause between this vibration and the next vibration.
     * @return TRUE on success, FALSE if we have already {@link #MAX_BLOCK_COUNT} in our list.
     */
    public boolean addVibration(final double duration, final double pause)
    {
        // With 8 vibrations stored, the ninth call returns false and leaves the list unchanged.
        // Duration and pause are not range checked.
        if (mVibrations.size() < MAX_BLOCK_COUNT) {
            VibrateItem item = new VibrateItem(duration, pause);
            mVibrations.add(item);
            return true;
        }
        return false;
    }
}
