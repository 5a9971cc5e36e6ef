package app.core;

import java.util.List;

/**
 * What the notification inbox holds: its notifications and how many of them are unread (the
 * badge count).
 */
public class InboxResult {

    private final List<? extends NotificationData> notifications;
    private final int badgeCount;

    public InboxResult(List<? extends NotificationData> notifications, int badgeCount) {
        this.notifications = notifications;
        this.badgeCount = badgeCount;
    }

    public List<? extends NotificationData> getNotifications() {
        return notifications;
    }

    /** Same list as getNotifications. */
    public List<? extends NotificationData> getItems() {
        return notifications;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** Same number as getBadgeCount. */
    public int getUnreadCount() {
        return badgeCount;
    }

    /** Same number as getBadgeCount. */
    public int getCount() {
        return badgeCount;
    }

    @Override
    public String toString() {
        return "InboxResult [notifications=" + notifications + ", badgeCount=" + badgeCount + "]";
    }
}
