package com.dradatro.android.btle.wearable.data;

import java.util.ArrayList;

import app.core.Payload;

/**
 * Used to send a led flash pattern to the watch.<br>
 * At most {@link #MAX_BLOCK_COUNT} flashes can be added with {@link #addFlash(double, double)}.
 */
public class FlashNotificationLedData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = 2698437445897351707L;
    
    /**
     * Defines the maximum count of {@link FlashLedItem}, that we are allowed to send at once.<br>
     * In case we want to send more, {@link #addFlash(double, double)} will return FALSE.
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
     * The led flash(es). Supports a max count of {@link #MAX_BLOCK_COUNT}.
     */
    private ArrayList<FlashLedItem> mLedFlashes = new ArrayList<FlashLedItem>();
    
    public int getRepeatCount()
    {
        return mRepeatCount;
    }
    
    public void setRepeatCount(final int repeatCount)
    {
        // Stored as given; 0 or negative values are not rejected.
        this.mRepeatCount = repeatCount;
    }
    
    /**
     * Returns the list of flashes.<br>
     * Use {@link #addFlash(double, double)} to add a {@link FlashLedItem}.
     * 
     * @return the list of {@link FlashLedItem}.
     */
    public ArrayList<FlashLedItem> getLedFlashes()
    {
        // This is the live list; adding to it directly skips the MAX_BLOCK_COUNT check in
        // addFlash.
        return mLedFlashes;
    }
    
    /**
     * Adds a new flash to the existing list of {@link FlashLedItem}.<br>
     * Only {@link #MAX_BLOCK_COUNT} of {@link FlashLedItem} can be added. This limit can not be exceeded -> the method will return FALSE. 
     * 
     * @param ledOnDuration the duration, for how long the led should be lit.
     * @param ledOffDuration the duration for how long the led should be turned off after 'ledOnDuration' was expired.
     * @return TRUE on success, FALSE if we have already {@link #MAX_BLOCK_COUNT} in our list.
     */
    public boolean addFlash(final double ledOnDuration, final double ledOffDuration)
    {
        // With 8 flashes stored, the ninth call returns false and leaves the list unchanged.
        // Durations are stored without any range check.
        if (mLedFlashes.size() < MAX_BLOCK_COUNT) {
            FlashLedItem item = new FlashLedItem(ledOnDuration, ledOffDuration);
            mLedFlashes.add(item);
            return true;
        }
        return false;
    }
}
