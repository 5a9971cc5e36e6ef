package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: the friends sync stores the friendships the backend holds for the signed-in user and reports their counts. */
@RunWith(RobolectricTestRunner.class)
public class SyncUserIntentServiceTest {

    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    @Test
    public void storesAFriendRequestFromTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        backend = new BackendFixture();
        String[] ada = backend.register("ada39@example.test", "Ada");
        String[] ben = backend.register("ben39@example.test", "Ben");
        new SocialCommunicationConfig(backend.config(ada[0])).getService().requestFriendshipV1(ada[1],
                RequestBuilder.getRequestFriendshipRequest(new Friend(new FriendsUser(ben[1], null, "Ben", null, null, null, null), null))).execute();
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
        LoginProviders.setAccessToken(ben[0]);
        UserSession.getInstance().userId.set(Long.valueOf(ben[1]));
        EventBus.getDefault().removeStickyEvent(FriendsLoadedEvent.class);

        shadowOf(app).clearStartedServices();
        FriendsNavigator.startSyncService(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SyncUserIntentService.class, started).create().startCommand(0, 1);
        FriendsLoadedEvent loaded = null;
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(50);
            loaded = EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class);
        }

        assertTrue(loaded.success);
        assertEquals(1, loaded.openRequestsCount);
        assertEquals(0, loaded.friendsCount);
    }
}
