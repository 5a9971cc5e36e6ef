package app.core;

import android.text.TextUtils;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Mapper class for converting friends data which was received
 * from the server to friend classes (users together with
 * their friendships).</p>
 */
public class FriendsResponseMapper
{
	/**
	 * <p>Converts received search results to friends.</p>
	 * <p>As the search results won't contain any friendship, each friend
	 * gets a new friendship with status 0.</p>
	 * 
	 * @param source  the search results
	 * @param userId  the user id
	 * @return a {@link List} of friends for the search results
	 */
	public static List<Friend> searchResultsToFriends(UserSearchStructure source, String userId){
		// Returns an empty list when there is no data or no userId.
		if(source == null || source.getData() == null || source.getData().isEmpty() || TextUtils.isEmpty(userId))
			return Collections.emptyList();
		
		// Only the first data entry is read. Its "users" relationship lists the result ids.
		List<Data> users = DeviceValueFormatter.getRelationshipData("users", source.getData().get(0));
		
		if(users == null)
			return Collections.emptyList();
		
		List<Friend> result = new ArrayList<Friend>(users.size());
		
		for(Data data : users){
			// Search results carry no friendship, so each one gets a new one from userId to the
			// result id with status 0 and initiator false.
			Friendship friendship = new Friendship(null, 0, userId, data.getId(), false);
			
			Resource searchResultUser = null;
			// Linear scan of the included resources for the matching id. Results without user
			// attributes are skipped.
			for(Resource r : source.getIncluded()){
				if(r.getId().equals(data.getId())){
					searchResultUser = r;
					break;
				}
			}
			
			if(searchResultUser == null || !(searchResultUser.getAttributes() instanceof UserAttributes))
				continue;
			
			UserAttributes friendUser = (UserAttributes)searchResultUser.getAttributes();
			FriendsUser friendsUser = new FriendsUser(
					searchResultUser.getId(), 
					friendUser.getAvatarUrl(), 
					friendUser.getFirstName(), 
					friendUser.getLastName(), 
					friendUser.getCountryCode(), 
					null,
					friendUser.getProfileUrl());
			
			result.add(new Friend(friendsUser, friendship));
		}
		
		return result;
	}
	
	/**
	 * <p>Converts the received friendships to friends.</p>
	 * <p>The friend id is taken from the "friend" relationship of
	 * each friendship; deleted friendships get the status "deleted".</p>
	 * 
	 * @param source  the received data from the server
	 * @param userId  the user id
	 * @return a {@link List} of friends
	 */
	public static List<Friend> friendshipsToFriends(FriendshipStructure source, String userId){
		if(source == null || source.getData() == null || source.getData().isEmpty() || TextUtils.isEmpty(userId))
			return Collections.emptyList();
		
		List<Friend> result = new ArrayList<Friend>();
		

		for(Resource<FriendshipAttributes> data : source.getData()){
			// Only resources of type "friendship" that have a "friend" relationship are mapped.
			if(!data.getType().equals("friendship"))
				continue;

			List<Data> friendIds = DeviceValueFormatter.getRelationshipData("friend", data);
			if(friendIds == null)
				continue;
			
			Friendship friendship = new Friendship();
			friendship.setStatus(data.getAttributes().getStatus());
			// A set deletedAt overrides the server status with "deleted".
			if(data.getAttributes().getDeletedAt() != null)
				friendship.setStatus("deleted");
			friendship.updatedAt = data.getAttributes().getUpdatedAt();
			friendship.createdAt = data.getAttributes().getCreatedAt();
			friendship.initiator = data.getAttributes().getInitiator();
			// Only the first "friend" entry is used as the friend id.
			friendship.setFriendId(friendIds.get(0).getId());
			friendship.setId(data.getId());
			friendship.userId = userId;
					
			Resource<Attributes> friendResource = null;
			// The friend's user comes from the included resources. Without it, or without
			// friendship user attributes, the friendship is dropped.
			for(Resource r : source.getIncluded()){
				if(r.getId().equals(friendship.getFriendId())){
					friendResource = r;
					break;
				}
			}
			
			if(friendResource == null || !(friendResource.getAttributes() instanceof FriendshipUserAttributes))
				continue;
			
			FriendshipUserAttributes userAttribs = (FriendshipUserAttributes) friendResource.getAttributes();
			FriendsUser sourceUser = new FriendsUser(
					friendResource.getId(), 
					userAttribs.getAvatarUrl(), 
					userAttribs.getFirstName(), 
					userAttribs.getLastName(), 
					userAttribs.getCountryCode(), 
					null, 
					userAttribs.getProfileUrl());
			
			result.add(new Friend(sourceUser, friendship));
		}
		
		return result;
	}
}
