package app.core;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Runs when a push message was opened: dismisses the message's notification and logs how often
 * the message was opened. Part of the stand-in for the CRM (mobile engage) SDK.
 */
public final class TrackMessageOpenCallback {

    private final Context context;
    private final MessageOpenTracker tracker;

    public TrackMessageOpenCallback(Context context, MessageOpenTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /**
     * A notification id of -1 means the open came from no notification, so none is dismissed.
     */
    public void onMessageOpened(String messageId, int notificationId) {
        if (notificationId != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
        MobileEngageLogger.log(LogCategory.PUSH, "Message " + messageId + " opened " + tracker.getOpenCount(messageId) + " time(s)");
    }
}
