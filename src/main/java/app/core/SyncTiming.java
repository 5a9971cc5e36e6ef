package app.core;

import java.util.Random;
import java.util.UUID;

/**
 * This class is used for automated backend syncs. It calculates the scheduling time of the next
 * sync from the sync guard interval, the sync window and a random offset.
 */
public class SyncTiming {

    /**
     * syncGuardIntervalMillis - Define the time interval between the sync actions. Set this to 24h, when you
     * want to sync once a day.
     */
    private Long syncGuardIntervalMillis;
    /**
     * syncWindowMillis - Define the delay in relation to the start of the day.
     */
    private Long syncWindowMillis;
    /**
     * utcOffsetMillis - Define the time range of the random offset that is added to the intended start time.
     * So if you calculated that your Sync Window starts at 10am and your {@link #utcOffsetMillis} is set
     * to 2 hours, the actual sync will be between 10am-12am.
     */
    private Long utcOffsetMillis;

    public SyncTiming(Long syncGuardIntervalMillis, Long syncWindowMillis, Long utcOffsetMillis) {
        this.syncGuardIntervalMillis = syncGuardIntervalMillis;
        this.syncWindowMillis = syncWindowMillis;
        this.utcOffsetMillis = utcOffsetMillis;
    }

    /**
     * @return the timestamp of the next sync. This will always be
     * after {@code currentTimestamp}
     */
    public long nextSyncTime(long currentTimestamp) {
        // get current midnight
        long midnightMillis = CalendarDate.today().startOfDayMillis();

        // calculate the threshold midnightMillis + syncWindowMillis
        long thresholdMillis = midnightMillis + syncWindowMillis;

        // Integer division truncates toward zero. With a 10 h window, 24 h interval and now 15:00,
        // (15 h - 10 h) / 24 h = 0, giving tomorrow 10:00. At 08:00, -2 h / 24 h also gives 0, so
        // the result is again tomorrow 10:00.
        long factor = 0;
        if (syncGuardIntervalMillis > 0) {
            factor = (currentTimestamp - thresholdMillis) / syncGuardIntervalMillis;
        }

        // threshold + (factor + 1) * interval. With an interval of 0 the result is the threshold
        // itself.
        long ret = thresholdMillis + syncGuardIntervalMillis + (factor * syncGuardIntervalMillis);

        return ret;
    }

    /**
     * Creates a random offset.
     *
     * @return value between 0 and utcOffsetMill in milliseconds
     */
    public long randomOffset() {
        long utcOffset = 0;
        int min = (int) (utcOffset / 1000);
        // Range is 0 to utcOffset in whole seconds, inclusive. For example, 2 h = 7200 s gives 0
        // to 7 200 000 ms in 1000 ms steps.
        int max = (int) (utcOffsetMillis / 1000);

        // Each call seeds a new generator from a random UUID.
        Random random = new Random(UUID.randomUUID().getLeastSignificantBits());
        long randomInRange = random.nextInt(max + min + 1) + min;
        randomInRange *= 1000;

        return randomInRange;
    }

    /**
     * @return syncGuardIntervalMillis as long
     */
    public Long getSyncGuardInterval() { return syncGuardIntervalMillis; }
    /**
     * @return syncWindowMillis as long
     */
    public Long getSyncWindow() { return syncWindowMillis; }
    /**
     * @return syncUtcOffset as long
     */
    public Long getUtcOffset() { return utcOffsetMillis; }
}
