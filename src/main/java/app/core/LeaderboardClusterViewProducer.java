package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the leaderboard cluster view (the progress card that opens the leaderboard) for clusters
 * whose type is "leaderboard".
 */
public class LeaderboardClusterViewProducer implements ClusterFactory {
    @Override
    public ClusterView produce(String moduleTypeName,
                               String privacyGroup,
                               JSONObject cluster,
                               List<ClusterView> siblings,
                               StringComparator customSorter) throws JSONException {
        return new LeaderboardClusterView(moduleTypeName, privacyGroup);
    }

    @Override
    public String getType() {
        return "leaderboard";
    }
}
