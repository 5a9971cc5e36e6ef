package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The CRM (mobile engage) SDK's notification inbox. Part of the stand-in for that SDK, a host not
 * rebuilt: there is no CRM server, so the inbox holds no notifications and its badge count is 0.
 * A registered callback is answered at once with the inbox's content; unregister drops the
 * registration and marks the inbox as seen (badge count 0).
 */
public final class Inbox {

    public static final Inbox Instance = new Inbox();

    private final List<NotificationData> notifications = new ArrayList<>();
    private int badgeCount;
    private Callback callback;

    private Inbox() {
    }

    public void register(Callback callback) {
        InboxResult result;
        synchronized (this) {
            this.callback = callback;
            result = new InboxResult(Collections.unmodifiableList(new ArrayList<>(notifications)), badgeCount);
        }
        callback.onSuccess(result);
    }

    public synchronized void unregister() {
        callback = null;
        badgeCount = 0;
    }
}
