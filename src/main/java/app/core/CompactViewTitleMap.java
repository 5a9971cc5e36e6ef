/*
 * Registers a compact-view title string resource for each of nine keys, such as distance or sleep,
 * in the titleResIds map inherited from TitleMapBase. initTitles overrides the base hook, so the
 * entries exist only once it has run.
 */
package app.core;

import com.dradatro.android.me.lite.R;

public class CompactViewTitleMap extends TitleMapBase {
    @Override
    public void initTitles() {
        titleResIds.put("distance", R.string.compact_view_distance_title);
        titleResIds.put("active_minutes", R.string.compact_view_active_minutes_title);
        titleResIds.put("calories", R.string.compact_view_calories_title);
        titleResIds.put("statistics", R.string.compact_view_statistics_title);
        titleResIds.put("goal", R.string.compact_view_goal_title);
        titleResIds.put("profile", R.string.compact_view_profile_title);
        titleResIds.put("leaderboard", R.string.compact_view_leaderboard_title);
        titleResIds.put("streak", R.string.compact_view_streak_title);
        titleResIds.put("sleep", R.string.compact_view_sleep_title);
    }
}
