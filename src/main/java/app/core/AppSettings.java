package app.core;

/**
 * App settings that outlive a single screen, kept in the default shared preferences. The state
 * entries belong to the logged-in user and are cleared when the user's data is removed.
 */
public class AppSettings {

    private static AppSettings instance;

    /** A stored state of one part of the app; reset() removes it. */
    public static class State extends Preference2<String> {

        public State(String key) {
            super(String.class, key, "");
        }

        public void reset() {
            clear();
        }
    }

    /** Set on an upgrade from version 15 or older for a user of the old app. */
    public final Preference2<Boolean> legacyUserFlag = new Preference2<>(Boolean.class, "LegacyUserFlag", false);

    public final State userState = new State("UserState");
    public final State sessionState = new State("SessionState");
    public final State syncState = new State("SyncState");
    /** Syncs run since the last reset. */
    public final Preference2<Integer> syncCounter = new Preference2<>(Integer.class, "SyncCounter", 0);

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    protected AppSettings() {
    }
}
