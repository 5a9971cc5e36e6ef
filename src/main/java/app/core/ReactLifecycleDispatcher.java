/*
 * Forwards host pause, resume and destroy to a ReactInstanceManager through one shared guard. Each
 * public method wraps its own instance manager call in a lambda and hands it to dispatchLifecycle.
 * That method skips the call when the manager or activity is null. Anything thrown is caught and
 * reported to NewRelic as a handled exception rather than propagated, so lifecycle callbacks
 * continue even if React Native fails.
 */
package app.core;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.newrelic.agent.android.NewRelic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Safely forwards lifecycle callbacks to the React Native instance manager.
 */
public final class ReactLifecycleDispatcher {

    public static final ReactLifecycleDispatcher INSTANCE = new ReactLifecycleDispatcher();

    private ReactLifecycleDispatcher() {
    }

    public final void onHostPauseSafely(ReactInstanceManager reactInstanceManager,
                                        Activity activity) {
        dispatchLifecycle(reactInstanceManager, activity, (rim, ac) -> {
            rim.onHostPause(ac);
            return Unit.INSTANCE;
        });
    }

    public final void onHostResumeSafely(ReactInstanceManager reactInstanceManager,
                                         Activity activity,
                                         DefaultHardwareBackBtnHandler handler) {
        dispatchLifecycle(reactInstanceManager, activity, (rim, ac) -> {
            // The back handler is passed with resume so React Native can call it when JS does not
            // consume a back press.
            rim.onHostResume(ac, handler);
            return Unit.INSTANCE;
        });
    }

    public final void onHostDestroySafely(ReactInstanceManager reactInstanceManager,
                                          Activity activity) {
        dispatchLifecycle(reactInstanceManager, activity, (rim, ac) -> {
            rim.onHostDestroy(ac);
            return Unit.INSTANCE;
        });
    }

    private void dispatchLifecycle(ReactInstanceManager manager,
                                   Activity activity,
                                   Function2<? super ReactInstanceManager, ? super Activity, Unit> action) {

        // A null manager or activity means the lifecycle event is dropped, not deferred.
        if (manager != null && activity != null) {
            try {
                action.invoke(manager, activity);
            } catch (Throwable e) {
                // Catches Throwable, so Errors are also swallowed. Each is wrapped in a new
                // Exception to match the reporting call and is not rethrown.
                NewRelic.recordHandledException(new Exception(e));
            }
        }
    }
}
