/*
 * Wraps one analytics event so an executor or thread can run it; running it passes the name and
 * parameters to PushManager.sendEvent.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.Map;

public class AnalyticsEventTask implements Runnable {

    private String eventName;
    private Map<String, String> params;

    public AnalyticsEventTask(String eventName, Map<String, String> params) {
        Preconditions.checkNotNull(eventName, "EventName must not be null!");
        this.eventName = eventName;
        // Only the event name is checked, so params may be null.
        this.params = params;
    }

    @Override
    public void run() {
        PushManager.sendEvent(eventName, params);
    }
}
