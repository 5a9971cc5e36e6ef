/*
 * Cluster factory for the type "newsfeed". It builds a NewsFeedClusterView from only the id and
 * label, and ignores the JSON, the children and the comparator it receives.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.newsfeed.NewsFeedClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedClusterFactory implements ClusterFactory {
    @Override
    public ClusterView produce(String id, String label, JSONObject json, List<ClusterView> children, StringComparator resolver) throws JSONException {
        return new NewsFeedClusterView(id, label);
    }

    @Override
    public String getType() {
        return "newsfeed";
    }
}
