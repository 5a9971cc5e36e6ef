/*
 * Base class for step counters. It keeps the SensorManager, the running count and an active flag,
 * and forwards every count change to an optional listener.
 */
package app.core;

import android.content.Context;
import android.hardware.SensorManager;

public abstract class StepCounter {

	public static interface StepListener{
		public void onStepCountChanged(StepCounter counter, int newStepCount);
	}

	private SensorManager sensorManager;
	private int stepCount;
	private boolean active;

	private StepListener listener;
	private boolean oneShot;

	public StepCounter(Context ctx){
		sensorManager=(SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
		reset();
	}

	public StepListener getListener() {
		return listener;
	}

	/**
	 * Sets an optional listener who will be called for every step that happens
	 * 
	 * @param oneShot
	 *            if true, listener is automatically deleted after the first step
	 *            it receives
	 */
	public void setListener(StepListener listener, boolean oneShot) {
		this.listener = listener;
		this.oneShot = oneShot;
	}

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	/**
	 * start and stop only flip the active flag and return this, so subclasses can chain through
	 * super.start() and super.stop().
	 */
	public StepCounter start(){
		active=true;
		return this;
	}

	public StepCounter stop(){
		active=false;
		return this;
	}

	/**
	 * Clears the count without notifying the listener.
	 */
	public void reset(){
		stepCount=0;
	}

	public int getStepCount(){
		return stepCount;
	}

	protected void setStepCount(int count){
		this.stepCount=count;
		notifyListener();
	}

	protected void incrementStepCount(){
		stepCount++;
		notifyListener();
	}

	private void notifyListener(){
		if(listener!=null){
			listener.onStepCountChanged(this, stepCount);
			if(oneShot){
				// In one-shot mode the listener is dropped after its first notification, so later
				// changes reach no one until setListener is called again.
				listener=null;
			}
		}
	}

	public abstract boolean isHardwareCounter();
	public abstract short getSensorId();
}
