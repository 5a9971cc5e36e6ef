/*
 * Runs in the background to copy the user's friendships from the server into local storage, then
 * broadcasts whether that worked. onHandleIntent reads the configuration from the intent and sets
 * up the page, then syncFriendships picks a full or incremental fetch from the stored sync prefs.
 * Each page goes through storeFriendships and back into the prefs, and the method calls itself
 * while the server reports more data. Every outcome that reaches the request ends in
 * markSyncFinished.
 */
package com.dradatro.android.friends.model.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.data.friendship.FriendshipFilter;
import com.dradatro.android.network.social.data.friendship.FriendshipPage;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import app.core.FriendsContentManager;
import app.core.FriendsNavigator;
import app.core.FriendsResponseMapper;
import app.core.FriendsSyncPrefs;
import app.core.FriendshipEndpoint;
import app.core.UserSession;

import retrofit2.Response;

public class SyncUserIntentService extends IntentService {

	private FriendsConfiguration configuration;

	private FriendshipPage page;

	public SyncUserIntentService() {
		super("SyncIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent == null) {
			Log.w("SyncUserIntentService", "intent null");
			return;
		}

		// Without a "friendsConfig" extra the service logs and returns, so no result is broadcast.
		this.configuration = intent.getParcelableExtra("friendsConfig");

		if (configuration == null) {
			Log.w("SyncUserIntentService", "Not configuration provided");
			return;
		}

		// The page object is shared by every recursive syncFriendships call in this run. Its size
		// is set only when the configured value is positive, otherwise FriendshipPage's own
		// default applies.
		page = new FriendshipPage();
		if (configuration.syncPageSize > 0) {
			page.setSize(configuration.syncPageSize);
		}

		syncFriendships();
	}


	private void syncFriendships() {

		try {

			long updatedSince;
			boolean fullSync = false;

			// Incremental sync happens while the stored full-sync deadline is still ahead of now.
			// Otherwise local friends are cleared and everything is fetched from time 0; a
			// deadline of 0 always forces the full path.
			if (FriendsSyncPrefs.getInstance(getApplicationContext()).getNextFullSync() > System.currentTimeMillis()) {
				updatedSince = FriendsSyncPrefs.getInstance(getApplicationContext()).getUpdatedAt();
			} else {
				fullSync = true;
				updatedSince = 0;
				FriendsContentManager.getInstance(getApplicationContext()).clearFriends();
			}

			FriendshipFilter filter = new FriendshipFilter();
			filter.setUpdatedSince(updatedSince);

			// execute() makes the request synchronously, which is acceptable because
			// onHandleIntent runs on the service's worker thread.
			final Response<FriendshipStructure> response = FriendshipEndpoint.getInstance().
					getFriendshipsV1(UserSession.getInstance().userId.get().toString(),
							filter.toMap(), this.page.toMap(), null).execute();

			if (response.isSuccessful()) {
				final FriendshipStructure friendships = response.body();
				storeFriendships(friendships);

				if (fullSync) {
					// The next full sync is scheduled 604800000 ms ahead, which is seven days.
					// This is set before the recursive call below, so that call takes the
					// incremental branch and does not clear the friends just stored.
					FriendsSyncPrefs.getInstance(getApplicationContext()).setNextFullSync(System.currentTimeMillis() + 604800000L);
				}

				filter.setUpdatedSince(friendships.getMeta().lastUpdatedAt);

				// The next call builds its own filter from the updatedAt saved by
				// storeFriendships, so paging continues from the last stored timestamp.
				if (friendships.getMeta().moreDataAvailable) {
					syncFriendships();
				} else {
					markSyncFinished(true);
				}
			} else {
				Log.e("SyncUserIntentService", "ERROR receiving data");
				markSyncFinished(false);
			}

		} catch (Exception e) {
			Log.e("SyncUserIntentService", "ERROR receiving data", e);
			markSyncFinished(false);
		}
	}

	private void markSyncFinished(boolean success) {
		FriendsNavigator.broadcastFriendsLoaded(getApplicationContext(), UserSession.getInstance().userId.get().toString(), success);
	}

	/**
	 * Splits the mapped friends into those whose status is deleted or declined and all others, so
	 * replaceFriends gets both the rows to keep and the rows to remove in one call.
	 */
	private void storeFriendships(FriendshipStructure friendships) {

		final List<Friend> friends = new ArrayList<>();
		final List<Friend> friendsToDelete = new ArrayList<>();

		for (Friend friend : FriendsResponseMapper.friendshipsToFriends(friendships, UserSession.getInstance().userId.get().toString())) {
			if (friend.friendship.status == Friendship.STATUS_DELETED || friend.friendship.status == Friendship.STATUS_DECLINED) {
				friendsToDelete.add(friend);
			} else {
				friends.add(friend);
			}
		}

		FriendsContentManager.getInstance(SyncUserIntentService.this).replaceFriends(friends, friendsToDelete);

		// The stored timestamp changes only when the server sends one; a null value keeps the
		// previous updatedAt for the next incremental sync.
		if (friendships.getMeta().lastUpdatedAt != null) {
			FriendsSyncPrefs.getInstance(getApplicationContext()).setUpdatedAt(friendships.getMeta().lastUpdatedAt);
		}
	}
}
