package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The push SDK facade (mobile engage) that CrmZenvotoProvider drives. It stands in for the CRM
 * SDK: the CRM server is a host not rebuilt, so nothing goes over the network. The facade keeps
 * the push token and the contact (the user id under its contact field), keeps both across
 * restarts, and hands every request (token, contact, events, message opens) to its outbox, the
 * sink that stands where the CRM server was; each request is also logged to the LogListener.
 */
public final class PushManager {

    private static final String PREFERENCES = "zenvoto_sdk";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_CONTACT_FIELD_ID = "contact_field_id";
    private static final String KEY_CONTACT_FIELD_VALUE = "contact_field_value";

    private static PushManager instance;

    private final ZenvotoSdk config;
    private final SharedPreferences preferences;
    private final List<Request> outbox = new ArrayList<>();
    // Tracked events are handed on one after another, off the caller's thread.
    private final ExecutorService eventQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zenvoto-events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private PushManager(ZenvotoSdk config) {
        this.config = config;
        this.preferences = config.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A later call replaces the setup; the token and the contact kept so far stay.
     */
    public static synchronized void initialize(ZenvotoSdk config) {
        PushManager previous = instance;
        instance = new PushManager(config);
        if (previous != null) {
            previous.eventQueue.shutdown();
        }
        MobileEngageLogger.log(LogCategory.PUSH, "PushManager initialized: " + config);
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PushManager is not initialized!");
        }
        return instance;
    }

    public ZenvotoSdk getConfig() {
        return config;
    }

    public static void setLogListener(LogListener listener) {
        MobileEngageLogger.setListener(listener);
    }

    public static void setPushToken(String pushToken) {
        if (pushToken == null) {
            throw new IllegalArgumentException("Push token must not be null");
        }
        PushManager manager = getInstance();
        manager.preferences.edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
        manager.send(new Request("push_token", Collections.singletonMap("push_token", pushToken)));
    }

    /**
     * The user id is the value of the contact field with the given id.
     */
    public static void setUserId(int contactFieldId, String userId) {
        PushManager manager = getInstance();
        manager.preferences.edit()
                .putInt(KEY_CONTACT_FIELD_ID, contactFieldId)
                .putString(KEY_CONTACT_FIELD_VALUE, userId)
                .apply();
        Map<String, String> values = new LinkedHashMap<>();
        values.put("contact_field_id", String.valueOf(contactFieldId));
        values.put("contact_field_value", userId);
        manager.send(new Request("set_contact", values));
    }

    /**
     * Forgets the contact; the device stays registered with its push token.
     */
    public static void clearUserId() {
        PushManager manager = getInstance();
        manager.forgetContact();
        manager.send(new Request("clear_contact", Collections.<String, String>emptyMap()));
    }

    /**
     * Logs the contact out: the contact is forgotten and its push token unbound from it.
     */
    public static void logout() {
        PushManager manager = getInstance();
        Map<String, String> values = new LinkedHashMap<>();
        values.put("contact_field_value", manager.getUserId());
        values.put("push_token", manager.getPushToken());
        manager.forgetContact();
        manager.send(new Request("logout", values));
    }

    /**
     * Queued: the event reaches the outbox after the caller returns, in the order tracked.
     */
    public static void trackEvent(String eventName, Map<String, String> attributes) {
        synchronized (PushManager.class) {
            final PushManager manager = getInstance();
            final Request request = manager.eventRequest(eventName, attributes);
            manager.eventQueue.execute(new Runnable() {
                @Override
                public void run() {
                    getInstance().send(request);
                }
            });
        }
    }

    /**
     * Sent at once, on the caller's thread.
     */
    public static void sendEvent(String eventName, Map<String, String> attributes) {
        PushManager manager = getInstance();
        manager.send(manager.eventRequest(eventName, attributes));
    }

    /**
     * Reports the open of the push message that the intent (from a notification of
     * MobileEngageHandler) carries. An intent without a message id reports nothing.
     */
    public static void trackMessageOpen(Intent intent) {
        PushManager manager = getInstance();
        String messageId = MobileEngageHandler.getMessageId(intent);
        if (messageId == null) {
            MobileEngageLogger.error(LogCategory.PUSH, new IllegalArgumentException("No push message in " + intent));
            return;
        }
        manager.send(new Request("message_open", Collections.singletonMap("message_id", messageId)));
    }

    public String getPushToken() {
        return preferences.getString(KEY_PUSH_TOKEN, null);
    }

    /**
     * The value of the contact field, or null while no user is set.
     */
    public String getUserId() {
        return preferences.getString(KEY_CONTACT_FIELD_VALUE, null);
    }

    /**
     * What was handed to the CRM so far, oldest first.
     */
    public synchronized List<Request> getOutbox() {
        return new ArrayList<>(outbox);
    }

    private void forgetContact() {
        preferences.edit().remove(KEY_CONTACT_FIELD_ID).remove(KEY_CONTACT_FIELD_VALUE).apply();
    }

    private Request eventRequest(String eventName, Map<String, String> attributes) {
        if (eventName == null) {
            throw new IllegalArgumentException("Event name must not be null");
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("event", eventName);
        if (attributes != null) {
            values.putAll(attributes);
        }
        return new Request("custom_event", values);
    }

    private void send(Request request) {
        synchronized (this) {
            outbox.add(request);
        }
        MobileEngageLogger.log(LogCategory.PUSH, "Sent " + request);
    }

    /**
     * One request to the CRM: its type (push_token, set_contact, clear_contact, logout,
     * custom_event, message_open) and its values.
     */
    public static final class Request {
        private final String type;
        private final Map<String, String> values;
        private final long time;

        Request(String type, Map<String, String> values) {
            this.type = type;
            this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
            this.time = System.currentTimeMillis();
        }

        public String getType() {
            return type;
        }

        public Map<String, String> getValues() {
            return values;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "Request(type=" + type + ", values=" + values + ", time=" + time + ")";
        }
    }
}
