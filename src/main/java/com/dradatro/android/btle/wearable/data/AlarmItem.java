/*
 * Describes one alarm: a deleted flag, one-time and weekly flags, seven weekday flags, and hour,
 * minute, day and month values. copy builds an independent instance field by field, and clone
 * delegates to it. A freshly constructed item starts marked deleted, which is the state AlarmData
 * fills its slots with.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class AlarmItem extends Payload {

    private static final long serialVersionUID = 16433558614361573L;

    /**
     * Defaults to true, so a new item counts as deleted until setDeleted(false) is called.
     */
    private boolean mDeleted = true;
    private boolean mOneTime = false;
    private boolean mWeekly = false;

    private boolean mMonday = false;
    private boolean mTuesday = false;
    private boolean mWednesday = false;
    private boolean mThursday = false;
    private boolean mFriday = false;
    private boolean mSaturday = false;
    private boolean mSunday = false;

    /**
     * Hour and minute start at 255, outside any valid clock value, while day and month start at 1.
     */
    private int mHour = 255;
    private int mMinute = 255;
    private int mDay = 1;
    private int mMonth = 1;

    /**
     * Delegates to copy(), so the result is built through the constructor and setters, and this
     * method never throws the declared CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public void setDeleted(boolean deleted) {
        this.mDeleted = deleted;
    }


    public boolean isOneTime() {
        return mOneTime;
    }

    public void setOneTime(boolean oneTime) {
        this.mOneTime = oneTime;
    }

    public boolean isWeekly() {
        return mWeekly;
    }

    public void setWeekly(boolean weekly) {
        this.mWeekly = weekly;
    }


    public boolean isMonday() {
        return mMonday;
    }

    public void setMonday(boolean mon) {
        this.mMonday = mon;
    }

    public boolean isTuesday() {
        return mTuesday;
    }

    public void setTuesday(boolean tue) {
        this.mTuesday = tue;
    }

    public boolean isWednesday() {
        return mWednesday;
    }

    public void setWednesday(boolean wen) {
        this.mWednesday = wen;
    }

    public boolean isThursday() {
        return mThursday;
    }

    public void setThursday(boolean thu) {
        this.mThursday = thu;
    }

    public boolean isFriday() {
        return mFriday;
    }

    public void setFriday(boolean fri) {
        this.mFriday = fri;
    }

    public boolean isSaturday() {
        return mSaturday;
    }

    public void setSaturday(boolean sat) {
        this.mSaturday = sat;
    }

    public boolean isSunday() {
        return mSunday;
    }

    public void setSunday(boolean sun) {
        this.mSunday = sun;
    }

    public int getHour() {
        return mHour;
    }

    /**
     * Setters store values unchecked, so nothing here keeps hour, minute, day or month within
     * calendar ranges.
     */
    public void setHour(int hour) {
        this.mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    /**
     * Starts from a default item and overwrites all 14 instance fields through the setters. Since
     * all of them are primitives, later changes to either object do not affect the other. A field
     * added to this class must also be copied here, or the copy keeps that field's default.
     */
    public AlarmItem copy() {
        AlarmItem item = new AlarmItem();

        item.setDeleted(this.isDeleted());
        item.setOneTime(this.isOneTime());
        item.setWeekly(this.isWeekly());
        item.setHour(this.getHour());
        item.setMinute(this.getMinute());
        item.setDay(this.getDay());
        item.setMonth(this.getMonth());
        item.setMonday(this.isMonday());
        item.setTuesday(this.isTuesday());
        item.setWednesday(this.isWednesday());
        item.setThursday(this.isThursday());
        item.setFriday(this.isFriday());
        item.setSaturday(this.isSaturday());
        item.setSunday(this.isSunday());

        return item;
    }
}
