package app.core;

import android.app.Activity;

/**
 * Asks the user to sign in again (the start screen was opened with the "relogin" extra, e.g. when
 * the account's credentials changed): the user's data is cleared and the start screen opens,
 * where the user signs in.
 */
public final class ReloginHelper {

    private ReloginHelper() {
    }

    public static void start(Activity activity) {
        MeUtils.logout(activity);
    }
}
