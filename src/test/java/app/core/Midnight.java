package app.core;

import java.time.LocalTime;

/**
 * For tests that build steps, sleep or a daily session from the clock and then assert on today: in
 * the last minute of a day the set-up and the asserts may fall on two days, and in the first two
 * minutes the minutes just before now are yesterday's.
 */
public final class Midnight {

    private Midnight() {
    }

    /** Near midnight (in the phone's time zone), waits until the new day is two minutes old. */
    public static void waitIfNear() throws InterruptedException {
        while (LocalTime.now().isAfter(LocalTime.of(23, 59)) || LocalTime.now().isBefore(LocalTime.of(0, 2))) {
            Thread.sleep(1000L);
        }
    }
}
