/*
 * Cluster factory for the "sleep" type. It creates a SleepClusterView from the module type name
 * and privacy group only; the JSON, sibling and sorter arguments are not read.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.sleep.SleepClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String moduleTypeName,
                               String privacyGroup,
                               JSONObject cluster,
                               List<ClusterView> siblings,
                               StringComparator customSorter) throws JSONException {
        return new SleepClusterView(moduleTypeName, privacyGroup);
    }

    @Override
    public String getType() {
        // Key that matches this factory to sleep clusters.
        return "sleep";
    }
}
