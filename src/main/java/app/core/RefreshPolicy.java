/*
 * Decides whether user data needs refreshing, based on a last-refresh timestamp kept in the
 * default shared preferences and a configured interval; markRefreshed restarts the timer.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RefreshPolicy {
    private static volatile RefreshPolicy instance;
    /**
     * Static and reassigned by every constructor call, so the public constructor also changes what
     * the singleton reads.
     */
    private static SharedPreferences prefs;

    public RefreshPolicy(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static RefreshPolicy getInstance(Context context) {
        if (instance == null) {
            synchronized (RefreshPolicy.class) {
                if (instance == null) {
                    instance = new RefreshPolicy(context);
                }
            }
        }
        return instance;
    }

    public boolean needsRefresh() {
        long lastRefresh = prefs.getLong("keyUsersMeLastRefresh", 0L);
        int interval = TimingSettings.getInstance().userRefreshInterval.get().intValue();
        boolean offline = AppConfig.getInstance().isOffline();
        // If no refresh was ever recorded, this is true even when offline; otherwise the interval
        // must have passed and the app must be online, as with an interval of 60000 and a last
        // refresh 60001 ms ago.
        return lastRefresh == 0 || (interval + lastRefresh < System.currentTimeMillis() && !offline);
    }

    @SuppressLint({"CommitPrefEdits"})
    public void markRefreshed() {
        prefs.edit().putLong("keyUsersMeLastRefresh", System.currentTimeMillis()).commit();
    }
}
