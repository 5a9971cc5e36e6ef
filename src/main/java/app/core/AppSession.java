package app.core;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

/**
 * What the app keeps about the current purchase flow: the screen context it was opened from, the
 * snapshot of a purchase being verified, the user's gold subscription, and whether the logout
 * that normally follows the gold screen is to be skipped once.
 */
public class AppSession {

    private static AppSession instance;

    /** Flags of the running app session. */
    public static class State {

        /** Set when the gold screen is left for a step that must not log the user out. */
        public final Preference2<Boolean> logoutSuppressed = new Preference2<>(Boolean.class, "AppSessionLogoutSuppressed", false);
    }

    /** The user's current subscription, as the backend last reported it; null when none. */
    public final Preference2<SubscriptionData> subscriptionData = new Preference2<>(SubscriptionData.class, "AppSessionSubscriptionData", null);

    private final State state = new State();
    private final ScreenSnapshot screenSnapshot = new ScreenSnapshot();
    private final PurchasedGoldSnapshot purchaseSnapshot = new PurchasedGoldSnapshot();

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    protected AppSession() {
    }

    public State getState() {
        return state;
    }

    public ScreenSnapshot getScreenSnapshot() {
        return screenSnapshot;
    }

    public PurchasedGoldSnapshot getPurchaseSnapshot() {
        return purchaseSnapshot;
    }

    /**
     * The gold screen closed: the pages and screens it was opened from no longer apply. The
     * trigger stays, as the logout that may follow reports it.
     */
    public void clear() {
        screenSnapshot.pageCount.clear();
        screenSnapshot.previousScreen.clear();
        screenSnapshot.callingScreen.clear();
        screenSnapshot.triggerScreen.clear();
    }
}
