package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.today.TodayClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the cluster of type "week_overview": the week overview is part of the today screen
 * (TodayFragment shows the week with its streaks), so the cluster is a TodayClusterView.
 */
public class WeekOverviewClusterProducer implements ClusterFactory {

    @Override
    public ClusterView produce(String id, String type, JSONObject config, List<ClusterView> clusters,
                               StringComparator stringComparator) throws JSONException {
        return new TodayClusterView(id, type);
    }

    @Override
    public String getType() {
        return "week_overview";
    }
}
