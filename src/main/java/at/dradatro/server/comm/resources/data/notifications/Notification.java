/*
 * Holds one message the backend sends as seven plain strings, with no checks or defaults, so any
 * field not sent stays null. Setters store what they are given as is: no trimming, no URL parsing,
 * no check that the type fits the other fields. MeResponse carries a list of these as
 * notifications, so a single answer with the user's data can bring several messages at once.
 */
package at.dradatro.server.comm.resources.data.notifications;

/**
 * A message the backend asks the app to show: title and text, or an HTML page (type "text/html")
 * at notificationUrl; with an image and an action link.
 */
public class Notification {
    private String notificationType;
    private String notificationTitle;
    private String notificationText;
    private String notificationUrl;
    private String notificationImageUrl;
    private String actionLinkName;
    private String actionLink;

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }

    public String getActionLinkName() {
        return actionLinkName;
    }

    public void setActionLinkName(String actionLinkName) {
        this.actionLinkName = actionLinkName;
    }

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    @Override
    public String toString() {
        // Prints all seven fields, URLs included, so the full text of a long message or page
        // address appears in logs.
        return "Notification [notificationType=" + notificationType + ", notificationTitle=" + notificationTitle + ", notificationText=" + notificationText + ", notificationUrl=" + notificationUrl + ", notificationImageUrl=" + notificationImageUrl + ", actionLinkName=" + actionLinkName + ", actionLink=" + actionLink + "]";
    }
}
