/*
 * Runs SyncUserIntentService against a local BackendFixture and checks the sticky
 * FriendsLoadedEvent it posts. Each test registers two users and creates a friend request from the
 * first to the second. It then points the app's hubs URL, access token and user id at the second
 * user. The service is started the way FriendsNavigator starts it: the queued intent is taken from
 * the shadow application, run through Robolectric's service controller, and the event bus is
 * polled for the result. The second test forces a full sync, makes it fail with a bad token, and
 * syncs again.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The friends sync stores the friendships the backend holds for the signed-in user and reports their counts. */
@RunWith(RobolectricTestRunner.class)
public class SyncUserIntentServiceTest {

    /**
     * Created inside each test and stopped after it.
     */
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
        // In the calls below, index 0 serves as the user's access token and index 1 as the numeric
        // user id.
        String[] ada = backend.register("ada39@example.test", "Ada");
        String[] ben = backend.register("ben39@example.test", "Ben");
        // Ada asks for Ben's friendship with her own token, so on Ben's side it is an open request
        // and not yet a friend.
        new SocialCommunicationConfig(backend.config(ada[0])).getService().requestFriendshipV1(ada[1],
                RequestBuilder.getRequestFriendshipRequest(new Friend(new FriendsUser(ben[1], null, "Ben", null, null, null, null), null))).execute();
        // Points the app at the fixture and signs in as Ben, so the sync reads Ben's friendships.
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
        LoginProviders.setAccessToken(ben[0]);
        UserSession.getInstance().userId.set(Long.valueOf(ben[1]));
        // Clearing any earlier sticky event means the poll below can only find the one this sync
        // posts.
        EventBus.getDefault().removeStickyEvent(FriendsLoadedEvent.class);

        // With the list cleared, getNextStartedService returns the intent that startSyncService
        // just queued.
        shadowOf(app).clearStartedServices();
        FriendsNavigator.startSyncService(app);
        Intent started = shadowOf(app).getNextStartedService();
        // Runs onStartCommand with flags 0 and start id 1 on the intent as it was queued.
        Robolectric.buildService(SyncUserIntentService.class, started).create().startCommand(0, 1);
        FriendsLoadedEvent loaded = null;
        // Polls up to 200 times at 50 ms, about 10 s in all. If no event arrives in that time,
        // loaded stays null.
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(50);
            loaded = EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class);
        }

        assertTrue(loaded.success);
        // One open request, which is Ada's, and no accepted friendships.
        assertEquals(1, loaded.openRequestsCount);
        assertEquals(0, loaded.friendsCount);
    }

    /** A full sync that fails after clearing the local friends is run again in full by the next sync. */
    @Test
    public void aFailedFullSyncIsRepeatedByTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        backend = new BackendFixture();
        String[] ada = backend.register("ada39b@example.test", "Ada");
        String[] ben = backend.register("ben39b@example.test", "Ben");
        // The same friend request as in the first test, made through the fixture directly.
        backend.requestFriendship(ada, ben);
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
        UserSession.getInstance().userId.set(Long.valueOf(ben[1]));
        // A next-full-sync time of 0 makes a full sync due on this run.
        FriendsSyncPrefs.getInstance(app).setNextFullSync(0);
        LoginProviders.setAccessToken(ben[0]);
        assertEquals(1, sync(app).openRequestsCount);

        // a week later the full sync is due, and its request fails
        FriendsSyncPrefs.getInstance(app).setNextFullSync(0);
        // An unknown token makes the due full sync's request fail, so the sync reports no success.
        LoginProviders.setAccessToken("expired");
        assertFalse(sync(app).success);

        LoginProviders.setAccessToken(ben[0]);
        // The next-full-sync time is not reset here, yet Ada's request is back. This shows the
        // failed full sync was run again in full.
        FriendsLoadedEvent loaded = sync(app);
        assertTrue(loaded.success);
        assertEquals(1, loaded.openRequestsCount);
    }

    /**
     * Runs one sync the same way as the first test and returns its event, or null if none arrives
     * within about 10 s.
     */
    private FriendsLoadedEvent sync(Application app) throws Exception {
        EventBus.getDefault().removeStickyEvent(FriendsLoadedEvent.class);
        shadowOf(app).clearStartedServices();
        FriendsNavigator.startSyncService(app);
        Robolectric.buildService(SyncUserIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        FriendsLoadedEvent loaded = null;
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(50);
            loaded = EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class);
        }
        return loaded;
    }
}
