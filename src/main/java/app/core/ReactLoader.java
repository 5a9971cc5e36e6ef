/*
 * Loads the React Native native libraries and records the outcome in static flags shared by all
 * callers. It also sets ReactBridge's private sDidInit field through reflection: cleared before a
 * fresh load and set again by markInitialized or after a failure. On failure it logs the throwable
 * and reports it to New Relic, at most once per fresh load attempt.
 */
package app.core;

import android.app.Application;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.soloader.SoLoader;
import com.newrelic.agent.android.NewRelic;

import java.lang.reflect.Field;

public class ReactLoader {

    /**
     * True only after SoLoader and ReactBridge both initialised without throwing; onLoadError sets
     * it back to false.
     */
    private static boolean loaded = false;
    /**
     * Limits New Relic reporting to one exception until the next loadNative call made while not
     * loaded.
     */
    private static boolean crashReported = false;

    public static boolean isLoaded() {
        return loaded;
    }

    public static void markInitialized() {
        setNativeInitFlag(true);
    }

    public static void loadNative(@NonNull Application context, @NonNull Runnable onLoaded) {
        // Flags are reset only when the previous attempt did not succeed; a repeat call after
        // success keeps them, yet still re-runs both init calls and onLoaded.
        if (!loaded) {
            setNativeInitFlag(false);
            crashReported = false;
        }

        try {
            SoLoader.init(context, false);
            ReactBridge.staticInit();
            loaded = true;
            // onLoaded runs on the caller's thread, and only when both init calls returned; if it
            // throws, that also lands in onLoadError and marks loading as failed.
            onLoaded.run();
        } catch (Throwable t) {
            onLoadError(t);
        }
    }

    /**
     * Package-visible so ReactManager can route a failed context creation here too, which makes
     * isLoaded false until loadNative succeeds again.
     */
    static void onLoadError(@NonNull Throwable t) {
        loaded = false;
        // Sets the flag back after a failure, which by the flag's own description blocks further
        // native instantiation.
        setNativeInitFlag(true);
        Logger.error("ReactLoadingHelper", "onLoaderException", t);
        Logger.error("ReactLoadingHelper", "handleException: RN Loading failed " + t.getMessage());
        reportOnce(t);
    }

    /**
     * Set the flag that prevents additional instantiation of the native library.
     */
    private static void setNativeInitFlag(boolean value) {
        try {
            // Reflection failures are logged and ignored, so loading carries on even if the field
            // cannot be found or set.
            Field didInit = ReactBridge.class.getDeclaredField("sDidInit");
            didInit.setAccessible(true);
            didInit.set(null, value);
        } catch (Throwable t) {
            Logger.error("ReactLoadingHelper", "onLoaderException", t);
        }
    }

    private static void reportOnce(@NonNull Throwable t) {
        if (crashReported) {
            return;
        }

        // The throwable is wrapped in a new Exception before being recorded as a handled
        // exception.
        NewRelic.recordHandledException(new Exception(t));
        crashReported = true;
    }
}
