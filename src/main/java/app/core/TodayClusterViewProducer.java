/*
 * Cluster factory registered under the type "today". produce builds a TodayClusterView from the id
 * and type alone and reads none of the JSON config, the child clusters or the comparator.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.today.TodayClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayClusterViewProducer implements ClusterFactory {

    @Override
    public String getType() {
        return "today";
    }

    @Override
    public ClusterView produce(String id,
                               String type,
                               JSONObject config,
                               List<ClusterView> clusters,
                               StringComparator stringComparator) throws JSONException {
        return new TodayClusterView(id, type);
    }
}
