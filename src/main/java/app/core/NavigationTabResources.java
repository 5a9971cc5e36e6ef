/*
 * Maps tab keys from the navigation structure to Android resource ids. compare takes a value such
 * as plan_tab and a tag naming the attribute, then looks it up in the icon, title or
 * tracking-screen-name map. Any unknown tag or value yields 0. For example, plan_tab with tag
 * title gives R.string.tabbar_plan, while plan_tab with tag color gives 0.
 */
package app.core;

import com.dradatro.android.me.lite.R;

import java.util.HashMap;
import java.util.Map;

public class NavigationTabResources implements StringComparator {
    /**
     * The maps are static, so all instances share them. Each constructor call puts the same
     * entries again, leaving the contents unchanged.
     */
    private static final Map<String, Integer> iconResIds = new HashMap<>();
    private static final Map<String, Integer> titleResIds = new HashMap<>();
    private static final Map<String, Integer> screenNameResIds = new HashMap<>();

    public NavigationTabResources() {
        populateMaps();
    }

    @Override
    public int compare(String value, String tag) {
        switch (tag) {
            case "icon_name":
                return iconResIds.containsKey(value) ? iconResIds.get(value) : 0;
            case "title":
                return titleResIds.containsKey(value) ? titleResIds.get(value) : 0;
            case "screen_name":
                return screenNameResIds.containsKey(value) ? screenNameResIds.get(value) : 0;
            default:
                return 0;
        }
    }

    /**
     * Five tabs use the same keys across the three maps. A new tab needs an entry in each map, or
     * the missing attribute resolves to 0.
     */
    private void populateMaps() {
        iconResIds.put("news_feed_social", R.drawable.ic_tab_newsfeed);
        iconResIds.put("progress_tab", R.drawable.ic_tab_progress);
        iconResIds.put("activity_tab", R.drawable.ic_tab_activity);
        iconResIds.put("plan_tab", R.drawable.ic_tab_plan);
        iconResIds.put("profile_tab", R.drawable.ic_tab_profile_male);

        titleResIds.put("news_feed_social", R.string.drawer_newsfeed);
        titleResIds.put("progress_tab", R.string.tabbar_progess);
        titleResIds.put("activity_tab", R.string.tabbar_activity);
        titleResIds.put("plan_tab", R.string.tabbar_plan);
        titleResIds.put("profile_tab", R.string.tabbar_profile);

        screenNameResIds.put("news_feed_social", R.string.screen_tracking_name_news_feed);
        screenNameResIds.put("progress_tab", R.string.screen_tracking_name_progress_tab);
        screenNameResIds.put("activity_tab", R.string.screen_tracking_name_activity_tab);
        screenNameResIds.put("plan_tab", R.string.screen_tracking_name_plan_tab);
        screenNameResIds.put("profile_tab", R.string.screen_tracking_name_profile_tab);
    }
}
