/*
 * Builds an ActiveMinutesClusterView for cluster entries whose type key is "active_minutes". It
 * passes only the JSON type and data key and ignores the JSON object, parent list and structure
 * version.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveMinutesClusterViewProducer implements ClusterFactory {

    @Override
    public String getType() {
        return "active_minutes";
    }

    @Override
    public ClusterView produce(String jsonType, String dataKey, JSONObject jsonObject, List<ClusterView> parents, StringComparator structureVersion) throws JSONException {
        return new ActiveMinutesClusterView(jsonType, dataKey);
    }
}
