/*
 * Feeds readings from the device's step-counter sensor into the StepCounter base class. start
 * registers this object as the sensor's listener before running the base start, and stop runs the
 * base stop before unregistering. The first value of each step-counter event becomes the stored
 * step count.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class HardwareStepCounter extends StepCounter implements SensorEventListener {
    private Sensor sensor;

    @Override
    public StepCounter start() {
        return registerSensor();
    }

    @Override
    public StepCounter stop() {
        return unregisterSensor();
    }

    public HardwareStepCounter(Context context) {
        super(context);
        // The sensor is looked up once here, and registerSensor later registers against this same
        // sensor.
        sensor = getSensorManager().getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    public HardwareStepCounter registerSensor() {
        getSensorManager().registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        return (HardwareStepCounter) super.start();
    }

    public HardwareStepCounter unregisterSensor() {
        super.stop();
        getSensorManager().unregisterListener(this);
        return this;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor gives its count as a float in values[0], and Math.round turns a reading such
        // as 1523.0 into 1523 before it is stored.
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER)
            setStepCount(Math.round(event.values[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public boolean isHardwareCounter() {
        return true;
    }

    @Override
    public short getSensorId() {
        return 1;
    }
}
