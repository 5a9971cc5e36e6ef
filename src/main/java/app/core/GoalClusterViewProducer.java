/*
 * Builds a GoalClusterView for cluster entries whose type key is "goal". It uses only the JSON
 * type and data key and ignores the JSON object, parents and structure version.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.profile.goal.GoalClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalClusterViewProducer implements ClusterFactory {

    @Override
    public String getType() {
        return "goal";
    }

    @Override
    public ClusterView produce(String jsonType, String dataKey, JSONObject jsonObject, List<ClusterView> parents, StringComparator structureVersion) throws JSONException {
        return new GoalClusterView(jsonType, dataKey);
    }
}
