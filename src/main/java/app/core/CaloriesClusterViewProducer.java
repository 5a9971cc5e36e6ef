/*
 * Cluster factory identified by the type "calories": produce builds a CaloriesClusterView from
 * only the adapter id and header title, ignoring the request data, child clusters and comparator,
 * and throws no JSON error itself.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.calories.CaloriesClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaloriesClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String adapterId, String headerTitle, JSONObject requestData, List<ClusterView> childClusterViews, StringComparator stringComparator) throws JSONException {
        return new CaloriesClusterView(adapterId, headerTitle);
    }

    @Override
    public String getType() {
        return "calories";
    }
}
