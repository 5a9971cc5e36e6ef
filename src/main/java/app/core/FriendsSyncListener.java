/*
 * Lets a friends sync be cancelled, report progress and state, and deliver loaded friends or
 * failure.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

public interface FriendsSyncListener
{
	boolean isCancelled();
	
	void setProgress(int value);
	
	boolean isComplete();
	
	boolean isRunning();
	
	public interface FriendsSyncCallback
	{
		void onFriendsLoaded(List<Friend> friends);
		
		void onFailed();
	}
}
