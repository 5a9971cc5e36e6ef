package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * One on/off step of a LED pattern, made by FlashNotificationLedData.addFlash. Both durations are
 * fixed at construction; the no-argument constructor leaves them at 0.
 */
public class FlashLedItem extends Payload
{
    private static final long serialVersionUID = 6124802864930437315L;
    
    /**
     * The duration, for how long the led should be turned on.
     *
     */
    private double ledOnDuration = 0;
    
    /**
     * The duration, for how long the led should be turned off (after it was turned on).
     *
     */
    private double ledOffDuration = 0;
    
    /**
     * Creates a new led flash item.
     *
     */
    public FlashLedItem()
    {
    
    }
    
    /**
     * Creates a new led flash item from the given parameters.
     * 
     * @param ledOnDuration the "turned on" duration of the led.
     * @param ledOffDuration the duration of the pause after the led was "turned on"
     */
    public FlashLedItem(final double ledOnDuration, final double ledOffDuration)
    {
        this.ledOnDuration = ledOnDuration;
        this.ledOffDuration = ledOffDuration;
    }
    
    public double getLedOffDuration()
    {
        return ledOffDuration;
    }
    
    public double getLedOnDuration()
    {
        return ledOnDuration;
    }
}
