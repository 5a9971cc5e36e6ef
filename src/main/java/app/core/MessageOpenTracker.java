package app.core;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the opens of each push message, by message id. Part of the stand-in for the CRM (mobile
 * engage) SDK; PushManager.trackMessageOpen reports the opens to the CRM.
 */
public final class MessageOpenTracker {

    private final Map<String, Integer> opens = new LinkedHashMap<>();

    MessageOpenTracker() {
    }

    /**
     * Counts one open of the message that the intent (from a notification of MobileEngageHandler)
     * carries. An intent without a message counts nothing.
     */
    public static void track(Intent intent, MessagingCore core) {
        String messageId = MobileEngageHandler.getMessageId(intent);
        if (messageId == null) {
            MobileEngageLogger.log(LogCategory.PUSH, "Open without a message, not tracked");
            return;
        }
        core.getTracker().countOpen(messageId);
    }

    synchronized void countOpen(String messageId) {
        Integer count = opens.get(messageId);
        opens.put(messageId, count == null ? 1 : count + 1);
    }

    /**
     * 0 for a message never opened.
     */
    public synchronized int getOpenCount(String messageId) {
        Integer count = opens.get(messageId);
        return count == null ? 0 : count;
    }
}
