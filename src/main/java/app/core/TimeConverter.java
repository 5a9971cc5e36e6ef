/*
 * Converts a seconds value to milliseconds when it is an Integer or Long, e.g. Integer 5 gives
 * 5000; any other type, including null, gives 0.
 */
package app.core;

public final class TimeConverter {
    public static final TimeConverter INSTANCE = new TimeConverter();

    private TimeConverter() {
    }

    public final long toMillis(Object seconds) {
        if (seconds instanceof Integer) {
            return ((Number) seconds).longValue() * 1000;
        } else if (seconds instanceof Long) {
            return ((Number) seconds).longValue() * 1000;
        } else {
            return 0;
        }
    }
}
