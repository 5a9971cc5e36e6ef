/*
 * Cluster factory registered under the type "premium_banner". It creates a
 * PremiumBannerClusterView from the module type name and privacy group alone; the cluster JSON,
 * sibling list and sorter arguments are not read.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumBannerClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String moduleTypeName,
                               String privacyGroup,
                               JSONObject cluster,
                               List<ClusterView> siblings,
                               StringComparator customSorter) throws JSONException {
        return new PremiumBannerClusterView(moduleTypeName, privacyGroup);
    }

    @Override
    public String getType() {
        // Type key that selects this factory.
        return "premium_banner";
    }
}
