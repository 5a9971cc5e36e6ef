/*
 * Carries one snapshot of workout figures for a wearable viewer as a Payload: elapsed time and
 * both paces split into whole units, distance and average speed as doubles, heart rate, calories,
 * three free-text slots and two flags. Each value has a plain getter and setter pair with no
 * validation or derived state, so producers must split and round values before setting them.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class ViewerData extends Payload {
	private static final long serialVersionUID = 7273444449366033470L;

	/**
	 * Bit indices for the two flags; this class never reads them and keeps the flags in the
	 * separate booleans below.
	 */
	public static final int ACTIVATE_DISPLAY_BIT = 0;
	public static final int VIBRATE_BIT = 1;
	
	/**
	 * Both flags start true, so a new instance asks for the display to turn on and to vibrate
	 * unless a caller clears them.
	 */
	private boolean mActivateDisplay = true;
	private boolean mVibrate = true;
	/**
	 * Duration is held as three independent fields and nothing carries overflow between them, so
	 * 75 minutes stays hour 0, minute 75 unless the caller sets hour 1, minute 15.
	 */
	private int mDurationHour = 0;
	private int mDurationMinute = 0;
	private int mDurationSeconds = 0;
	private double mDistance = 0;
	/**
	 * Pace uses the same split: 5.5 minutes per unit must be set as minute 5, seconds 30.
	 */
	private int mCurPaceMinute = 0;
	private int mCurPaceSeconds = 0;
	private int mAvgPaceMinute = 0;
	private int mAvgPaceSeconds = 0;
	private double mAvgSpeed = 0;
	private int mHeartRate = 0;
	private int mCalories = 0;
	/**
	 * The text slots start empty rather than null, but the setters accept null, so readers cannot
	 * assume non-null after a set.
	 */
	private String mDynamic1 = "";
	private String mDynamic2 = "";
	private String mDynamic3 = "";
	
	public boolean getActivateDisplay() {
		return mActivateDisplay;
	}
	
	public void setActivateDisplay(boolean activateDisplay) {
		mActivateDisplay = activateDisplay;
	}
	
	public boolean getVibrate() {
		return mVibrate;
	}
	
	public void setVibrate(boolean vibrate) {
		mVibrate = vibrate;
	}
	
	public int getDurationHour() {
		return mDurationHour;
	}
	
	public void setDurationHour(int durationHour) {
		mDurationHour = durationHour;
	}
	
	public int getDurationMinute() {
		return mDurationMinute;
	}
	
	public void setDurationMinute(int durationMinute) {
		mDurationMinute = durationMinute;
	}
	
	public int getDurationSeconds() {
		return mDurationSeconds;
	}
	
	public void setDurationSeconds(int durationSeconds) {
		mDurationSeconds = durationSeconds;
	}
	
	public double getDistance() {
		return mDistance;
	}
	
	public void setDistance(double distance) {
		mDistance = distance;
	}
	
	public int getCurPaceMinute() {
		return mCurPaceMinute;
	}
	
	public void setCurPaceMinute(int curPaceMinute) {
		mCurPaceMinute = curPaceMinute;
	}
	
	public int getCurPaceSeconds() {
		return mCurPaceSeconds;
	}
	
	public void setCurPaceSeconds(int curPaceSeconds) {
		mCurPaceSeconds = curPaceSeconds;
	}
	
	public int getAvgPaceMinute() {
		return mAvgPaceMinute;
	}
	
	public void setAvgPaceMinute(int avgPaceMinute) {
		mAvgPaceMinute = avgPaceMinute;
	}
	
	public int getAvgPaceSeconds() {
		return mAvgPaceSeconds;
	}
	
	public void setAvgPaceSeconds(int avgPaceSeconds) {
		mAvgPaceSeconds = avgPaceSeconds;
	}
	
	public double getAvgSpeed() {
		return mAvgSpeed;
	}
	
	public void setAvgSpeed(double avgSpeed) {
		mAvgSpeed = avgSpeed;
	}
	
	public int getHeartRate() {
		return mHeartRate;
	}
	
	public void setHeartRate(int heartRate) {
		mHeartRate = heartRate;
	}
	
	public int getCalories() {
		return mCalories;
	}
	
	public void setCalories(int calories) {
		mCalories = calories;
	}
	
	public String getDynamic1() {
		return mDynamic1;
	}
	
	public void setDynamic1(String dynamic1) {
		mDynamic1 = dynamic1;
	}
	
	public String getDynamic2() {
		return mDynamic2;
	}
	
	public void setDynamic2(String dynamic2) {
		mDynamic2 = dynamic2;
	}
	
	public String getDynamic3() {
		return mDynamic3;
	}
	
	public void setDynamic3(String dynamic3) {
		mDynamic3 = dynamic3;
	}
}
