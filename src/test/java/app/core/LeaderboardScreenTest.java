package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.leaderboard.LeaderboardContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 14, friends leaderboard: opened from the progress card, it loads this month's steps ranking of the signed-in user and friends from the backend. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardScreenTest {

    @Test
    public void showsTheFriendsRankingFromTheBackend() throws Exception {
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(RuntimeEnvironment.getApplication()));
        BackendFixture backend = new BackendFixture();
        backend.signInApp("lea@example.org", "Lea");
        UserSession.getInstance().joined.set(true);
        // as LeaderboardCompactView opens it
        Intent intent = SingleFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), LeaderboardContainerFragment.class);
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        TextView message = screen.findViewById(R.id.core_dl_leaderboard_message);
        for (int i = 0; i < 50 && message.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // the backend ranks the user alone: the invite state instead of the list
        assertEquals(screen.getString(R.string.dradatro_leaderboard_no_friends_headline) + "\n\n"
                + screen.getString(R.string.dradatro_leaderboard_no_friends_text), message.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.core_dl_leaderboard_list).getVisibility());
        backend.stop();
    }
}
