package app.core;

import android.app.Notification;
import android.support.annotation.StringRes;

/**
 * NotificationController calls prepare, then getTypeId, isBackgroundSyncVisible and isActivated,
 * then shouldNotify, and only then buildNotification and getNotificationId. It catches any
 * exception one of these throws.
 */
public interface NotificationProvider {

    /**
     * The ID under which the notification is posted
     */
    int getNotificationId();


    /**
     * Does everything this type of notification requires before the visibility checks and
     * {@link #buildNotification()} run.
     */
    void prepare();


    /**
     * Type used to check whether this notification is enabled for the current user.
     */
    short getTypeId();


    /**
     * determines if the give provider is visible for background sync.
     */
    boolean isBackgroundSyncVisible();


    /**
     * determines if this particular provider type is activated on this device
     */
    boolean isActivated();

    /**
     * An identifiable name of this provider
     */
    String getName();


    /**
     * Title string resource of this notification
     */
    @StringRes
    int getTitleRes();

    /**
     * This method is called after prepare and the visibility checks and determines if a prepared
     * NotificationProvider should be shown within this particular run or not.
     *
     * @return true if the notification should show false otherwise
     */
    boolean shouldNotify();

    /**
     * This method builds the notification that will finally be send to the {@link
     * android.app.NotificationManager}
     * Therefore only returning a notification in this method will lead to a notification showing.
     *
     * @return notification built by the implementation
     */
    Notification buildNotification();
}
