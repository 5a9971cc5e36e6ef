package com.dradatro.android.friends.model.events;

/**
 * Posted (sticky) after the friends were synced: how many friends and open friend requests the
 * user has, and whether the sync succeeded.
 */
public class FriendsLoadedEvent {

	public int friendsCount;

	public int openRequestsCount;

	public boolean success;
}
