package app.core;

/**
 * Timing and feature settings of the app, stored like the other preferences so that a remote
 * configuration can change them. The defaults sync once a day between 10:00 and 12:00.
 */
public class TimingSettings {

    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private static volatile TimingSettings instance;

    /** Time between two automated syncs. */
    public final Preference2<Long> syncGuardIntervalMillis = new Preference2<>(Long.class, "timingSyncGuardIntervalMillis", 24L * HOUR_MILLIS);
    /** Start of the sync window after midnight. */
    public final Preference2<Long> syncWindowMillis = new Preference2<>(Long.class, "timingSyncWindowMillis", 10L * HOUR_MILLIS);
    /** Range of the random offset added to the start of the sync window. */
    public final Preference2<Long> utcOffsetMillis = new Preference2<>(Long.class, "timingUtcOffsetMillis", 2L * HOUR_MILLIS);
    /** Minimum time between two refreshes of the user from the backend. */
    public final Preference2<Integer> userRefreshInterval = new Preference2<>(Integer.class, "timingUserRefreshInterval", (int) HOUR_MILLIS);
    public final Preference2<Boolean> analyticsEnabled = new Preference2<>(Boolean.class, "timingAnalyticsEnabled", true);
    public final Preference2<Boolean> newRelicEnabled = new Preference2<>(Boolean.class, "timingNewRelicEnabled", false);

    public static TimingSettings getInstance() {
        if (instance == null) {
            synchronized (TimingSettings.class) {
                if (instance == null) {
                    instance = new TimingSettings();
                }
            }
        }
        return instance;
    }

    private TimingSettings() {
    }
}
