// Stand-in for Firebase' Cloud Messaging RemoteMessage (no registry serves a
// Firebase that this build can use, and no push server reaches this host): a received message,
// its sender, id and data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final String to;
    private final String messageId;
    private final Map<String, String> data;
    private final long sentTime;

    private RemoteMessage(String from, String to, String messageId, Map<String, String> data, long sentTime) {
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        // Kept mutable, as Firebase's own: a receiver may add to the data (a channel id).
        this.data = new HashMap<>(data);
        this.sentTime = sentTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** The message as the extras of the intent that delivers it. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (from != null) {
            bundle.putString("from", from);
        }
        if (messageId != null) {
            bundle.putString("google.message_id", messageId);
        }
        return bundle;
    }

    public static class Builder {
        private final String to;
        private final Map<String, String> data = new HashMap<>();
        private String from;
        private String messageId;

        public Builder(String to) {
            this.to = to;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(from, to, messageId, data, System.currentTimeMillis());
        }
    }
}
