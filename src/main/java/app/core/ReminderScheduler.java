package app.core;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * The reminders and notifications the app shows the user (goal, weekly summary, sleep, sync).
 */
public final class ReminderScheduler {

    private ReminderScheduler() {
    }

    /** Takes every notification of the app away, e.g. when the user logs out. */
    public static void cancelAll(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
