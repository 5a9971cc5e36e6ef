/*
 * Holds a user profile of height, weight, gender, day, month and year, stride and step goal, each
 * read and written through a plain getter and setter with no validation.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class UserData extends Payload
{
    private static final long serialVersionUID = 2312005663362216226L;
    
    private int mHeight = 172;
    
    private int mWeight = 72;
    
    /**
     * Gender is a String that defaults to "m"; the setter accepts any String, including null.
     */
    private String mGender = "m";
    
    /**
     * Day, month and year default to 1, 1 and 1989; the setters do not check that they form a real
     * date, so day 31 with month 2 is stored as given.
     */
    private int mDay = 1;
    
    private int mMonth = 1;
    
    private int mYear = 1989;
    
    /**
     * Stride is the only numeric field that defaults to 0.
     */
    private int mStride = 0;
    
    private int mStepGoal = 8000;
    
    public int getHeight()
    {
        return mHeight;
    }
    
    public void setHeight(final int height)
    {
        this.mHeight = height;
    }
    
    public int getWeight()
    {
        return mWeight;
    }
    
    public void setWeight(final int weight)
    {
        this.mWeight = weight;
    }
    
    public String getGender()
    {
        return mGender;
    }
    
    public void setGender(final String gender)
    {
        this.mGender = gender;
    }
    
    public int getDay()
    {
        return mDay;
    }
    
    public void setDay(final int day)
    {
        this.mDay = day;
    }
    
    public int getMonth()
    {
        return mMonth;
    }
    
    public void setMonth(final int month)
    {
        this.mMonth = month;
    }
    
    public int getYear()
    {
        return mYear;
    }
    
    public void setYear(final int year)
    {
        this.mYear = year;
    }
    
    public int getStride()
    {
        return mStride;
    }
    
    public void setStride(final int stride)
    {
        this.mStride = stride;
    }
    
    public int getStepGoal()
    {
        return mStepGoal;
    }
    
    public void setStepGoal(final int stepGoal)
    {
        this.mStepGoal = stepGoal;
    }
}
