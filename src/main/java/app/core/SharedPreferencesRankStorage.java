/*
 * Records, per user and page display name, the user's rank and the time of its last update in the
 * package-named SharedPreferences file. Each save writes the timestamp, then either stores the
 * rank or removes it when the rank is below 1.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

public class SharedPreferencesRankStorage implements RankStorage {

    private SharedPreferences preferences;

    public SharedPreferencesRankStorage(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    public void saveRank(String userId, LeaderboardPageType pageType, int rank) {

        // Page types without a display name are skipped entirely, since the name forms part of
        // both keys.
        if (TextUtils.isEmpty(pageType.getDisplayName())){
            return;
        }

        final String localizedDisplayName = pageType.getDisplayName();
        final long currentTimeMillis = System.currentTimeMillis();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(
                lastUpdatedKey(userId, localizedDisplayName),
                currentTimeMillis);
        final String key = rankKey(userId, localizedDisplayName);
        // Ranks below 1, such as -1 for an unranked entry, delete the stored rank while still
        // refreshing the timestamp.
        if (rank < 1) {
            editor.remove(key);
        } else {
            editor.putInt(key, rank);
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    private String rankKey(String userId, String localizedDisplayName) {
        // Keys take the form leaderboard.<display name>.rank.<user id>; the timestamp key below
        // differs only in its middle part.
        return new StringBuilder("leaderboard.")
                .append(localizedDisplayName)
                .append(".rank.")
                .append(userId).toString();
    }

    private String lastUpdatedKey(String userId, String localizedDisplayName) {
        return new StringBuilder("leaderboard.")
                .append(localizedDisplayName)
                .append(".last_updated.")
                .append(userId).toString();
    }
}
