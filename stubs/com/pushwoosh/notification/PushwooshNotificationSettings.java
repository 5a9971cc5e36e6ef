// Stand-in for the Pushwoosh SDK': how push notifications are shown.
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {
    private static boolean multiNotificationMode;

    private PushwooshNotificationSettings() {
    }

    /** True shows each message as its own notification; false replaces the last one. */
    public static synchronized void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }

    public static synchronized boolean isMultiNotificationMode() {
        return multiNotificationMode;
    }
}
