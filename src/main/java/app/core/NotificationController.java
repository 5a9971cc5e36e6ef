/*
 * Decides which of a fixed set of notification providers should post, and posts them. The
 * constructor sets two gates: whether background-sync notifications are allowed, and whether the
 * user counts as a wearable user. It then resets notification preferences and registers the
 * providers. For each provider shown, prepare runs first, then the visibility, sync and activation
 * checks. Only when all three pass is shouldNotify asked and the built notification posted.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import app.core.DeviceConstants.DeviceCategory;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;

public class NotificationController {
    final Context context;
    final ArrayList<NotificationProvider> notifiers = new ArrayList<>();
    final NotificationManager notificationManager;


    // forced to true by the corresponding user setting
    boolean showForBackgroundSync;

    // true for users with a master wearable on a supported device
    boolean visibleForWearable;

    public NotificationController(Context context, boolean showForBackgroundSync) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        this.showForBackgroundSync = showForBackgroundSync;
        // The service setting can only switch the flag on; when the setting is false, the
        // constructor argument stands.
        if (ServiceHolder.getService().showNotificationsOnForegroundSync.get()) {
            this.showForBackgroundSync = true;
        }

        final DeviceRow wearable =
                DeviceManager.getInstance(context).getFirstByCategory(DeviceCategory.WEARABLE);
        // Requires that a first wearable exists, that it is master and that the phone has
        // Bluetooth LE; otherwise isVisibleFor uses the fallback flag.
        this.visibleForWearable = wearable != null && wearable.isMaster() &&
                MeUtils.hasBluetoothLe(context);

        MeUtils.resetNotificationPreferences(context);
        registerNotifiers();
    }

    public static void log(NotificationProvider notificationProvider, String message) {
    }

    public void showAll() {
        for (NotificationProvider p : notifiers) {
            showNotifier(p);
        }
    }

    /**
     * Shows at most the first provider whose class equals the type exactly. Subclasses do not
     * match, and a type with no registered provider shows nothing.
     */
    public void showByType(Class<? extends NotificationProvider> type) {
        for (NotificationProvider np : notifiers) {
            if (np.getClass().equals(type)) {
                showNotifier(np);
                return;
            }
        }
    }

    private void registerNotifiers() {
        // The order of these calls is the order in which showAll runs the providers.
        notifiers.add(new DailyGoalNotification(context));
        notifiers.add(new StepGoalProgressNotification(context));
        notifiers.add(new WeeklySummaryNotification(context));
        notifiers.add(new ThirdDayNotificationHandler(context));
        notifiers.add(new BatteryLowNotification(context));
        notifiers.add(new NoSyncNotification(context));
        notifiers.add(new SleepNotification(context));
        notifiers.add(new StreakNotification(context));
        notifiers.add(new LowPowerModeNotification(context));
        notifiers.add(new SleepLogNotification(context));
    }

    /**
     * generically handles visibility concerns and opens the gates for notifiers to build their
     * notification
     */
    private void showNotifier(NotificationProvider notifier) {
        // Any exception from a provider is caught and logged, so one failing provider does not
        // stop showAll from reaching the rest.
        try {
            notifier.prepare();
            boolean visible = isVisibleFor(notifier);
            log(notifier, "visible for " + (visibleForWearable ? "Wearable" : "Fallback users") + ": " + visible);

            boolean showForSync = shouldShowForSync(notifier);
            log(notifier, "show for " + (showForBackgroundSync ? "BackgroundSync" : "ForegroundSync") + ": " + showForSync);

            boolean isActivated = notifier.isActivated();
            log(notifier, "is activated: " + isActivated);


            // shouldNotify is called only after all three gates pass.
            if (visible && showForSync && isActivated) {
                boolean shouldNotify = notifier.shouldNotify();
                if (shouldNotify) {
                    postNotification(notifier);
                }
            }
        } catch (Exception e) {
            log(notifier, "exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * builds and posts a notification
     */
    private void postNotification(NotificationProvider notifier) {
        Notification notification = notifier.buildNotification();
        // A null notification posts nothing; a posted one replaces any earlier notification with
        // the same id.
        if (notification != null) {
            notificationManager.notify(notifier.getNotificationId(), notification);
        }
    }

    /**
     * determines if the given {@link NotificationProvider} should de shown based on if it should be
     * at background sync or not.
     */
    private boolean shouldShowForSync(NotificationProvider np) {
        // Providers not marked for background sync always pass; the others pass only when
        // showForBackgroundSync is set.
        if (np.isBackgroundSyncVisible()) {
            return showForBackgroundSync;
        } else {
            return true;
        }
    }

    /**
     * Determine if the user wants that notification at this point of time
     */
    private boolean isVisibleFor(NotificationProvider np) {
        final short type = np.getTypeId();
        if (visibleForWearable) {
            // Which flag of the provider's type id is tested depends on whether the user counts as
            // a wearable user.
            return NotificationTimes.isFlagOneSet(type);
        } else {
            return NotificationTimes.isFlagTwoSet(type);
        }
    }
}
