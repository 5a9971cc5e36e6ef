/*
 * Keeps a notification inbox badge count in step across screens and reports bell clicks. A static
 * lastCount and a PublishSubject are shared by all instances. Each helper subscribes in its
 * constructor and forwards every emitted count to setBadgeCount, which writes it to the host
 * config for the current activity and to the React inbox module. observeInbox shows lastCount,
 * then asks NotificationInboxFetcher for inbox status and shows the unread count. A click or
 * resetGlobalBadgeCount marks the inbox seen, zeroes the count and broadcasts 0 to every
 * subscribed helper.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import kotlin.Unit;

import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dradatro.android.content.react.modules.NotificationInboxModule;

import java.util.Arrays;
import java.util.HashMap;

public final class NotificationBadgeHelper implements View.OnClickListener {

    /**
     * Shared by all instances and written by the constructor, updateBadgeCountView and
     * resetGlobalBadgeCount, but never by inbox results.
     */
    private static int lastCount = 0;
    public static final Companion Companion = new Companion();
    private static String logTag = "NotificationBadgeHelper";
    private static String seenPrefKey = "notificationInboxSeen";
    /**
     * A PublishSubject delivers only values emitted after subscription, so a new helper learns the
     * current count from lastCount instead.
     */
    private static final Subject<Integer> lastCountSubject;

    private final Context context;
    private final ActivityProvider activityProvider;
    private final String screenName;
    private final String tag = "NotificationBadgeHelper";
    private final Disposable subscription;
    /**
     * Number of items in the latest inbox result this instance received; it stays 0 until the
     * observeInbox callback runs.
     */
    private int currentCount;

    private static final String mainScreenName = "mainscreen";

    public NotificationBadgeHelper(Context context, String screenName, ActivityProvider activityProvider) {
        this.context = context;
        this.screenName = screenName;
        this.activityProvider = activityProvider;

        // Until dispose is called, every reset broadcast also updates this helper's badge.
        this.subscription = Companion.lastCountObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                this.acceptCount((Integer) value);
            }

            public final void acceptCount(Integer it) {
                setBadgeCount(it.intValue());
            }
        });

        // Overwrites the shared count with 1 if the inbox has never been opened and 0 otherwise,
        // discarding any earlier value.
        lastCount = addUnseenCount(0);

    }

    // The inbox counts as one unseen item until it has been opened once
    private int addUnseenCount(int count) {
        if (!isInboxSeen()) {
            return count + 1;
        }
        return count;
    }

    private boolean isInboxSeen() {
        return getPreferences().getBoolean(seenPrefKey, false);
    }

    private SharedPreferences getPreferences() {
        return ArchiveUtils.getContentPreferences(context);
    }

    /**
     * Both the host config and the canSeeNotificationInbox user ability must be enabled, otherwise
     * setBadgeCount does nothing.
     */
    private boolean canShowInbox() {
        ReactManager reactManager = ReactManager.getInstance();
        boolean hostEnabled = reactManager.getHostConfig().isEnabled();
        boolean featureEnabled = UserAbilities.getInstance().hasAbility("canSeeNotificationInbox");
        return hostEnabled && featureEnabled;
    }

    public final void dispose() {
        subscription.dispose();
    }

    /**
     * Only stores and logs the count; no view or subscriber is touched.
     */
    public final void updateBadgeCountView(int count) {
        lastCount = count;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = String.valueOf(count);
        String msg = String.format("Updated badge count view: %s", Arrays.copyOf(formatArgs, formatArgs.length));
        Logger.logDebug(tag, msg);
    }

    /**
     * Returns this so attach can chain dispose onto it.
     */
    public final NotificationBadgeHelper observeInbox() {

        setBadgeCount(lastCount);

        final class InboxStatusCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object status) {
                this.onInboxStatus((InboxResult) status);
                return Unit.INSTANCE;
            }

            public final void onInboxStatus(InboxResult notificationInboxStatus) {
                // Example: 3 unread before the inbox is first opened shows 4, and after it is
                // opened shows 3. lastCount is not changed here, so click tracking still reports
                // the earlier shared count.
                setBadgeCount(addUnseenCount(notificationInboxStatus.getUnreadCount()));
                currentCount = notificationInboxStatus.getItems().size();
            }

            InboxStatusCallback() {
                // Arity 1, matching Function1.
                super(1);
            }
        }

        NotificationInboxFetcher.INSTANCE.fetchNotificationsGuarded(context, (Function1) new InboxStatusCallback());

        return this;
    }

    public void setBadgeCount(int count) {
        if (!canShowInbox()) {
            return;
        }
        // With no current activity, the host badge update is skipped but the React event below is
        // still sent.
        Activity currentActivity = activityProvider.getCurrentActivity();
        if (currentActivity != null) {
            ReactManager reactManager = ReactManager.getInstance();
            reactManager.getHostConfig().setBadgeCount(currentActivity, count);
        }
        NotificationInboxModule.sendEventNotificationInboxBadgeCountUpdated(count);
    }

    private void trackClick() {
        ReactManager reactManager = ReactManager.getInstance();
        // Total is this instance's last item count and new is the shared lastCount, both sent as
        // strings along with the screen name.
        String totalCount = String.valueOf(currentCount);
        String newCount = String.valueOf(lastCount);
        reactManager.getBundleSource().trackCustomEvent("click.notification_inbox_bell", "dradatro.notification_inbox",
                new HashMap<>(MapUtils.mapOf(KeyValue.of("ui_count_items_total", totalCount),
                        KeyValue.of("ui_count_items_new", newCount), KeyValue.of("ui_screen_name", screenName))));
    }

    @Override
    public void onClick(View view) {
        trackClick();
        Context context = view.getContext();
        // Passing false labels this as a local reset in the log and in the fetcher call.
        Companion.resetGlobalBadgeCount(context, false);
    }

    public static final void attach(Activity activity, String screenName) {
        Companion.attach(activity, screenName);
    }

    public static final void resetGlobalBadgeCount(Context context, boolean isGlobal) {
        Companion.resetGlobalBadgeCount(context, isGlobal);
    }

    static {
        logTag = "NotificationBadgeHelper";
        seenPrefKey = "notificationInboxSeen";
        lastCountSubject = PublishSubject.create();

    }

    public static final class Companion {

        private Companion() {}

        public final String getLogTag() {
            return logTag;
        }

        public final String getSeenPrefKey() {
            return seenPrefKey;
        }

        public final Observable<Integer> lastCountObservable() {
            return lastCountSubject.hide();
        }

        public final void resetGlobalBadgeCount(Context context, boolean isGlobal) {
            Logger.logInfo(getLogTag(), "resetGlobalBadgeCount reset " + (isGlobal ? "global" : "local") + " count");
            // Once the seen flag is set, addUnseenCount adds nothing, so the extra one for an
            // unopened inbox does not come back.
            ArchiveUtils.getContentPreferences(context).edit().putBoolean(getSeenPrefKey(), true).apply();

            lastCount = 0;
            // Every subscribed helper receives 0 before the fetcher reset runs.
            lastCountSubject.onNext(lastCount);
            NotificationInboxFetcher.INSTANCE.resetBadgeCount(context, isGlobal);
        }

        public final void attach(Activity activity, String screenName) {
            // The subscription is disposed as soon as observeInbox starts the fetch, so this
            // helper ignores later broadcasts; its inbox callback, if it runs, still sets the
            // badge through it.
            new NotificationBadgeHelper(activity, screenName, new ActivityHolder(activity)).observeInbox().dispose();
        }
    }
}
