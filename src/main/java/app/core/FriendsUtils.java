/*
 * Static helpers for the friend screens: they reset stored friends and sync times, find the
 * highlighted row, compute a scroll offset that centers a row, and open a user's profile with
 * tracking.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dradatro.android.friends.model.data.FriendsUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsUtils {
	public static void resetFriendsState(Context context) {
		FriendsContentManager.getInstance(context).clearFriends();
		// Both sync timestamps are set to 0 after the stored friends are cleared.
		FriendsSyncPrefs.getInstance(context).setUpdatedAt(0);
		FriendsSyncPrefs.getInstance(context).setNextFullSync(0);
	}

	/**
	 * Returns the index of the first row that is Selectable and highlighted. An empty list or no
	 * match gives -1.
	 */
	public static int findFacebookHeaderPosition(List<FriendListRow> items) {
		for(int i = 0; i < items.size(); i++) {
			if(items.get(i) instanceof Selectable && ((Selectable) items.get(i)).isHighlighted()) {
				return i;
			}
		}
		return -1;
	}

	public static int calculateScrollOffset(Activity activity, float recyclerViewHeight) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);
		// Half the list height minus 56 dp. Example: height 800 px at density 3 gives 400 − 168 =
		// 232 px, which can go negative for short lists.
		return (int) (recyclerViewHeight / 2 - itemHeight);
	}

	public static void openProfile(Context context, FriendsUser friend, String source) {
		// Returns silently without tracking when there is no context, no user or an empty profile
		// URL.
		if(context == null || friend == null || TextUtils.isEmpty(friend.profileUrl)) {
			return;
		}
		final Map<String, String> properties = new HashMap<String, String>();
		properties.put("ui_type", source);
		TrackingProvider.getInstance().getTracker().trackEvent(context, "visit.profile_social", "social_friend_mgmt", properties);
		// Adds in_app=true and back_to_profile=false to the profile URL before it goes to the
		// profile screen.
		final String profileUrl = Uri.parse(friend.profileUrl).buildUpon().appendQueryParameter("in_app", "true").appendQueryParameter("back_to_profile", "false").build().toString();
		context.startActivity(new ProfileIntentBuilder.Builder(context).setName(friend.getName()).setUrl(profileUrl).setAppConfig(ReactManager.getInstance().getHostConfig().getAppConfig()).setInApp(true).build());
	}
}
