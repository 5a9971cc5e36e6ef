// Stand-in for the Pushwoosh SDK': in-app messages. Events are checked and accepted;
// no in-app message server reaches this host, so none is shown.
package com.pushwoosh.inapp;

import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PushwooshInApp {
    private static PushwooshInApp instance;
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private String userId;

    private PushwooshInApp() {
    }

    public static synchronized PushwooshInApp getInstance() {
        if (instance == null) {
            instance = new PushwooshInApp();
        }
        return instance;
    }

    public synchronized void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public synchronized void removeJavascriptInterface(String name) {
        javascriptInterfaces.remove(name);
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public void postEvent(String event, TagsBundle attributes) {
        postEvent(event, attributes, null);
    }

    /**
     * This stub only checks that the event name is non-empty and reports that on the main thread;
     * the attributes are ignored and nothing is sent, whereas Pushwoosh posts the event to its
     * server, which may answer with an in-app message.
     */
    public void postEvent(String event, TagsBundle attributes, final Callback<Void, PostEventException> callback) {
        final Result<Void, PostEventException> result = event == null || event.isEmpty()
                ? Result.<Void, PostEventException>fromException(new PostEventException("Event name is empty"))
                : Result.<Void, PostEventException>fromData(null);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.process(result);
                }
            });
        }
    }
}
