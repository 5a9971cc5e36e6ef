package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;

import app.core.ActivityLifecycleDispatcher;
import app.core.AppInitTask;
import app.core.Preference2;
import app.core.AppInitializer;
import app.core.FacebookConfig;
import app.core.FacebookConfiguration;
import app.core.FacebookConfigurationProvider;
import app.core.StartupTimer;
import app.core.UserSession;

/**
 * Base of the app's Application. onCreate sets up the project configuration and the activity
 * lifecycle listeners and runs the app start handler, timed by StartupTimer (events 2 and 3 around
 * the handler's own 0 and 1). Subclasses supply the start handler and the configuration. It also
 * gives the app's Facebook configuration, made once when first asked for.
 */
public abstract class DradatroBaseApplication extends RtApplication implements FacebookConfigurationProvider {

    private static final String TAG = "DradatroBaseApplication";

    private static DradatroBaseApplication instance;

    /**
     * Activities started and not yet stopped; above 0 the app is in the foreground.
     */
    private int startedActivities;

    private FacebookConfiguration facebookConfiguration;

    public static DradatroBaseApplication getInstance() {
        return instance;
    }

    public abstract AppInitializer createAppStartHandler(Context context);

    @NonNull
    public abstract ProjectConfiguration getProjectConfiguration();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The startup timer reads the user's state, which lives in Preference2.
        Preference2.init(this);
        StartupTimer.INSTANCE.onEvent(2);
        registerActivityLifecycleCallbacks(StartupTimer.INSTANCE);

        // Builds the configuration once and runs its init with this application.
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher(configuration.getLifecycleProvider()));

        runInitTask(this);
        StartupTimer.INSTANCE.onEvent(3);
    }

    /**
     * Runs the app start handler on the calling thread, so it is done before the first activity.
     */
    public static void runInitTask(DradatroBaseApplication application) {
        new AppInitTask(application.createAppStartHandler(application), application).run();
    }

    public void onActivityStart() {
        startedActivities++;
    }

    public void onActivityStop(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public synchronized FacebookConfiguration getFacebookConfiguration() {
        if (facebookConfiguration == null) {
            facebookConfiguration = new FacebookConfig(this);
        }
        return facebookConfiguration;
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    /**
     * The user's data from the backend: promotions, products and notifications go to the
     * configuration.
     */
    public static void onMeResponse(DradatroBaseApplication application, MeResponse meResponse) {
        ProjectConfiguration.getInstance().handleUsersMeResponse(meResponse);
    }

    /**
     * The HTTP status of a user upload. 401, 402 and 403 expire the session, as a failed user fetch
     * does.
     */
    public static void onIntegerResponse(DradatroBaseApplication application, Integer statusId) {
        int status = statusId == null ? 0 : statusId;
        if (status == 401 || status == 402 || status == 403) {
            Log.w(TAG, "user upload rejected with " + status + ", session expired");
            UserSession.getInstance().invalidate();
        }
    }
}
