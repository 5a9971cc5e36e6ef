/*
 * Callback run once a React context has been created, receiving both the instance manager and that
 * context.
 */
package app.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

public interface ReactContextListener {
    void onReactContextReady(ReactInstanceManager reactInstanceManager, ReactContext reactContext);
}
