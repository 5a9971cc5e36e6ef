/*
 * Opens a leaderboard entry's profile page in an in-app web view. It first tracks the visit and
 * then launches an Intent built from the entry's name, the profile URL and the user's access
 * token.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProfileOpener {

    public static void showProfile(Context context, LeaderboardEntry item, String prefix) {
        // Returns without tracking or launching when the context or entry is null or the profile
        // URL is null or empty.
        if (context == null || item == null || TextUtils.isEmpty(item.getProfileUrl())) {
            return;
        }

        Map<String, String> extraData = new HashMap<String, String>();
        extraData.put("ui_type", prefix);
        TrackingProvider.getInstance().getTracker().trackEvent(context, "visit.profile_social", "social_leaderboard", extraData);

        Uri temp = Uri.parse(item.getProfileUrl());
        // Appends in_app=true and back_to_profile=false to any query string the profile URL
        // already has.
        temp = temp.buildUpon().appendQueryParameter("in_app", "true").appendQueryParameter("back_to_profile", "false").build();
        String url = temp.toString();
        Intent i = new ProfileIntentBuilder.Builder(context)
                .setFullName(item.getFullName())
                .setUrl(url)
                .setSession(UserSession.getInstance().getAccessToken(context))
                .setShowCloseButton(true)
                .build();

        context.startActivity(i);
    }

}
