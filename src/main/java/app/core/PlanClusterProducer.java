/*
 * Cluster factory for the "plan" type. Each produce call returns a new PlanClusterView built from
 * only the model and uid.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.plan.PlanClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanClusterProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String model, String uid, JSONObject content, List<ClusterView> existingClusters, StringComparator comparator) throws JSONException {
        return new PlanClusterView(model, uid);
    }

    @Override
    public String getType() {
        return "plan";
    }
}
