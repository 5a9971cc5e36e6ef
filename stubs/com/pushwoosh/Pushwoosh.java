// Stand-in for the Pushwoosh SDK' (no registry serves it, and no push server reaches this host).
// The device's hardware id is made once per process; tags sent are kept here and returned by
// getTags (a null value removes a tag); registering for pushes yields no token, since no push server
// can issue one; a token handed in through PushwooshFcmHelper.onTokenRefresh is kept.
package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Pushwoosh {
    private static Pushwoosh instance;

    private final String hwid = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, Object> tags = new LinkedHashMap<>();
    private String pushToken;
    private String appId;

    private Pushwoosh() {
    }

    public static synchronized Pushwoosh getInstance() {
        if (instance == null) {
            instance = new Pushwoosh();
        }
        return instance;
    }

    public String getHwid() {
        return hwid;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    synchronized void setPushToken(String token) {
        this.pushToken = token;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized void setAppId(String appId) {
        this.appId = appId;
    }

    /** No push server can issue a token on this host, so nothing is registered. */
    public void registerForPushNotifications() {
    }

    public void registerForPushNotifications(Callback<String, PushwooshException> callback) {
        deliver(callback, Result.<String, PushwooshException>fromException(
                new PushwooshException("Push notifications are not available on this device")));
    }

    public void unregisterForPushNotifications() {
        setPushToken(null);
    }

    public void sendTags(TagsBundle bundle) {
        sendTags(bundle, null);
    }

    public void sendTags(TagsBundle bundle, Callback<Void, PushwooshException> callback) {
        synchronized (this) {
            for (Map.Entry<String, Object> entry : bundle.toMap().entrySet()) {
                if (entry.getValue() == null) {
                    tags.remove(entry.getKey());
                } else {
                    tags.put(entry.getKey(), entry.getValue());
                }
            }
        }
        deliver(callback, Result.<Void, PushwooshException>fromData(null));
    }

    public void getTags(Callback<TagsBundle, GetTagsException> callback) {
        TagsBundle bundle;
        synchronized (this) {
            bundle = new TagsBundle.Builder().putAll(tags).build();
        }
        deliver(callback, Result.<TagsBundle, GetTagsException>fromData(bundle));
    }

    static <T, E extends PushwooshException> void deliver(final Callback<T, E> callback, final Result<T, E> result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.process(result);
            }
        });
    }
}
