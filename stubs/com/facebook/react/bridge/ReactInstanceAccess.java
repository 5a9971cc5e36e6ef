// Stand-in for React Native's package internals (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Lets ReactInstanceManager drive
// the context it made.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.List;

public final class ReactInstanceAccess {
    private ReactInstanceAccess() {
    }

    public static void initialize(ReactContext context, List<NativeModule> modules, NativeModuleCallExceptionHandler handler) {
        context.initializeWithModules(modules, handler);
    }

    public static void resume(ReactContext context, Activity activity) {
        context.onHostResume(activity);
    }

    public static void pause(ReactContext context) {
        context.onHostPause();
    }

    public static void destroyHost(ReactContext context) {
        context.onHostDestroy();
    }

    public static void destroy(ReactContext context) {
        context.destroyInstance();
    }
}
