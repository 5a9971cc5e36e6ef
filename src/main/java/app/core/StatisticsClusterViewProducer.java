/*
 * Cluster factory registered under "statistics". It builds a StatisticsClusterView from only the
 * module type name and privacy group; the cluster JSON, siblings and sorter are passed in but
 * never read.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.statistics.StatisticsClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String moduleTypeName,
                               String privacyGroup,
                               JSONObject cluster,
                               List<ClusterView> siblings,
                               StringComparator customSorter) throws JSONException {
        return new StatisticsClusterView(moduleTypeName, privacyGroup);
    }

    @Override
    public String getType() {
        // Type key used to select this factory for statistics clusters.
        return "statistics";
    }
}
