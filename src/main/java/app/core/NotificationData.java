/*
 * Holds one inbox message as it was received. Every value is fixed once the object is built, and
 * each has its own getter with no checks on any of them.
 */
package app.core;

import org.json.JSONObject;

/**
 * One message of the notification inbox, as the push service delivers it.
 */
public class NotificationData {
    private final String id;
    private final String sid;
    private final String title;
    private final String body;
    private final int expirationTime;
    private final long receivedAt;
    /**
     * Kept as the same object that was passed in. The getter hands it out uncopied, so changes
     * made through it show in this message.
     */
    private final JSONObject rootParams;

    public NotificationData(String id, String sid, String title, String body, int expirationTime, long receivedAt, JSONObject rootParams) {
        this.id = id;
        this.sid = sid;
        this.title = title;
        this.body = body;
        this.expirationTime = expirationTime;
        this.receivedAt = receivedAt;
        this.rootParams = rootParams;
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public JSONObject getRootParams() {
        return rootParams;
    }
}
