/*
 * Builds the argument bundle that carries a FriendsConfiguration under the key "friendsConfig".
 * That bundle is used to start the sync service and the overview activity. broadcastFriendsLoaded
 * counts friends and incoming requests for a user and posts them as a sticky EventBus event.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;

import org.greenrobot.eventbus.EventBus;

public final class FriendsNavigator {
	@SuppressWarnings("WeakerAccess")
	public static final FriendsNavigator instance = new FriendsNavigator();

	private FriendsNavigator() {
	}

	public static final void startSyncService(Context context) {
		Intent intent = new Intent(context, SyncUserIntentService.class);
		// Mask 7 sets all three bits, giving a null highlight id, source "friends" and no sync on
		// show.
		Bundle extras = createArguments$default(null, null, false, 7, null);
		intent.putExtras(extras);
		context.startService(intent);
	}

	public static final void openFriendsActivity(Context context) {
		Intent intent = new Intent(context, FriendsOverviewActivity.class);
		Bundle extras = createArguments$default(null, null, false, 7, null);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	// Each set bit in mask replaces the matching argument with its default value.
	public static Bundle createArguments$default(String userIdToHighlight, String source, boolean syncFriendsWhenShown, int mask, Object marker) {

		if ((mask & 1) != 0) {
			userIdToHighlight = null;
		}
		if ((mask & 2) != 0) {
			source = "friends";
		}
		if ((mask & 4) != 0) {
			syncFriendsWhenShown = false;
		}

		return createArguments(userIdToHighlight, source, syncFriendsWhenShown);
	}

	/**
	 * The cast means FriendsConfiguration must implement Parcelable, or this throws
	 * ClassCastException.
	 */
	public static final Bundle createArguments(String userIdToHighlight, String source, boolean syncFriendsWhenShown) {
		Bundle result;
		(result = new Bundle()).putParcelable("friendsConfig", (Parcelable) createConfiguration(userIdToHighlight, source, syncFriendsWhenShown));

		return result;
	}

	public static final FriendsConfiguration createConfiguration(String userIdToHighlight, String source, boolean syncFriendsWhenShown) {
		FriendsConfiguration configuration = new FriendsConfiguration();
		// The page size is fixed at 100, the same value the suggestions presenter uses for its
		// searches.
		configuration.syncPageSize = 100;
		configuration.userIdToHighlight = userIdToHighlight;
		configuration.source = source;
		configuration.syncFriendsWhenShown = syncFriendsWhenShown;
		return configuration;
	}

	public static final void broadcastFriendsLoaded(Context context, String userId, boolean success) {
		FriendsLoadedEvent event = new FriendsLoadedEvent();
		event.friendsCount = FriendsContentManager.getInstance(context).countFriends(userId);
		event.openRequestsCount = FriendsContentManager.getInstance(context).countIncomingRequests(userId);
		event.success = success;
		// Sticky posting keeps the latest event, so subscribers that register later still receive
		// it.
		EventBus.getDefault().postSticky(event);

	}
}
