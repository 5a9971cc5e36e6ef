/*
 * Sets up the application for this build. On create it starts an asynchronous Tag Manager
 * container load that may later overwrite the sample sync page sizes, then sets up crash
 * reporting, tracking and the config provider. It registers two app modules after the inherited
 * ones. It rewrites the legacy-user flag on every upgrade and configures sync from the app's sync
 * settings.
 */
package app.core;

import android.app.Application;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.ContainerHolder;

public class LiteApplicationConfig extends ApplicationConfig {
    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        TagManagerHelper.getInstance().loadContainer(application, new TagManagerHelper.ContainerCallback() {
            @Override
            public void onContainerLoaded(ContainerHolder holder) {
                // Container values are longs; the int cast keeps only the low 32 bits, so
                // out-of-range values wrap.
                SampleSyncConfig.downloadPageSize = (int) holder.getContainer().getLong("gtagSampleSyncDownloadPageSize");
                SampleSyncConfig.uploadPageSize = (int) holder.getContainer().getLong("gtagSampleSyncUploadPageSize");
            }

            @Override
            public void onContainerFailed(Status status) {}
        });
        initReporting(application);
    }

    @Override
    public boolean isDebugBuild() {
        return BuildInfo.isDebug();
    }

    @Override
    public void registerModules(Application application) {
        super.registerModules(application);
        ModuleRegistry.getInstance().register(new AppModule(application));
        ModuleRegistry.getInstance().register(new DefaultModule());
    }

    @Override
    public void onUpgrade(Application application, int oldVersion, int newVersion) {
        super.onUpgrade(application, oldVersion, newVersion);
        // Example: an upgrade from 15 with a legacy session stores true; an upgrade from 16, or a
        // non-legacy user, stores false.
        if (oldVersion <= 15 && UserSession.getInstance().isLegacyUser()) {
            AppSettings.getInstance().legacyUserFlag.set(Boolean.valueOf(true));
        } else {
            AppSettings.getInstance().legacyUserFlag.set(Boolean.valueOf(false));
        }
    }

    @Override
    public void onSyncInit(Application application) {
        super.onSyncInit(application);
        SyncController.configure(MeDataUtils.getSyncSettings(application));
    }

    private void initReporting(Application application) {
        CrashReporter.INSTANCE.setDelegate(new CrashReporterDelegate());
        AppTracking.init(application, false);
        ConfigRegistry.getInstance().setProvider(new AppConfigProvider(application));
        AppTracking.setAppInfo(application, AppInfo.getAppKey(), "2.8");
    }
}
