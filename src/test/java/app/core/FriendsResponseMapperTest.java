/*
 * Checks FriendsResponseMapper.friendshipsToFriends on pages built by hand. The friendship helper
 * makes a resource with fixed attributes and a "friend" relationship pointing to a user id, and
 * the user helper makes the matching included user. The test mixes kept, deleted, unmatched and
 * wrongly typed entries, then checks the list it gets, an empty user id and an empty page.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The friendships page the backend answers (SyncUserIntentService, the friends
 * screens) becomes the user's friends, each with the friendship and the friend's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendsResponseMapperTest {

    /**
     * Every friendship built here has initiator true, createdAt 100 and updatedAt 200, so the test
     * can check that these are copied; the friend's id is reached only through the "friend"
     * relationship.
     */
    private static Resource<FriendshipAttributes> friendship(String id, String status, String friendId, Long deletedAt) {
        FriendshipAttributes attributes = new FriendshipAttributes();
        attributes.setStatus(status);
        attributes.setInitiator(true);
        attributes.setCreatedAt(100L);
        attributes.setUpdatedAt(200L);
        attributes.setDeletedAt(deletedAt);
        Resource<FriendshipAttributes> resource = new Resource<>(id, "friendship", attributes);
        Relationship friend = new Relationship("friend", false);
        friend.setData(Collections.singletonList(new Data(friendId, "user")));
        Relationships relationships = new Relationships();
        relationships.getRelationship().put("friend", friend);
        resource.setRelationships(relationships);
        return resource;
    }

    /**
     * The avatar URL ends in the user's id, so each mapped friend can be checked against its own
     * included user.
     */
    private static Resource<Attributes> user(String id, String firstName) {
        FriendshipUserAttributes attributes = new FriendshipUserAttributes();
        attributes.setFirstName(firstName);
        attributes.setLastName("Berg");
        attributes.setAvatarUrl("http://127.0.0.1/files/" + id);
        return new Resource<Attributes>(id, "user", attributes);
    }

    @Test
    public void mapsEachFriendshipWithItsFriend() {
        List<Resource<FriendshipAttributes>> data = new ArrayList<>();
        // deletedAt null: the friendship keeps its "accepted" status.
        data.add(friendship("f1", "accepted", "21", null));
        data.add(friendship("f2", "accepted", "22", 300L)); // deleted since
        data.add(friendship("f3", "pending", "23", null)); // friend not included: dropped
        // Not of type "friendship" and without relationships, so it gives no friend.
        data.add(new Resource<FriendshipAttributes>("x", "photo", new FriendshipAttributes()));
        List<Resource<Attributes>> included = new ArrayList<>();
        included.add(user("21", "Ada"));
        included.add(user("22", "Ben"));
        FriendshipStructure page = new FriendshipStructure();
        page.setData(data);
        page.setIncluded(included);

        // "7" is the signed-in user's id and is copied into each friendship as userId.
        List<Friend> friends = FriendsResponseMapper.friendshipsToFriends(page, "7");
        // Only f1 and f2 remain: f3's friend "23" is not in the included users, and the photo
        // resource is no friendship.
        assertEquals(2, friends.size());
        Friend ada = friends.get(0);
        assertEquals("Ada", ada.friendsUser.firstName);
        assertEquals("http://127.0.0.1/files/21", ada.friendsUser.avatarUrl);
        assertEquals("f1", ada.friendship.id);
        assertEquals("7", ada.friendship.userId);
        assertEquals("21", ada.friendship.friendId);
        assertEquals(Friendship.STATUS_ACCEPTED, ada.friendship.status);
        assertTrue(ada.friendship.initiator);
        // updatedAt comes from the attributes (200), not from createdAt (100).
        assertEquals(200L, ada.friendship.updatedAt);
        // A set deletedAt (300) turns the status "accepted" into STATUS_DELETED.
        assertEquals(Friendship.STATUS_DELETED, friends.get(1).friendship.status);

        // An empty user id gives no friends, even for the same page.
        assertTrue(FriendsResponseMapper.friendshipsToFriends(page, "").isEmpty());
        // A page with no data and no included users gives an empty list rather than failing.
        assertTrue(FriendsResponseMapper.friendshipsToFriends(new FriendshipStructure(), "7").isEmpty());
    }
}
