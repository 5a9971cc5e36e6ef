/*
 * Factory for the stack cluster type: it wraps the given child cluster views in a stack view whose
 * orientation comes from the JSON definition.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StackClusterProducer implements ClusterFactory {
  @Override
  public ClusterView produce(String clusterId, String title, JSONObject definition, List<ClusterView> clusterViews, StringComparator comparator)
      throws JSONException {
    return new StackClusterView(clusterId, title, clusterViews, parseConfig(definition));
  }

  @Override
  public String getType() {
    return "stack";
  }

  protected StackConfig parseConfig(JSONObject definition) throws JSONException {
    // Only the exact value horizontal selects horizontal; a missing key or any other value,
    // including a different case, gives vertical.
    if (definition.has("orientation") && "horizontal".equals(definition.get("orientation"))) {
      return new StackConfig(StackConfig.Orientation.HORIZONTAL);
    } else {
      return new StackConfig(StackConfig.Orientation.VERTICAL);
    }
  }
}
