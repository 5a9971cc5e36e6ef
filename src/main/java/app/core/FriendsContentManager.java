/*
 * Shared access point for friends data held behind two content URIs, one for users and one for
 * friendships. A single lazily created instance keeps the application's ContentResolver, and the
 * package's operation classes query through its contentResolver field directly. Counts and loads
 * build an operation, call execute on it on the caller's thread and return getResult.
 * replaceFriends instead hands its operation to the inherited execute. updateFriendStatuses copies
 * stored status and initiator values onto friend objects held in memory.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.BaseColumns;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FriendsContentManager extends BaseContentProviderManager
{

	private final Context context;
	private static FriendsContentManager instance;
	/**
	 * Package-visible so the operation classes can query through it.
	 */
	final ContentResolver contentResolver;
	
	/**
	 * Both fields take the application context, so the single instance does not keep the caller's
	 * context alive.
	 */
	private FriendsContentManager(Context context) {
		this.contentResolver = context.getApplicationContext().getContentResolver();
		this.context = context.getApplicationContext();
	}
	
	

	/*package*/ class FriendIdQueryBuilder
	{
		private StringBuilder builder;
		private boolean isFirst = true;
		private final String suffix;

		/**
		 * The third argument only sets the builder's initial capacity; the text grows past it as
		 * needed.
		 */
		public FriendIdQueryBuilder(String prefix, String suffix, int maxValueAverageLength) {
			this.suffix = suffix;
			
			builder = new StringBuilder(maxValueAverageLength);
			builder.append(prefix);
		}
		
		public void appendValue(String value)
		{
			// A comma goes before every value but the first, so prefix "friendId IN (", values a
			// and b and suffix ")" give friendId IN ('a','b').
			if(isFirst)
				isFirst = false;
			else
				builder.append(",");
			
			builder.append(DatabaseUtils.sqlEscapeString(value));
		}
		
		/**
		 * The suffix is appended on every call, so build should be called once per builder.
		 */
		public String build(){
			builder.append(suffix);
			
			return builder.toString();
		}
	}

	
	/**
	 * The instance is created on the first call; later calls return it and ignore their context.
	 */
	public static FriendsContentManager getInstance(Context context)
	{	
		if (instance == null)
			instance = new FriendsContentManager(context);
		
		return instance;
	}
	
	/*package*/ final void saveFriendship(Friendship friendship, boolean update) {
		ContentValues values = FriendsMapper.friendshipToContentValues(friendship);
		
		// When update is true, the row whose _id equals friendship.id is rewritten; when it is
		// false, a new row is inserted.
		if(update)
			this.contentResolver.update(UsersFacade.CONTENT_URI_FRIENDSHIPS, values, "_id=?", new String[]{String.valueOf(friendship.id)});
		else
			this.contentResolver.insert(UsersFacade.CONTENT_URI_FRIENDSHIPS, values);
	}

	/*package*/ final void saveUser(FriendsUser user, boolean update) {
		ContentValues values = FriendsMapper.userToContentValues(user);
		
		if(update)
			this.contentResolver.update(UsersFacade.CONTENT_URI_USERS, values, "_id=?", new String[]{String.valueOf(user.id)});
		else
			this.contentResolver.insert(UsersFacade.CONTENT_URI_USERS, values);
	}

	/*package*/ final HashSet<String> getFriendshipIds()
	{
		// Reads only the _id column of every friendship row and returns the ids as strings, so a
		// caller can choose between update and insert.
		Cursor c = contentResolver.query(
				UsersFacade.CONTENT_URI_FRIENDSHIPS, 
				new String[] {BaseColumns._ID}, 
				null, 
				null, 
				null);
		
		HashSet<String> ids = new HashSet<String>();
		while(c.moveToNext()){
			ids.add(c.getString(c.getColumnIndex(BaseColumns._ID)));
		}
		
		CursorHelper.closeCursor(c);
		
		return ids;
	}
	
	public HashSet<String> getUserIds()
	{
		Cursor c = contentResolver.query(
				UsersFacade.CONTENT_URI_USERS, 
				new String[] {BaseColumns._ID}, 
				null, 
				null, 
				null);
		
		HashSet<String> ids = new HashSet<String>();
		while(c.moveToNext()){
			ids.add(c.getString(c.getColumnIndex(BaseColumns._ID)));
		}
		
		CursorHelper.closeCursor(c);
		
		return ids;
	}
	
	public void replaceFriends(List<Friend> newFriends, List<Friend> oldFriends){
		execute(new ReplaceFriendsOperation(this, oldFriends, newFriends));
	}

	/**
	 * <p>Set the status for a list of friends like they
	 * are stored in the database.</p>
	 * 
	 *  @param friends  the list of friends to update status for
	 *  @param userId   the id of the user whose friendships are updated
	 */
	public void updateFriendStatuses(List<Friend> friends, String userId){
		if(friends.isEmpty())
			return;
		
		// Capacity is estimated at 15 characters per friend. Friends whose friendship belongs to
		// another user are left out of both the map and the IN list.
		FriendIdQueryBuilder whereQuery = new FriendIdQueryBuilder("friendId IN (", ")", friends.size() * 15);
		HashMap<String, Friend> friendsMap = new HashMap<String, Friend>(friends.size());
		
		for(Friend friend : friends){
			if(friend.friendship.userId.equals(userId)){
				friendsMap.put(friend.friendship.getFriendId(), friend);
				whereQuery.appendValue(friend.friendship.getFriendId());
			}
		}

		String where = whereQuery.build();
		
		Cursor c = contentResolver.query(
				UsersFacade.CONTENT_URI_FRIENDSHIPS,
				new String[]{
					FriendshipsTable.FRIEND_ID, 
					FriendshipsTable.INITIATOR,
					FriendshipsTable.STATUS},
				where, 
				null, 
				null);
		
		// With no cursor or no matching row, no friend is changed.
		if(c == null || !c.moveToFirst()){
			CursorHelper.closeCursor(c);
			return;
		}
		
		do{
			String friendId = c.getString(c.getColumnIndex(FriendshipsTable.FRIEND_ID));
			int status = c.getInt(c.getColumnIndex(FriendshipsTable.STATUS));
			
			boolean initiator = c.getInt(c.getColumnIndex(FriendshipsTable.INITIATOR)) == 1 ? true : false;
			
			Friend friend = friendsMap.get(friendId);
			// Rows whose friend id is not in the map are skipped, and friends with no row keep
			// their values.
			if(friend != null){
				// Stored status 8 becomes 0. Stored status 4 with initiator 0 becomes status 4
				// with initiator true. Anything else is copied as stored, so status 2 with
				// initiator 1 gives status 2 and initiator true.
				if(status == 8){
					friend.friendship.status = 0;
				}
				else if (!initiator && status == 4){
					friend.friendship.status = 4;
					friend.friendship.initiator = true;
				}
				else {
					friend.friendship.initiator = initiator;
					friend.friendship.status = status;
				}
			}
		}while(c.moveToNext());
		
		CursorHelper.closeCursor(c);
	}

	/**
	 * Runs the operation directly on the calling thread rather than through the inherited execute.
	 */
	public int countIncomingRequests(String userId){
		ContentProviderManagerOperation<Integer> operation = new CountIncomingRequestsOperation(this, userId);
		
		operation.execute();
		
		return operation.getResult();
	}
	
	public int countFriends(String userId){
		ContentProviderManagerOperation<Integer> operation = new CountFriendsOperation(this, userId);
		
		operation.execute();
		
		return operation.getResult();
	}
	
	public List<Friend> loadFriends(String userId, int status, boolean sortByName){
		ContentProviderManagerOperation<List<Friend>> operation = new LoadFriendsOperation(this, userId, status, sortByName);
		
		operation.execute();
		
		return operation.getResult();
	}
	
	/**
	 * Deletes every user row and then every friendship row, as two separate calls.
	 */
	public void clearFriends(){
		contentResolver.delete(UsersFacade.CONTENT_URI_USERS, null, null);
		contentResolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, null);
	}
}
