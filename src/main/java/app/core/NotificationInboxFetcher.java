/*
 * Keeps one process-wide cached inbox result and a timestamp of the last fetch attempt. Callers
 * use fetchNotificationsGuarded to return the cache inside the time window, or fetchNotifications
 * to go to the session. A fetch is refused without a callback when there is no connection, the
 * host config disables the inbox or the user lacks the ability. resetBadgeCount zeroes the cached
 * badge, and unsubscribes the session when asked to.
 */
package app.core;

import android.content.Context;

import app.core.PushNotifierImpl.PushCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fetches the Zenvoto notification inbox and caches the last result.
 */
public final class NotificationInboxFetcher {

    private static String TAG = "ZenvotoHelper";

    /**
     * Cache window in milliseconds (60000, one minute) measured from lastFetchTime.
     */
    private static int cacheTtlMillis = 60000;

    /**
     * Starts at 0, so the first guarded call always finds the cache expired.
     */
    private static long lastFetchTime;

    private static InboxResult cachedNotifications = new InboxResult(CollectionUtils.emptyList(), 0);

    public static final NotificationInboxFetcher INSTANCE = new NotificationInboxFetcher();

    private NotificationInboxFetcher() {
    }

    private final boolean isCacheExpired() {
        // Uses >=, so the boundary counts as expired. With a fetch at 1000, calls up to 60999 get
        // the cache and a call at 61000 fetches again.
        return System.currentTimeMillis() >= lastFetchTime + cacheTtlMillis;
    }

    public final void fetchNotificationsGuarded(Context context,
                                                Function1<? super InboxResult, Unit> onSuccessCallback) {
        if (!isCacheExpired()) {
            Logger.d(TAG, "fetchNotificationsGuarded guard, fetch denied");
            onSuccessCallback.invoke(cachedNotifications);
            return;
        }
        Logger.d(TAG, "fetchNotificationsGuarded guard, fetch granted");
        fetchNotifications(context, onSuccessCallback);
    }

    public final void fetchNotifications(Context context,
                                         Function1<? super InboxResult, Unit> onSuccessCallback) {
        // Each refusal below only logs. The callback is never invoked, so a caller waiting on it
        // gets nothing.
        if (!ConnectivityHelper.isConnected(context)) {
            Logger.d(TAG, "fetchNotifications no-connection, fetch denied");
            return;
        }
        ReactManager reactManager = ReactManager.getInstance();
        if (!reactManager.getHostConfig().shouldShowNotificationInbox()) {
            Logger.d(TAG, "fetchNotifications ContentConfig.shouldShowNotificationInbox false");
            return;
        }
        if (!UserAbilities.getInstance().hasAbility("canSeeNotificationInbox")) {
            Logger.d(TAG, "fetchNotifications no-ability, fetch denied");
            return;
        }
        // Set before the session check and before the result arrives. A missing session or a
        // failed request still starts a new one-minute window of cached answers.
        lastFetchTime = System.currentTimeMillis();
        PushNotifier session = CrmManager.INSTANCE.getSession();
        if (session == null) {
            // Without a session, the callback receives the current cache instead of fresh data.
            onSuccessCallback.invoke(cachedNotifications);
            return;
        }
        Logger.d(TAG, "Zenvoto Request: fetchNotifications");
        session.subscribe(new PushCallback() {
            @Override
            public void notifySuccess(InboxResult inboxResult) {
                // A null result leaves the cache as it was and does not invoke the callback.
                if (inboxResult == null) {
                    return;
                }
                Logger.d(TAG, "fetchNotifications fetched " + inboxResult.getBadgeCount());
                cachedNotifications = inboxResult;
                onSuccessCallback.invoke(inboxResult);
            }

            @Override
            public void notifyError(Exception e) {
                // The exception message replaces the default text when present. The callback is
                // not invoked on error.
                String tag = TAG;
                String message = "fetchNotifications onError, fetch failed";
                if (e != null) {
                    String text = e.getMessage();
                    if (text != null) {
                        message = text;
                    }
                }
                Logger.e(tag, message);
            }
        });
    }

    public final void resetBadgeCount(Context context, boolean clearNotifications) {
        if (!ConnectivityHelper.isConnected(context)) {
            Logger.d(TAG, "resetBadgeCount no-network, reset denied");
            return;
        }
        ReactManager reactManager = ReactManager.getInstance();
        if (!reactManager.getHostConfig().shouldShowNotificationInbox()) {
            Logger.d(TAG, "fetchNotifications ContentConfig.shouldShowNotificationInbox false");
            return;
        }
        // Only unsubscribes when asked. The ability check that fetchNotifications does is not done
        // here.
        if (clearNotifications) {
            Logger.d(TAG, "Zenvoto Request: resetBadgeCount");
            PushNotifier session = CrmManager.INSTANCE.getSession();
            if (session != null) {
                session.unsubscribe();
            }
        }
        // The cached list is kept and only the badge count drops to 0, so later guarded calls
        // report zero unread.
        cachedNotifications = new InboxResult(cachedNotifications.getNotifications(), 0);
    }
}
