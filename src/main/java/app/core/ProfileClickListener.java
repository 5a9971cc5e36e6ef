/*
 * Click listener that opens a leaderboard entry's profile, keeping the entry and group-mode flag
 * it was built with.
 */
package app.core;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {

    private final boolean groupMode;
    private final LeaderboardEntry entry;

    public ProfileClickListener(boolean groupMode, LeaderboardEntry entry) {
        this.groupMode = groupMode;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Uses the entry captured at construction, not whatever the row shows at click time.
        LeaderboardAdapter.RankViewHolder.openProfile(groupMode, entry, v);
    }
}
