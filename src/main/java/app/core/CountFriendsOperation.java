/*
 * Counts one user's friendships whose status column equals 2, using a single-row count query over
 * the friendships content URI. The caller reads the number through getResult after execute has
 * run.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.facade.UsersFacade;

/*package*/ class CountFriendsOperation extends BaseContentProviderManager.ContentProviderManagerOperation<Integer>
{
	final FriendsContentManager manager;
	final String userId;
	
	CountFriendsOperation(FriendsContentManager manager, String userId){
		manager.super();
		this.manager = manager;
		this.userId = userId;
	}
	
	@Override
	public void execute() {
		// The user id is bound as a selection argument, while the status value is concatenated
		// into the SQL text.
		Cursor c = manager.contentResolver.query(
				UsersFacade.CONTENT_URI_FRIENDSHIPS, 
				new String[]{"count(*) AS count"}, 
				FriendshipsTable.STATUS + "=" + 2 +
					" AND " + FriendshipsTable.USER_ID + "=?",	
				new String[]{userId}, 
				null);
				
		int result = 0;
		
		if(c.moveToFirst()){
			result = c.getInt(c.getColumnIndex("count"));
		}
		
		CursorHelper.closeCursor(c);
		
		setResult(result);
	}
}
