package app.core;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.leaderboard.LeaderboardContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/**
 * Friends leaderboard: the Progress tab's leaderboard card opens it; a user who has not
 * joined joins on its card, and it ranks the user and the friend by this month's steps on the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaderboardScreenTest {

    @Test
    public void theProgressCardOpensTheFriendsRankingFromTheBackend() throws Exception {
        FreshProcess.start();
        BackendFixture backend = new BackendFixture();
        String[] max = backend.register("max@example.org", "Max");
        String[] lea = backend.signInApp("lea@example.org", "Lea");
        backend.requestFriendship(max, lea);
        backend.requestFriendship(lea, max);
        backend.syncTodaysSteps(max, 9000);
        UserSession.getInstance().joined.set(false);
        AppRunner app = new AppRunner();
        app.launch(Navigator.class.getName(), new URL(backend.baseUrl).getPort());
        // the app's friends sync, as the friends screens start it
        FriendsNavigator.startSyncService(RuntimeEnvironment.getApplication());
        for (String step : "wait:2;click:bottom_navigation_small_container:1;wait:1;click:view_compact_leaderboard_container".split(";")) {
            app.perform(step);
        }
        SingleFragmentActivity screen = (SingleFragmentActivity) app.top();
        assertEquals(LeaderboardContainerFragment.class, screen.getSupportFragmentManager().findFragmentById(R.id.activity_me_content).getClass());

        app.perform("click:core_a_c_cta_button");
        RecyclerView list = screen.findViewById(R.id.core_dl_leaderboard_list);
        for (int i = 0; i < 5 && list.getChildCount() < 2; i++) {
            app.perform("wait:1");
        }
        assertEquals(2, list.getChildCount());
        assertEquals("1 Max 9,000", row(list.getChildAt(0)));
        // the signed-in user's own day is the phone's, which the app syncs up (no steps yet)
        assertEquals("2 Lea 0", row(list.getChildAt(1)));
        backend.stop();
    }

    /** Rank, first name (the fixture's users have no last name) and score of a row. */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.core_dr_leaderboard_rank)).getText() + " "
                + ((TextView) row.findViewById(R.id.core_dr_leaderboard_name)).getText().toString().split(" ")[0] + " "
                + ((TextView) row.findViewById(R.id.core_dr_leaderboard_score)).getText();
    }
}
