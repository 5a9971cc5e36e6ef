/*
 * Routes the hardware back press through React Native first and falls back to the content back
 * handler. A press goes to the instance manager. If React Native hands it back through
 * invokeDefaultOnBackPressed, the content listener is told, and the next handleBackPress returns
 * false once.
 */
package app.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Forwards hardware back presses between React Native and the content back handler.
 */
public final class ContentHardwareBackHandler implements DefaultHardwareBackBtnHandler, ReactContextListener {

    /**
     * One-shot flag. invokeDefaultOnBackPressed clears it, and handleBackPress resets it to true
     * after returning false. Only one press is reported as unhandled.
     */
    private boolean backHandled = true;
    private ReactInstanceManager reactInstanceManager;
    private BackPressListener contentBackHandler;

    public final void setContentBackHandler(BackPressListener contentHardwareBackBrnHandler) {
        contentBackHandler = contentHardwareBackBrnHandler;
    }

    public final void clearContentBackHandler() {
        contentBackHandler = null;
    }

    /**
     * Returns false, with no React call, while no context is ready yet. It also returns false when
     * React gave the previous press back.
     */
    public final boolean handleBackPress() {
        ReactInstanceManager manager = reactInstanceManager;
        if (manager == null || !backHandled) {
            backHandled = true;
            return false;
        }
        manager.onBackPressed();
        return true;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        backHandled = false;
        BackPressListener listener = contentBackHandler;
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    @Override
    public void onReactContextReady(ReactInstanceManager reactInstanceManager,
                                    ReactContext context) {
        this.reactInstanceManager = reactInstanceManager;
    }
}
