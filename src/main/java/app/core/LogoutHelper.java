package app.core;

/**
 * What a logout leaves behind of the user's app session: the purchase flow's screen context, the
 * one-time logout suppression and the user's subscription are dropped, so that the next user
 * starts without them.
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void clearState() {
        AppSession session = AppSession.getInstance();
        session.clear();
        session.getScreenSnapshot().trigger.clear();
        session.getState().logoutSuppressed.clear();
        session.subscriptionData.clear();
    }
}
