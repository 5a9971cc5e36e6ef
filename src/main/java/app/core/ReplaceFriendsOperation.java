/*
 * Replaces stored friends within one begin and commit pair. The friendships and users of the old
 * list are deleted by id. Each friend of the new list is then updated if its id already exists, or
 * inserted otherwise. Any exception inside the transaction rolls it back.
 */
package app.core;

import android.database.DatabaseUtils;
import android.provider.BaseColumns;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.HashSet;
import java.util.List;

/*package*/ class ReplaceFriendsOperation extends BaseContentProviderManager.ContentProviderManagerOperation<Boolean>
{
	final FriendsContentManager manager;
	final List newFriends;
	final List oldFriends;
	
	ReplaceFriendsOperation(FriendsContentManager manager, List oldFriends, List newFriends){
		manager.super();
		this.manager = manager;
		this.oldFriends = oldFriends;
		this.newFriends = newFriends;
	}
	
	@Override
	public void execute() {
		StringBuffer deleteUserWhereQuery = new StringBuffer();
		StringBuffer deleteFriendshipWhereQuery = new StringBuffer();
		
		for(int i = 0; i < oldFriends.size(); i++){
			Friend friend = (Friend)oldFriends.get(i);
			
			// Every id but the last gets a trailing comma, so two old friends with ids u1 and u2
			// give 'u1','u2' for the IN list.
			if(i + 1 < oldFriends.size()){
				deleteUserWhereQuery.append(DatabaseUtils.sqlEscapeString(String.valueOf(friend.friendsUser.id)) + ",");
				deleteFriendshipWhereQuery.append(DatabaseUtils.sqlEscapeString(String.valueOf(friend.friendship.id)) + ",");
			}
			else {
				deleteUserWhereQuery.append(DatabaseUtils.sqlEscapeString(String.valueOf(friend.friendsUser.id)));
				deleteFriendshipWhereQuery.append(DatabaseUtils.sqlEscapeString(String.valueOf(friend.friendship.id)));
			}
		}
		
		try {
			manager.begin();
			
			manager.contentResolver.delete(
					UsersFacade.CONTENT_URI_FRIENDSHIPS, 
					BaseColumns._ID + " IN (" + deleteFriendshipWhereQuery.toString() + ")", 
					null);
			manager.contentResolver.delete(
					UsersFacade.CONTENT_URI_USERS, 
					BaseColumns._ID + " IN (" + deleteUserWhereQuery.toString() + ")", 
					null);
			
			// Ids are read after the deletes, so a new friend whose id was just deleted is
			// inserted rather than updated.
			HashSet<String> existingFriendshipIds = manager.getFriendshipIds();
			HashSet<String> existingUserIds = manager.getUserIds();
			
			for(Friend friend : (List<Friend>)newFriends){
				// Membership is checked against the sets read once before the loop, not after each
				// save.
				manager.saveFriendship(friend.friendship, existingFriendshipIds.contains(friend.friendship.id));
				manager.saveUser(friend.friendsUser, existingUserIds.contains(friend.friendsUser.id));
			}
			
			manager.commit();
		} catch(Exception e){
			manager.rollback();
			setResult(false);
			return;
		}
		
		// The result is true only when the transaction committed.
		setResult(true);
	}
}
