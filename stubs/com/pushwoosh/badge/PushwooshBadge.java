// Stand-in for the Pushwoosh SDK': the app icon's badge number, kept here.
package com.pushwoosh.badge;

public class PushwooshBadge {
    private static int badgeNumber;

    private PushwooshBadge() {
    }

    public static synchronized void setBadgeNumber(int number) {
        badgeNumber = Math.max(0, number);
    }

    public static synchronized int getBadgeNumber() {
        return badgeNumber;
    }

    public static synchronized void addBadgeNumber(int delta) {
        setBadgeNumber(badgeNumber + delta);
    }
}
