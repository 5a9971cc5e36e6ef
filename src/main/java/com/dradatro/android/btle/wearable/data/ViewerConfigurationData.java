package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

/**
 * The viewer configuration.
 */
public class ViewerConfigurationData extends Payload
{
    
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = -3841072341280450672L;
    
    /**
     * Duration - (running time)
     */
    private int mPosDuration = 0;
    
    /**
     * Distance
     */
    private int mPosDistance = 0;
    
    /**
     * Current Pace
     */
    private int mPosCurPace = 0;
    
    /**
     * Average Pace
     */
    private int mPosAvgPace = 0;
    
    /**
     * Average Speed
     */
    private int mPosAvgSpeed = 0;
    
    /**
     * Calories burned
     */
    private int mPosCalories = 0;
    
    /**
     * Heart Rate
     */
    private int mPosHeartRate = 0;
    
    /**
     * Dynamic 1
     */
    private int mPosDynamic1 = 0;
    
    /**
     * Dynamic 2
     */
    private int mPosDynamic2 = 0;
    
    /**
     * Dynamic 3
     */
    private int mPosDynamic3 = 0;
    
    /**
     * Display always on flag
     */
    private boolean mDisplayAlwaysOn = false;
    
    /**
     * @return the posDuration
     */
    public int getPosDuration()
    {
        // All ten position fields start at 0, so until set every value has the same position.
        return mPosDuration;
    }
    
    /**
     * @param posDuration the posDuration to set
     */
    public void setPosDuration(final int posDuration)
    {
        // Stored as given; nothing checks the range or that two values use different positions.
        this.mPosDuration = posDuration;
    }
    
    /**
     * @return the posDistance
     */
    public int getPosDistance()
    {
        return mPosDistance;
    }
    
    /**
     * @param posDistance the posDistance to set
     */
    public void setPosDistance(final int posDistance)
    {
        // Same rule as every position setter: the value is taken as is.
        this.mPosDistance = posDistance;
    }
    
    /**
     * @return the posCurPace
     */
    public int getPosCurPace()
    {
        return mPosCurPace;
    }
    
    /**
     * @param posCurPace the posCurPace to set
     */
    public void setPosCurPace(final int posCurPace)
    {
        this.mPosCurPace = posCurPace;
    }
    
    /**
     * @return the posAvgPace
     */
    public int getPosAvgPace()
    {
        return mPosAvgPace;
    }
    
    /**
     * @param posAvgPace the posAvgPace to set
     */
    public void setPosAvgPace(final int posAvgPace)
    {
        this.mPosAvgPace = posAvgPace;
    }
    
    /**
     * @return the posAvgSpeed
     */
    public int getPosAvgSpeed()
    {
        return mPosAvgSpeed;
    }
    
    /**
     * @param posAvgSpeed the posAvgSpeed to set
     */
    public void setPosAvgSpeed(final int posAvgSpeed)
    {
        this.mPosAvgSpeed = posAvgSpeed;
    }
    
    /**
     * @return the posCalories
     */
    public int getPosCalories()
    {
        return mPosCalories;
    }
    
    /**
     * @param posCalories the posCalories to set
     */
    public void setPosCalories(final int posCalories)
    {
        this.mPosCalories = posCalories;
    }
    
    /**
     * @return the posHeartRate
     */
    public int getPosHeartRate()
    {
        return mPosHeartRate;
    }
    
    /**
     * @param posHeartRate the posHeartRate to set
     */
    public void setPosHeartRate(final int posHeartRate)
    {
        this.mPosHeartRate = posHeartRate;
    }
    
    /**
     * @return the posDynamic1
     */
    public int getPosDynamic1()
    {
        // The three dynamic positions follow the same rule as the fixed ones.
        return mPosDynamic1;
    }
    
    /**
     * @param posDynamic1 the posDynamic1 to set
     */
    public void setPosDynamic1(final int posDynamic1)
    {
        // Stored as given; a position already used by another field is not rejected.
        this.mPosDynamic1 = posDynamic1;
    }
    
    /**
     * @return the posDynamic2
     */
    public int getPosDynamic2()
    {
        return mPosDynamic2;
    }
    
    /**
     * @param posDynamic2 the posDynamic2 to set
     */
    public void setPosDynamic2(final int posDynamic2)
    {
        this.mPosDynamic2 = posDynamic2;
    }
    
    /**
     * @return the posDynamic3
     */
    public int getPosDynamic3()
    {
        return mPosDynamic3;
    }
    
    /**
     * @param posDynamic3 the posDynamic3 to set
     */
    public void setPosDynamic3(final int posDynamic3)
    {
        this.mPosDynamic3 = posDynamic3;
    }
    
    /**
     * @return the displayAlwaysOn flag
     */
    public boolean getDisplayAlwaysOn()
    {
        // False by default.
        return mDisplayAlwaysOn;
    }
    
    /**
     * @param displayAlwaysOn the displayAlwaysOn flag to set
     */
    public void setDisplayAlwaysOn(final boolean displayAlwaysOn)
    {
        // Independent of the position fields; changing it leaves them untouched.
        this.mDisplayAlwaysOn = displayAlwaysOn;
    }
    
}
