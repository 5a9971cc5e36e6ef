/*
 * Runs a friend request through the social endpoint against BackendFixture with two registered
 * users, each calling with an endpoint that carries their own token. The first user sends a
 * request, the second lists their friendships and accepts the pending one, and the first then
 * lists the accepted friendship. friendsOf maps the raw friendships into Friend objects as seen by
 * the given user.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.SocialEndpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/**
 * A friend request goes to the backend replacement through the social service
 * (SocialCommunicationConfig), the friend sees and accepts it, and both read the friendship back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialEndpointTest {

    /**
     * Started before and stopped after each test, so users and friendships do not carry over.
     */
    private BackendFixture backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendFixture();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /**
     * Fetches the friendships with empty header and query maps and a null last argument, then
     * converts them from the point of view of userId.
     */
    private List<Friend> friendsOf(SocialEndpoint api, String userId) throws Exception {
        return FriendsResponseMapper.friendshipsToFriends(api.getFriendshipsV1(userId,
                new HashMap<String, String>(), new HashMap<String, String>(), null).execute().body(), userId);
    }

    @Test
    public void aFriendRequestIsSeenAcceptedAndListed() throws Exception {
        // Each register call returns the token first and the user id as a string second.
        String[] ada = backend.register("ada@example.test", "Ada");
        String[] ben = backend.register("ben@example.test", "Ben");
        SocialEndpoint adaApi = new SocialCommunicationConfig(backend.config(ada[0])).getService();
        SocialEndpoint benApi = new SocialCommunicationConfig(backend.config(ben[0])).getService();

        // Only the user id and first name are set, which is enough to build the request.
        FriendsUser benUser = new FriendsUser(ben[1], null, "Ben", null, null, null, null);
        // 201 means the backend created the friendship.
        assertEquals(201, adaApi.requestFriendshipV1(ada[1], RequestBuilder.getRequestFriendshipRequest(new Friend(benUser, null))).execute().code());

        List<Friend> requests = friendsOf(benApi, ben[1]);
        assertEquals(1, requests.size());
        Friend request = requests.get(0);
        assertEquals("Ada", request.friendsUser.firstName);
        assertEquals(Friendship.STATUS_PENDING, request.friendship.status);
        // The receiving user did not start the friendship, so initiator is false from their side.
        assertFalse(request.friendship.initiator);

        // The accept call names the pending friendship's id taken from the receiver's own list.
        assertEquals(200, benApi.acceptFriendshipV1(ben[1], request.friendship.id, RequestBuilder.getAcceptFriendshipRequest(request)).execute().code());
        List<Friend> friends = friendsOf(adaApi, ada[1]);
        assertEquals(1, friends.size());
        assertEquals("Ben", friends.get(0).friendsUser.firstName);
        assertEquals(Friendship.STATUS_ACCEPTED, friends.get(0).friendship.status);
    }
}
