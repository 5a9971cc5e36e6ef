/*
 * Application object. On start it marks the React loader initialized, runs the base start-up,
 * creates the login and app-start config objects, and then builds the dependency graph and injects
 * itself, which fills subComponentBuilders. It answers several provider interfaces. The login and
 * app-start getters return the instances made in onCreate. The APM getter returns a shared
 * instance, while the network, base config and project configuration getters build a new object on
 * each call.
 */
package com.dradatro.android.me;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.dagger.modules.MeApplicationModule;

import java.util.Map;

import javax.inject.Provider;

import app.core.AnalyticsConfig;
import app.core.ApmConfigProvider;
import app.core.AppConfigProvider;
import app.core.AppInitializer;
import app.core.AppStartConfig;
import app.core.AppStartConfigProvider;
import app.core.ApplicationComponentImpl;
import app.core.BaseEventSet;
import app.core.CommunicationConfig;
import app.core.ConfigProvider;
import app.core.ConnectionStep;
import app.core.FitnessSyncStep;
import javax.inject.Inject;
import app.core.LoginConfigProvider;
import app.core.MeAppStartHandler;
import app.core.MeApplicationInjector;
import app.core.MeLoginConfig;
import app.core.PresenterComponent;
import app.core.ProjectConfigAnalytics;
import app.core.ReactLoader;
import app.core.RtNetworkConfigurationProvider;

public class MeApplication extends DradatroBaseApplication
        implements RtNetworkConfigurationProvider, AppStartConfigProvider, LoginConfigProvider, ApmConfigProvider, ConfigProvider {
    private MeApplicationInjector appComponent;

    private MeLoginConfig loginConfig;
    private FitnessSyncStep appStartConfig;
    @Inject
    public Map<Class<?>, Provider<PresenterComponent>> subComponentBuilders;

    @Override
    public void onCreate() {
        // This runs before super.onCreate, so it takes effect before any base start-up work.
        ReactLoader.markInitialized();

        super.onCreate();

        loginConfig = new MeLoginConfig();
        appStartConfig = new FitnessSyncStep();

        // Injection comes last. Until it runs, subComponentBuilders is null and
        // getFragmentComponentBuilder throws.
        initDagger();
    }

    @Override
    public AppInitializer createAppStartHandler(Context context) {
        return new MeAppStartHandler();
    }

    public PresenterComponent getFragmentComponentBuilder(Class<?> builderClass) {
        // The provider is looked up by exact class key. A class with no registered provider gives
        // null from the map, and the chained get then throws NullPointerException.
        return subComponentBuilders.get(builderClass).get();
    }

    @Override
    public ConnectionStep getAppStartConfig() {
        // Returns the instance created in onCreate, or null if called earlier.
        return appStartConfig;
    }

    @Override
    public AppStartConfig getLoginConfig() {
        return loginConfig;
    }

    @Override
    public AnalyticsConfig getApmConfig() {
        return ProjectConfigAnalytics.getInstance();
    }

    @Override
    public CommunicationConfig getRtNetworkConfiguration() {
        return new AppConfigProvider(this);
    }

    @Override
    public BaseEventSet getConfig() {
        // Each call returns a new empty subclass that overrides nothing.
        return new BaseEventSet() {
        };
    }

    private void initDagger() {
        appComponent = ApplicationComponentImpl.builder()
                .setApplicationModule(new MeApplicationModule(this))
                .build();
        appComponent.inject(this);
    }

    @NonNull
    @Override
    public ProjectConfiguration getProjectConfiguration() {
        return new MeConfiguration();
    }
}
