package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 19, friends: a friend request sent to the signed-in user on the backend shows in the friends overview. */
@RunWith(RobolectricTestRunner.class)
public class FriendsOverviewScreenTest {

    @Test
    public void showsAFriendRequestFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        BackendFixture backend = new BackendFixture();
        String[] ben = backend.register("ben@example.org", "Ben");
        backend.requestFriendship(ben, backend.signInApp("ada@example.org", "Ada"));

        // as FriendsNavigator.openFriendsActivity opens it
        Intent intent = new Intent(app, FriendsOverviewActivity.class).putExtras(FriendsNavigator.createArguments$default(null, null, false, 7, null));
        FriendsOverviewActivity screen = Robolectric.buildActivity(FriendsOverviewActivity.class, intent).setup().get();
        RecyclerView requests = screen.findViewById(R.id.rvFriendRequests);
        for (int i = 0; i < 50 && (requests.getAdapter() == null || requests.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        requests.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        requests.layout(0, 0, 1080, 1920);
        assertEquals(1, requests.getChildCount());
        assertEquals("Ben", ((TextView) requests.getChildAt(0).findViewById(R.id.itemRequestName)).getText().toString());
        backend.stop();
    }
}
