/*
 * Cluster factory for the streak type: it builds a StreakClusterView from the key and label only,
 * ignoring the JSON, the child views and the comparator.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.streak.StreakClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreakClusterProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String key, String label, JSONObject json, List<ClusterView> clusterViews, StringComparator stringComparator) throws JSONException {
        // Nothing here reads the JSON, so the declared JSONException is never thrown.
        return new StreakClusterView(key, label);
    }

    @Override
    public String getType() {
        return "streak";
    }
}
