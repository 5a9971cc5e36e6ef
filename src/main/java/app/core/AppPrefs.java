/*
 * Holds three app preferences, each built with a key and a default, behind a lazily created shared
 * instance.
 */
package app.core;

public class AppPrefs {

    private static volatile AppPrefs instance;

    public Preference2<String> lastSeenWhatsNewVersion;
    public Preference2<Boolean> smartLockIncompatibleAndDisabled;
    public Preference2<Boolean> isFirstViewAfterLogin;

    public AppPrefs() {
        lastSeenWhatsNewVersion = new Preference2<>(String.class, "LastSeenWhatsNewVersionName", null);
        smartLockIncompatibleAndDisabled = new Preference2<>(Boolean.class, "isSmartLockIncompatibleAndDisabled", false);
        isFirstViewAfterLogin = new Preference2<>(Boolean.class, "IsFirstViewAfterLogin", false);
    }

    public static AppPrefs getInstance() {
        // This is double-checked locking: the volatile field lets the unlocked first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }
}
