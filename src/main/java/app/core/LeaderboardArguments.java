/*
 * Packs the user id, avatar URL, page list, selected page index, optional login intent and
 * settings controller into one Bundle. The public keys below let the code reading the bundle look
 * each value up by the same constants.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.ArrayList;

public class LeaderboardArguments {

    public static Bundle createArguments(long userId,
                                         String userAvatarUrl,
                                         ArrayList<LeaderboardPageType> pages,
                                         int selectedPageIndex,
                                         Intent loginIntent,
                                         SettingsController settingsController) {
        final Bundle arguments = new Bundle();
        // The id is stored as a string, so readers must use getString and parse it; for example,
        // 42L becomes "42".
        arguments.putString(BUNDLE_USER_INFO_USER_ID_KEY, String.valueOf(userId));
        arguments.putString(BUNDLE_USER_INFO_USER_AVATAR_URL_KEY, userAvatarUrl);
        arguments.putParcelableArrayList(BUNDLE_PAGES_KEY, pages);
        arguments.putInt(BUNDLE_CURRENT_PAGE_KEY, selectedPageIndex);

        // The login intent is left out when null, and its key is a literal rather than one of the
        // constants below.
        if (loginIntent != null) {
            arguments.putParcelable("loginIntent", loginIntent);
        }
        // The controller goes in as a Serializable, which SettingsController extends.
        arguments.putSerializable(BUNDLE_SETTINGS_CONTROLLER, settingsController);

        return arguments;
    }

    //region Bundle arguments keys
    public static final String
            BUNDLE_USER_INFO_USER_ID_KEY = "userId",
            BUNDLE_USER_INFO_USER_AVATAR_URL_KEY = "userAvatarUrl",
            BUNDLE_PAGES_KEY = "pages",
            BUNDLE_CURRENT_PAGE_KEY = "currentPage",
            BUNDLE_SETTINGS_CONTROLLER = "settingsController";

}
