package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the cluster of type "dashboard": the cards given as its children, one below the other.
 */
public class DashboardClusterProducer implements ClusterFactory {

    @Override
    public ClusterView produce(String id, String type, JSONObject config, List<ClusterView> clusters,
                               StringComparator stringComparator) throws JSONException {
        return new StackClusterView(id, type, clusters, new StackConfig(StackConfig.Orientation.VERTICAL));
    }

    @Override
    public String getType() {
        return "dashboard";
    }
}
