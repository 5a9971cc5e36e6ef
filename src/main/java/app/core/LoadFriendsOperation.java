/*
 * Loads one user's friends in two queries. The first reads the friendships that match a status
 * filter; the second reads the user rows whose _id is among the collected friend ids. Friendships
 * are mapped by friend id, so each loaded user is paired with its friendship. The list follows the
 * order of the users query.
 */
package app.core;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*package*/ class LoadFriendsOperation extends BaseContentProviderManager.ContentProviderManagerOperation<List<Friend>>
{
	final FriendsContentManager manager;
	final String userId;
	final int status;
	final boolean sortByName;
	
	LoadFriendsOperation(FriendsContentManager manager, String userId, int status, boolean sortByName){
		manager.super();
		this.manager = manager;
		this.userId = userId;
		this.status = status;
		this.sortByName = sortByName;
	}

	@Override
	public void execute() {
		List<Friend> result = new ArrayList<Friend>();
		
		StringBuilder friendIdsFilter = new StringBuilder();
		friendIdsFilter.append(FriendshipsTable.USER_ID).append("=?");
		
		// A status of 4 adds the conditions status 4 and initiator 0, and a status of 2 adds
		// status 2. Any other value loads every friendship of the user.
		if(status == 4){
			friendIdsFilter.append(" AND ");
			friendIdsFilter.append(FriendshipsTable.STATUS).append("=").append(4);
			friendIdsFilter.append(" AND ");
			friendIdsFilter.append(FriendshipsTable.INITIATOR).append("=").append(0);
		}
		else if(status == 2){
			friendIdsFilter.append(" AND ");
			friendIdsFilter.append(FriendshipsTable.STATUS).append("=").append(2);
		}
		
		Cursor friendshipCursor = manager.contentResolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, friendIdsFilter.toString(), new String[]{userId}, null);
		
		HashMap<String, Friendship> friendships = new HashMap<String, Friendship>();
		StringBuffer friendIds = new StringBuffer();
		while(friendshipCursor.moveToNext()){
			Friendship friendship = FriendsMapper.friendshipFromCursor(friendshipCursor);
			friendships.put(friendship.friendId, friendship);
			// Each id is quoted with sqlEscapeString and followed by a comma. The last comma is
			// removed below, so ids a and b give the text 'a','b'.
			friendIds.append(DatabaseUtils.sqlEscapeString(String.valueOf(friendship.friendId)) + ",");
		}
		
		if (friendIds.length() > 0)
			friendIds.deleteCharAt(friendIds.length() - 1);
		
		CursorHelper.closeCursor(friendshipCursor);
		
		// Sorts by first name and then last name, ignoring case, or otherwise by rowid descending
		// so later-inserted rows come first.
		String orderBy = sortByName ? "firstName COLLATE NOCASE, lastName COLLATE NOCASE" : "rowid DESC";
		
		Cursor usersCursor = manager.contentResolver.query(
				UsersFacade.CONTENT_URI_USERS, 
				null, 
				BaseColumns._ID + " IN (" + friendIds.toString() + ")", 
				null, 
				orderBy);
		
		while(usersCursor.moveToNext()){
			FriendsUser user = FriendsMapper.userFromCursor(usersCursor);
			// Friendships with no matching user row add no entry to the result.
			result.add(new Friend(user, friendships.get(user.id)));
		}
		
		CursorHelper.closeCursor(usersCursor);
		
		setResult(result);
	}
}
