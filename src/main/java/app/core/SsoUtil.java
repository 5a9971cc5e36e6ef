/*
 * Decides from the user session and the device SSO account status whether a login, re-login or
 * re-authentication is needed. It sends an activity to the login screen when the state is not
 * valid. ensureValidLoginState is the entry point: it checks the cases in a fixed order and
 * returns true only when the activity can carry on.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.user.UserHelper;

public class SsoUtil {

    public static boolean needsLogin(Context context) {
        return LoginStatus.get(context).isSsoAccountPresent() && !LoginStatus.get(context).isSsoAccountLoggedIn();
    }

    /**
     * True when a non-SSO user is logged in while the device holds an SSO account that belongs to
     * someone else.
     */
    public static boolean needsReauth(Context context) {
        UserSession session = UserSession.getInstance();
        return (session.isLoggedIn() && !UserSession.getInstance().isSsoUser()) && LoginStatus.get(context).isSsoAccountPresent() && !LoginStatus.get(context).isSsoAccountOfUser(session.userId.get().toString());
    }

    public static boolean needsSsoLogin(Context context) {
        return UserSession.getInstance().isSsoUser() && UserSession.getInstance().isLoggedIn() && !LoginStatus.get(context).isSsoAccountPresent();
    }

    /**
     * Unlike needsSsoLogin, this does not require the session to be logged in.
     */
    public static boolean needsSsoRelogin(Context context) {
        return UserSession.getInstance().isSsoUser() && LoginStatus.get(context).isSsoAccountPresent() && !LoginStatus.get(context).isSsoAccountOfUser(UserSession.getInstance().userId.get().toString());
    }

    public static boolean needsAnyLogin(Context context) {
        return needsSsoRelogin(context) || needsSsoLogin(context) || needsReauth(context);
    }

    static void launchLogin(Activity activity) {
        StartActivity.start(activity, true);
    }

    static void refreshUser(Context context) {
        new UserHelper().logout(context, false);
    }

    public static boolean ensureValidLoginState(Activity activity) {
        boolean userCanSkipLogin = !AppStartConfig.from(activity).isMarketingEnabled();
        // Holds whether the session is logged in; whether it came from SSO is not checked.
        boolean isSso = UserSession.getInstance().isLoggedIn();

        // When marketing is off, any logged-out user goes straight to login, so the later checks
        // see only logged-in users or builds with marketing on.
        if (userCanSkipLogin && !isSso) {
            Logger.d("SsoUtil", "trying to launch login activity!");
            launchLogin(activity);
            return false;
        }

        if (isSso && !LoginStatus.get(activity).isSsoAccountPresent()) {
            // Logged in without a device SSO account: if skipping is allowed the activity
            // proceeds; otherwise the user is logged out and sent to login.
            if (!LoginStatus.get(activity).isSkipAllowed()) {
                refreshUser(activity);
                Logger.d("SsoUtil", "trying to launch login activity!");
                launchLogin(activity);
                return false;
            } else {
                return true;
            }
        }

        if (LoginStatus.get(activity).hasPendingSsoLogin()) {
            ActionHandler.handlePendingSsoLogin(activity);
            return false;
        }

        if (needsReauth(activity)) {
            Logger.d("SsoUtil", "SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
            refreshUser(activity);
            launchLogin(activity);
            return false;
        }

        // user is still logged out but has pressed "Remind me later" in the past
        if (LoginStatus.get(activity).isSsoAccountPresent() && !isSso) {
            Logger.d("SsoUtil", "SsoUiHelper > try to login a user who used 'Remind me later' before");
            launchLogin(activity);
            return false;
        }

        return true;
    }
}
