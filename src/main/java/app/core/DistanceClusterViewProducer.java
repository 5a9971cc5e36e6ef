/*
 * Cluster factory identified by the type "distance": produce returns a DistanceClusterView built
 * from the adapter id and header title only; the params, child clusters and comparator are
 * ignored.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.distance.DistanceClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistanceClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String adapterId, String headerTitle, JSONObject params, List<ClusterView> clusters, StringComparator mAdapterId) throws JSONException {
        return new DistanceClusterView(adapterId, headerTitle);
    }

    @Override
    public String getType() {
        return "distance";
    }
}
