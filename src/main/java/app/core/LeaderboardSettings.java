/*
 * Lazily created singleton that reads the leaderboard result count from the app's default shared
 * preferences. The first context passed to getInstance is the one it keeps; contexts passed later
 * are ignored.
 */
package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dradatro.android.me.lite.R;

public class LeaderboardSettings {

    private static LeaderboardSettings instance;
    private Context context;

    private LeaderboardSettings(Context context) {
        this.context = context;
    }

    public static LeaderboardSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (LeaderboardSettings.class) {
                if (instance == null) {
                    instance = new LeaderboardSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * The preference is stored as a string. It defaults to "11" when unset, and a stored "0" or a
     * negative number becomes 1. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getResultCount() {
        // read the result count from the default shared preferences and return at least 1
        return Math.max(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.core_dr_pref_key_leaderboard_result_count), String.valueOf(11))), 1);
    }
}
