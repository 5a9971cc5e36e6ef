package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Keeps the estimated sleep interval of each daily session (by the session's sample id): start and
 * end in milliseconds. EstimateSleepSessionsState fills it; the sleep screens and the sleep log
 * reminder read it. The intervals are kept in their own shared preferences.
 */
public final class SleepUtil {

    private static final String PREFS_NAME = "estimated_sleep_intervals";

    private static SharedPreferences preferences;

    private SleepUtil() {
    }

    /** Opens the store; every other method does so on its first use as well. */
    public static synchronized void ensureInitialized() {
        if (preferences == null) {
            Context context = DradatroBaseApplication.getInstance();
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores the interval of the session; a null interval removes the one stored.
     */
    public static void saveSleepInterval(String sampleId, long[] interval) {
        ensureInitialized();
        if (sampleId == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (interval == null || interval.length < 2) {
            editor.remove(sampleId);
        } else {
            editor.putString(sampleId, interval[0] + ":" + interval[1]);
        }
        editor.apply();
    }

    /**
     * @return start and end of the session's estimated sleep, or null when none is stored
     */
    public static long[] getEstimatedSleepRange(String sampleId) {
        ensureInitialized();
        if (sampleId == null) {
            return null;
        }
        String stored = preferences.getString(sampleId, null);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split(":");
        try {
            return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
