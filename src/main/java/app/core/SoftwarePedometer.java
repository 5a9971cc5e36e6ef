/*
 * Counts steps in software from accelerometer events. Each sample feeds a five-sample moving
 * average of squared magnitude, which drives a motion flag and a timed wake lock, while a
 * StepDetector decides what counts as a step. Steps reach the base counter only once a streak of
 * five arrives with gaps of at most ten seconds, and the fifth step credits all five at once.
 * start registers the listener and subscribes to the sensitivity setting, whose changes rebuild
 * the detector; stop undoes both.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A step counter based on accelerometer events. Steps are only counted once
 * five steps in a row have been detected.
 */
public class SoftwarePedometer extends StepCounter implements SensorEventListener {
	
	private boolean inMotion;
	private long lastStepTimestamp;
	private int consecutiveStepCount;
	StepHistory stepHistory = new StepHistory();
	private int cooldownCounter;
	private final Observer settingsObserver = new Observer() {
		@Override
		public void onPropertyChanged(IObservable<?> observable, Collection<Object> collection) {
			refreshStepDetector();
		}
	};
	private Sensor stepSensor;
	private StepDetector stepDetector;
	private PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public SoftwarePedometer(Context ctx) {
		super(ctx);
		stepSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		stepDetector = new StepDetector(ServiceHolder.getService().stepTrackingSensitivity.get());
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PedometerStepSensorWakeLogTag");
		// Not reference-counted, so the repeated timed acquires in onSensorChanged don't stack up
		// and the single release in finalize ends the lock.
		wakeLock.setReferenceCounted(false);
	}

	public void refreshStepDetector() {
		stepDetector = new StepDetector(ServiceHolder.getService().stepTrackingSensitivity.get());
	}

	@Override
	public boolean isHardwareCounter() {
		return false;
	}

	@Override
	public short getSensorId() {
		// Id 1 is the phone entry in SensorRegistry.
		return 1;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public StepCounter start() {
		getSensorManager().registerListener(this,stepSensor,SensorManager.SENSOR_DELAY_FASTEST);

		ServiceHolder.getService().stepTrackingSensitivity.subscribe(settingsObserver);
		return super.start();
	}

	@Override
	public StepCounter stop() {
		getSensorManager().unregisterListener(this);

		ServiceHolder.getService().stepTrackingSensitivity.unsubscribe(settingsObserver);
		return super.stop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// Squared magnitude truncated to int; no square root is taken, so the 196 threshold
			// below is compared against squared values.
			int v = (int) (x * x + y * y + z * z);
			stepHistory.addSample(v);
			int average = stepHistory.getAverage();
			if (average >= 196) {
				if (!inMotion) {
					cooldownCounter = 200;
					inMotion = true;
                    wakeLock.acquire(30000);
				}
			} else {
				// The cooldown is set to 200 only on entering motion and drops by one per quiet
				// sample. After 200 quiet samples it reaches 0, and the next quiet sample clears
				// inMotion.
				if (inMotion && cooldownCounter == 0) {
					inMotion = false;
				}
				cooldownCounter--;
			}
			// Step detection runs on every accelerometer sample, whether or not inMotion is set.
			if (stepDetector.detectStep(event.values[0], event.values[1], event.values[2])) {

                wakeLock.acquire(30000);

                if (event.timestamp - lastStepTimestamp > 10000000000L) { // restart the streak after a pause of more than 10 sec
                    consecutiveStepCount = 0;
                }
                lastStepTimestamp = event.timestamp;
                consecutiveStepCount++;
                // Example: steps 1 to 4 add nothing, step 5 adds five, and step 6 onward adds one
                // each. A streak cut by a longer pause before its fifth step is never counted.
                if (consecutiveStepCount >= 5) {
                    if (consecutiveStepCount == 5) {
                        for (int i = 0; i < consecutiveStepCount; i++) {
                            incrementStepCount();
                        }
                    } else {
                        incrementStepCount();
                    }
                }
            }
		}
	}

	/**
	 * Newest samples sit at the head. push and addSample keep a running sum over at most five
	 * entries; other LinkedList mutators don't update that sum.
	 */
	class StepHistory extends LinkedList {
		int sum;

		private StepHistory() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void push(Object et) {
			addSample((Integer) et);
		}

		public void addSample(Integer et) {
			sum += et;
			super.push(et);
			if (size() > 5) {
				Integer removed = (Integer) removeLast();
				sum -= removed;
			}
		}

		public int getAverage() {
			// Integer division. The size is at least 1 here because onSensorChanged adds a sample
			// before reading the average.
			return sum / size();
		}
	}

    /**
     * Makes sure the wake lock is released.
     */
    @Override
    protected void finalize() throws Throwable {
        wakeLock.release();

        super.finalize();
    }
}
