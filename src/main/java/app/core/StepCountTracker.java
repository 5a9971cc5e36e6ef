/*
 * Turns a running step counter into per-sample step deltas. The constructor sets the baseline
 * count and time. For a non-hardware source it reads the count immediately. For a hardware counter
 * it restores values saved under the current boot offset, or else waits for the first listener
 * callback. buildStepSample measures the delta since the baseline and then moves the baseline
 * forward. For hardware counters it persists the baseline, so it survives a restart with the same
 * boot offset.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Locale;

public class StepCountTracker
{
    private static final String TAG = StepCountTracker.class.getName();
    /**
     * -1 means there is no baseline yet. buildStepSample returns null until both this field and
     * lastStepCount are set.
     */
    private long lastStepTime = -1;

    private int lastStepCount = -1;

    private StepCounter stepSource;
    private Context context;


    private long bootTime;

    /**
     * @param context    context
     * @param stepSource The step source to use
     */
    public StepCountTracker(final Context context, final StepCounter stepSource)
    {
        this.stepSource = stepSource;
        this.context = context;

        // Saved values are reused only when this offset matches the bootTime stored with them.
        bootTime = MeUtils.getDeviceTimeOffsetSeconds();
        if (!stepSource.isHardwareCounter())
        {
            lastStepCount = stepSource.getStepCount();
            lastStepTime = System.currentTimeMillis();
        }
        else
        {
            loadValues();
            if (lastStepCount != -1 && lastStepTime != -1)
            {
                Logger.log(TAG, String.format(Locale.US, "Current: [%d] %d", lastStepTime, lastStepCount));
            }
            else
            {
                // no stored values yet, so wait for the first step count
                final StepCounter.StepListener oldListener = stepSource.getListener();
                // Installs a one-shot listener that takes the first reported count as the baseline
                // and saves it. If a previous listener existed, it is then put back.
                stepSource.setListener(new StepCounter.StepListener()
                {
                    @Override
                    public void onStepCountChanged(StepCounter counter, int steps)
                    {
                        lastStepCount = steps;
                        lastStepTime = System.currentTimeMillis();
                        saveValues();
                        Logger.log(TAG, String.format(Locale.US, "Current: [%d] %d", lastStepTime, lastStepCount));
                        if (oldListener != null)
                        {
                            StepCountTracker.this.stepSource.setListener(oldListener, false);
                        }
                    }
                }, oldListener == null);

            }
        }
    }

    /**
     * @return a {@link MovementTable.MovementRecord} with the steps since the last sample, or null if there are no
     * previous values, less than 30 seconds passed or the delta is bigger than 255
     */
    public synchronized MovementTable.MovementRecord buildStepSample()
    {
        // With no baseline, no delta can be formed.
        if (lastStepCount == -1 || lastStepTime == -1)
        {
            return null;
        }
        int newStepcount = stepSource.getStepCount();

        long newStepTimestamp = System.currentTimeMillis();

        int steps = newStepcount - lastStepCount;
        long timeDelta = newStepTimestamp - lastStepTime;

        // A counter that went down yields 0 steps rather than a negative count.
        if (steps < 0)
        {
            steps = 0;
        }
        // Returns before the baseline moves, so short intervals add up into the next sample. For
        // example, a call at 20 s returns null, and a call at 40 s reports all 40 s of steps.
        if (timeDelta < 30 * DateUtils.SECOND_IN_MILLIS)
        {
            return null;
        }

        final MovementTable.MovementRecord rec = new MovementTable.MovementRecord();
        rec.timeStamp = MeUtils.currentMinuteMillis();
        rec.userId = MeUtils.getUserId();
        rec.steps = steps;
        rec.sensorId = stepSource.getSensorId();
        rec.movementType = MovementTable.MovementKind.STEP;

        // The baseline moves before the 255 check. A delta of 300 is therefore dropped and not
        // carried into the next sample.
        lastStepCount = newStepcount;
        lastStepTime = newStepTimestamp;
        if (stepSource.isHardwareCounter())
        {
            saveValues();
        }
        if (rec.steps > 255)
        {
            return null;
        }

        return rec;
    }

    public void clearStoredValues()
    {
        SharedPreferences preferences = context.getSharedPreferences("last_values", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("lastTimeStamp");
        editor.remove("stepCount");
        editor.remove("bootTime");
        // commit writes synchronously.
        editor.commit();
    }

    private void saveValues()
    {
        SharedPreferences preferences = context.getSharedPreferences("last_values", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastTimeStamp", lastStepTime);
        // The count is stored as a long and cast back to int in loadValues.
        editor.putLong("stepCount", lastStepCount);
        editor.putLong("bootTime", bootTime);
        editor.commit();
    }

    private void loadValues()
    {
        SharedPreferences preferences = context.getSharedPreferences("last_values", Context.MODE_PRIVATE);
        long preferencebootTime = preferences.getLong("bootTime", -1);
        if (bootTime == preferencebootTime)
        {
            lastStepTime = preferences.getLong("lastTimeStamp", -1);
            lastStepCount = (int) preferences.getLong("stepCount", -1);
        }
        else
        {
            lastStepTime = -1;
            lastStepCount = -1;
        }
    }
}
