/*
 * Drives SoftwarePedometer with synthetic accelerometer events through Robolectric's shadow
 * SensorManager and checks how many steps it counts and reports. setUp adds a shadow accelerometer
 * and builds the pedometer. walk() sends a fixed waveform for each step and advances a clock that
 * the whole test shares. Each test starts the pedometer, walks, and reads getStepCount. Pauses are
 * made by moving that clock forward between walks.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** Phone step counting: accelerometer events through the registered pedometer become steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftwarePedometerTest {

    /**
     * Each step is 15 samples, so one step covers 15 × 20 ms = 300 ms of event time.
     */
    private static final long SAMPLE_NANOS = 20_000_000L; // 50 Hz

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SoftwarePedometer pedometer;
    /**
     * Every event's timestamp comes from here, and the clock only moves forward, so anything a
     * test adds to it shows up as a pause between the steps around it.
     */
    private long now = 1_000_000_000L;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Preference2.init(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding the sensor to the shadow manager makes it the sensor that walk() sends events for
        // and that hasListener checks.
        shadowOf(sensorManager).addSensor(accelerometer);
        pedometer = new SoftwarePedometer(context);
    }

    /** One step: a rise of the acceleration well above gravity, then back to rest. */
    private void walk(int steps) {
        for (int s = 0; s < steps; s++) {
            for (int i = 0; i < 15; i++) {
                // The first 5 of the 15 samples are at 17 on z and the other 10 are at about
                // gravity, so each step is one peak followed by a stretch at rest.
                float z = i < 5 ? 17f : 9.81f;
                // Events go only to listeners registered on the shadow manager, so once the
                // pedometer has stopped they no longer reach it.
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] {0f, 0f, z}).setTimestamp(now).build());
                now += SAMPLE_NANOS;
            }
        }
    }

    @Test
    public void countsStepsOnlyFromTheFifthStepOfAStreak() {
        List<Integer> reported = new ArrayList<>();
        // Records each count the listener is given, in order.
        pedometer.setListener((counter, count) -> reported.add(count), false);
        pedometer.start();
        assertTrue(shadowOf(sensorManager).hasListener(pedometer, accelerometer));

        // Four steps are held back, so the count is still 0. The fifth step releases all five at
        // once, and the count jumps from 0 to 5.
        walk(4);
        assertEquals(0, pedometer.getStepCount());
        walk(1);
        assertEquals(5, pedometer.getStepCount());
        walk(2);
        assertEquals(7, pedometer.getStepCount());
        // Seven reports for seven steps: the listener is called once per step, even for the five
        // released together, and the last value reported equals the total.
        assertEquals(7, reported.size());
        assertEquals(Integer.valueOf(7), reported.get(6));

        // After stop the pedometer is no longer registered, so the five further steps leave the
        // count at 7.
        pedometer.stop();
        assertFalse(shadowOf(sensorManager).hasListener(pedometer));
        walk(5);
        assertEquals(7, pedometer.getStepCount());
    }

    @Test
    public void aPauseOfMoreThanTenSecondsDropsTheHeldBackSteps() {
        pedometer.start();
        walk(4);
        // The 11 s gap is longer than the 10 s limit, so the first four held-back steps are
        // dropped. The next four start a new streak and are held back as well.
        now += 11_000_000_000L;
        walk(4);
        assertEquals(0, pedometer.getStepCount());

        // This 5 s gap is within the limit, so the streak goes on. Its fifth step releases those
        // four steps plus itself, which gives 5 and not 9.
        now += 5_000_000_000L;
        walk(1);
        assertEquals(5, pedometer.getStepCount());
    }
}
