package app.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.leaderboard.LeaderboardContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

/**
 * Job 14, friends leaderboard: the Progress tab's leaderboard card opens it; a user who has not
 * joined joins on its card, and it loads this month's steps ranking of the user and friends from
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardScreenTest {

    @Test
    public void theProgressCardOpensTheFriendsRankingFromTheBackend() throws Exception {
        FreshProcess.start();
        BackendFixture backend = new BackendFixture();
        backend.signInApp("lea@example.org", "Lea");
        UserSession.getInstance().joined.set(false);
        AppRunner app = new AppRunner();
        app.launch(Navigator.class.getName(), new URL(backend.baseUrl).getPort());
        for (String step : "wait:2;click:bottom_navigation_small_container:1;wait:1;click:view_compact_leaderboard_container".split(";")) {
            app.perform(step);
        }
        SingleFragmentActivity screen = (SingleFragmentActivity) app.top();
        assertEquals(LeaderboardContainerFragment.class, screen.getSupportFragmentManager().findFragmentById(R.id.activity_me_content).getClass());

        app.perform("click:core_a_c_cta_button");
        TextView message = screen.findViewById(R.id.core_dl_leaderboard_message);
        for (int i = 0; i < 5 && message.getVisibility() != View.VISIBLE; i++) {
            app.perform("wait:1");
        }
        // the backend ranks the user alone: the invite state instead of the list
        assertEquals(screen.getString(R.string.dradatro_leaderboard_no_friends_headline) + "\n\n"
                + screen.getString(R.string.dradatro_leaderboard_no_friends_text), message.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.core_dl_leaderboard_list).getVisibility());
        backend.stop();
    }
}
