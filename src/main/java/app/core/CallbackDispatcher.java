package app.core;

import android.content.Intent;

/**
 * Hands the message that an open intent (from a notification of MobileEngageHandler) carries to
 * its open callback. Part of the stand-in for the CRM (mobile engage) SDK.
 */
public final class CallbackDispatcher {

    private CallbackDispatcher() {
    }

    /**
     * An intent without a message reaches no callback.
     */
    public static void dispatch(Intent intent, TrackMessageOpenCallback callback) {
        String messageId = MobileEngageHandler.getMessageId(intent);
        if (messageId == null) {
            return;
        }
        callback.onMessageOpened(messageId, MobileEngageHandler.getNotificationId(intent));
    }
}
