package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import o.SampleDatabase;

/**
 * Developer tool: writes made-up phone steps for one day, as the step counter would have stored
 * them (one sample a minute while walking between 08:00 and 20:00).
 */
public class StepGenerator {

    private static final int FIRST_HOUR = 8;
    private static final int LAST_HOUR = 20;
    private static final long MINUTE_MILLIS = 60000L;
    /** The sensor id of the phone's software pedometer. */
    private static final short SENSOR_ID = 1;

    private final Random random = new Random();

    /** Random steps: walks of 5 to 30 minutes, 60 to 120 steps a minute, about every hour. */
    public void generate(Calendar day, Context context) {
        long userId = UserSession.getInstance().userId.get();
        List<MovementTable.MovementRecord> records = new ArrayList<>();
        for (int hour = FIRST_HOUR; hour < LAST_HOUR; hour++) {
            int walkMinutes = 5 + random.nextInt(26);
            int startMinute = random.nextInt(60 - walkMinutes + 1);
            for (int minute = startMinute; minute < startMinute + walkMinutes; minute++) {
                records.add(record(userId, day, hour, minute, 60 + random.nextInt(61)));
            }
        }
        SampleDatabase.getInstance(context).insertMovements(records);
    }

    /**
     * stepsCount steps spread evenly over the day's walking hours; the day's steps goal is set to
     * stepsGoal when above 0. With autoSync a sync runs afterwards, so the day's session shows them.
     */
    public void generate(Calendar day, final Context context, boolean autoSync, int stepsCount, int stepsGoal) {
        long userId = UserSession.getInstance().userId.get();
        int minutes = (LAST_HOUR - FIRST_HOUR) * 60;
        List<MovementTable.MovementRecord> records = new ArrayList<>();
        int written = 0;
        for (int i = 0; i < minutes && written < stepsCount; i++) {
            int steps = (int) ((long) stepsCount * (i + 1) / minutes) - written;
            if (steps > 0) {
                records.add(record(userId, day, FIRST_HOUR + i / 60, i % 60, steps));
                written += steps;
            }
        }
        SampleDatabase database = SampleDatabase.getInstance(context);
        database.insertMovements(records);

        if (stepsGoal > 0) {
            SessionColumns.DailySession session = database.getDailySessionForDate(userId,
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            if (session != null) {
                session.stepsGoalThreshold = stepsGoal;
                database.updateDailySession(session);
            }
        }

        if (autoSync) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SyncEngine.getInstance().sync(context.getApplicationContext(), SyncEngine.SyncType.FOREGROUND_SYNC);
                    } catch (Exception e) {
                        Logger.error("StepGenerator", "sync after generating steps failed", e);
                    }
                }
            }).start();
        }
    }

    private static MovementTable.MovementRecord record(long userId, Calendar day, int hour, int minute, int steps) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return new MovementTable.MovementRecord(userId, steps, time.getTimeInMillis(), SENSOR_ID, MovementTable.MovementKind.STEP);
    }
}
