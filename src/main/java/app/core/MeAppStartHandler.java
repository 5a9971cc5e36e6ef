package app.core;

import android.app.Application;

import com.dradatro.android.common.ProjectConfiguration;

import o.SampleDatabase;

/**
 * The app's start handler: sets up what the app needs before its first screen. AppInitTask runs
 * it; StartupTimer gets the handler start (0) and end (1) events around the work.
 */
public class MeAppStartHandler extends AppInitializer {

    @Override
    public void initialize(Application application) {
        StartupTimer.INSTANCE.onEvent(0);
        // Preferences must be ready before any setting is read or written.
        Preference2.init(application);
        // Samples written on this device are linked to this app (their creation application).
        SampleDatabase.setApplicationInfo(MeUtils.createApplicationInfo(application));
        // The app's web pages (the terms) are requested with its key, branch and feature set.
        WebViewHeaders.initialize(AppInfo.getAppKey(), ProjectConfiguration.getInstance().getTargetAppBranch(), ProjectConfiguration.getInstance().isPro());
        // Starts the BTLE service and listens for wearable disconnects.
        WearableConnectionFacade.init(application);
        // The CRM providers start with the app's event set, when the configuration has the CRM.
        if (ProjectConfiguration.getInstance().isCrmEnabled() && application instanceof ConfigProvider) {
            CrmManager.INSTANCE.initialize(application, ((ConfigProvider) application).getConfig());
        }
        // The React Native content (news feed, notification inbox, deep links into it).
        ReactManager.getInstance().init(new MeContentConfig(application));
        // The update of the React Native content bundle from the assets backend.
        ReactManager.getInstance().initAnalytics(application);
        // The Tag Manager container with the sample sync's staged rollout thresholds.
        ContainerManager.getInstance().initialize(application, null);
        StartupTimer.INSTANCE.onEvent(1);
    }
}
