package app.core;

public final class TimeConverter {
    public static final TimeConverter INSTANCE = new TimeConverter();

    private TimeConverter() {
    }

    /**
     * Converts seconds to milliseconds, e.g. 90 becomes 90000. An Integer is widened to long
     * before multiplying. Any other type, or null, gives 0.
     */
    public final long toMillis(Object o) {
        if (o instanceof Integer) {
            return ((Number) o).longValue() * 1000;
        } else if (o instanceof Long) {
            return ((Number) o).longValue() * 1000;
        } else {
            return 0;
        }
    }
}
