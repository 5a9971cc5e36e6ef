/*
 * Builds a NavigationItemClusterView for clusters of type "navigation" by turning a cluster's id
 * and JSON configuration into a NavigationItemConfig. The int values come from the comparator
 * keyed on the cluster id, the nav-bar flag comes from the configuration, and sub-clusters are
 * passed through unchanged.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemClusterView;
import com.dradatro.android.navigation.matrioska.navigationitem.NavigationItemConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationItemClusterViewFactory implements ClusterFactory {

    @Override
    public String getType() {
        return "navigation";
    }

    @Override
    public ClusterView produce(String id, String type, JSONObject configuration, List<ClusterView> subClusters, StringComparator comparator) throws JSONException {
        // All three stay 0 when no comparator is given.
        int iconResId = 0;
        int titleResId = 0;
        int screenName = 0;

        if (comparator != null) {
            // Each value is what comparator.compare returns for the cluster id paired with a fixed
            // key, so one comparator answers three lookups per cluster.
            iconResId = comparator.compare(id, "icon_name");
            titleResId = comparator.compare(id, "title");
            screenName = comparator.compare(id, "screen_name");
        }

        // Defaults to true when the key is absent. When the key is present, getBoolean throws
        // JSONException for a value it cannot read as a boolean, and produce passes that exception
        // on.
        boolean shouldShowTabBarDef = true;
        if (configuration.has("show_nav_bar")) {
            shouldShowTabBarDef = configuration.getBoolean("show_nav_bar");
        }

        // Arguments go in the order title, icon, screen, flag, which differs from the order the
        // locals are declared above.
        NavigationItemConfig navigationItemConfig = new NavigationItemConfig(titleResId, iconResId, screenName, shouldShowTabBarDef);

        return new NavigationItemClusterView(id, type, subClusters, navigationItemConfig);
    }

}
