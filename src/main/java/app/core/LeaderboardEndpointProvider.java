package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.network.leaderboard.LeaderboardEndpoint;

/**
 * The leaderboard service of the backend, set up once on first use with the app's backend
 * configuration.
 */
final class LeaderboardEndpointProvider {

    private static LeaderboardCommunication communication;

    private LeaderboardEndpointProvider() {
    }

    static synchronized LeaderboardEndpoint getEndpoint() {
        if (communication == null) {
            communication = new LeaderboardCommunication(new AppConfigProvider(RtApplication.getInstance()));
        }
        return communication.getService();
    }
}
