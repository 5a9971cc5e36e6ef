package app.core;

import android.app.Application;

/**
 * Sets up what the app needs at process start; the application creates one
 * (createAppStartHandler) and AppInitTask runs it.
 */
public abstract class AppInitializer {

    private static final String TAG = "AppInitializer";

    public abstract void initialize(Application application);

    /**
     * Errors of the start-up work end here: they are logged and reported, and the start goes on.
     */
    public static void handleError(Throwable throwable) {
        Logger.e(TAG, "error during app start", throwable);
        CrashReporter.reportException("app_start_error", throwable);
    }
}
