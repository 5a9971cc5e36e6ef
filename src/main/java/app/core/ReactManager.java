/*
 * Singleton that owns the React Native instance manager: it builds one from a fixed bundle file, a
 * downloaded bundle or the dev server, rebuilds it when the bundle inputs or launch props change,
 * counts running root views, and forwards host lifecycle events to it. init loads native code
 * through ReactLoader; startApp builds launch props and calls updateIfNecessary, which defers
 * while a new manager has not reported its context and skips while views are active.
 * onReactContextInitialized ends that deferral, replays one pending update and notifies the fixed
 * listener arrays. The flags initDone, contextReady, activeCount and lifecycleState are shared by
 * all of these paths.
 */
package app.core;

import com.github.zafarkhaja.semver.Version;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.dradatro.android.content.react.modules.NavigationModule;
import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.AppInfoProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReactManager implements ActivityProvider, NativeModuleCallExceptionHandler, ReactInstanceManager.ReactInstanceEventListener {

    private static ReactManager instance;

    private String bundlePath;
    /**
     * False from the moment a manager is built until onReactContextInitialized runs; it is also
     * set true when an incompatible bundle cancels a build, so updates are not held back forever.
     */
    private boolean initDone = false;
    private boolean contextReady = false;
    /**
     * Remembers one update request made while initDone was false; onReactContextInitialized
     * replays it once.
     */
    private boolean pendingUpdate = false;
    /**
     * Number of root views started by startApp and not yet released by onDestroy; while above
     * zero, updateIfNecessary will not rebuild the manager.
     */
    private int activeCount = 0;
    private Activity currentActivity;
    /**
     * The inputs the current manager was built from; reinitializeIfChanged compares a fresh
     * BundleConfig against it.
     */
    private BundleConfig bundleConfig;
    private Bundle currentLaunchProps;
    /**
     * Props of the latest start request, set before updating so they can be compared with
     * currentLaunchProps, the props of the last start that actually ran.
     */
    private Bundle pendingLaunchOptions;
    private Uri deepLink;
    private boolean debugLogging = false;
    private ContentAppHost hostConfig;
    private ReactInstanceManager reactInstanceManager;
    /**
     * Mirrors host pause and resume, and is used as the initial state for any manager built later.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    /**
     * Last location sent as a navigation change; null makes the next resume send its location
     * again.
     */
    private String lastNavigationRoute = null;

    private BundleStore bundleHelper;

    @NonNull
    private ContentScreenController reactConfig;

    /**
     * Hands ContentScreenController a live view of currentActivity, so it reads whatever activity
     * is set at call time rather than a snapshot.
     */
    private final ActivityProvider activityProvider = new ActivityProvider() {
        @Override
        public Activity getCurrentActivity() {
            return ReactManager.this.currentActivity;
        }
    };

    private final BundleUpgradeManager bridgeModules = new BundleUpgradeManager();

    @NonNull
    private final NewRelicAnalytics jsEvents = new NewRelicAnalytics();

    @NonNull
    private final PendingEventQueue downloadManager = new PendingEventQueue();
    @NonNull
    private final NotificationInboxAbilityObserver updateListener = new NotificationInboxAbilityObserver();

    private final List<StateListener> stateListeners = new ArrayList<>();

    private final ContentHardwareBackHandler lifecycleHandler = new ContentHardwareBackHandler();

    /**
     * Fixed at construction; context-ready events go to downloadManager first, then
     * lifecycleHandler.
     */
    private final ReactContextListener[] reactContextListeners = {downloadManager, lifecycleHandler};

    private final ActiveStateListener[] activeStateListeners = {downloadManager, updateListener};

    private final ResetListener[] resetListeners = {downloadManager};

    private ReactManager() {
    }

    /**
     * The first call creates the instance; the recheck inside the class lock stops two racing
     * threads from each creating one.
     */
    public static ReactManager getInstance() {
        if (instance == null) {
            synchronized (ReactManager.class) {
                if (instance == null) {
                    instance = new ReactManager();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull ContentAppHost hostConfig) {
        // Stored first because both the loader callback and later builds read hostConfig.
        this.hostConfig = hostConfig;

        // On success the ContentUpdateTask runs synchronously inside loadNative, before
        // reactConfig is assigned below; on failure it does not run at all.
        ReactLoader.loadNative(hostConfig.getApplication(), new ContentUpdateTask(this));
        reactConfig = new ContentScreenController(hostConfig, activityProvider);
    }

    final void restartManager() {
        createManager(true);
    }

    public void notifyStateListeners() {
        for (StateListener listener : this.stateListeners) {
            listener.onStateChanged();
        }
    }

    @NonNull
    public NewRelicAnalytics getJsEvents() {
        return jsEvents;
    }

    public ContentAppHost getHostConfig() {
        return hostConfig;
    }

    @NonNull
    public PendingEventQueue getDownloadManager() {
        return downloadManager;
    }

    @NonNull
    public ContentTracker getBundleSource() {
        return hostConfig.getRemoteConfig();
    }

    @NonNull
    public ContentScreenController getConfig() {
        return reactConfig;
    }

    public void setServerUrl(@Nullable String jsiVersion) {
        hostConfig.setLocale(jsiVersion);
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    /**
     * A null link clears the stored one. A non-null link whose text does not start with
     * notification-inbox also resets the global badge count. The stored link goes into launch
     * props and is cleared after a successful startApp.
     */
    public void handleDeepLink(@NonNull Context context, @Nullable Uri deepLink) {
        this.deepLink = deepLink;
        if (this.deepLink == null) {
            return;
        }

        if (!deepLink.toString().startsWith("notification-inbox")) {
            NotificationBadgeHelper.resetGlobalBadgeCount(context, true);
        }
    }

    public boolean isContextReady() {
        return contextReady;
    }

    /**
     * Does nothing if the host has no Application. When the store has no bundle file, its current
     * bundle is reset before the build reads path and version from it.
     */
    private void createManager(boolean useDefault) {
        logDebug("initializeReactInstanceManager");

        if (hostConfig.getApplication() == null) {
            logDebug("initializeReactInstanceManager: application is null");
            return;
        }

        Application application = hostConfig.getApplication();

        bundleHelper = new BundleStore(application);
        if (!bundleHelper.hasBundleFile()) {
            bundleHelper.resetCurrentBundle();
        }
        buildInstanceManager(useDefault);
    }

    /**
     * Does nothing until ReactLoader reports the native libraries loaded. Bundle choice: an
     * existing fixed bundlePath wins; otherwise dev server mode when the host is in debug;
     * otherwise the downloaded bundle if its file exists.
     */
    public void buildInstanceManager(boolean useDefault) {
        if (!ReactLoader.isLoaded()) {
            return;
        }

        Application application = hostConfig.getApplication();

        // True only when bundlePath is non-null and names a file that exists on disk.
        final boolean validBundlePath = this.bundlePath != null && new File(this.bundlePath).exists();

        boolean useDevMode = !validBundlePath && hostConfig.getDebug();
        String latestJSBundleFile = bundleHelper.getBundlePath();
        boolean bundleFileExist = bundleHelper.hasBundleFile();
        if (!useDevMode && bundleFileExist && !validBundlePath) {
            String bundleVersion = bundleHelper.getBundleVersion();
            // A downloaded bundle is only usable if its major version is 15
            int contentVersion = TextUtils.isEmpty(bundleVersion) ? 0 : Version.valueOf(bundleVersion).getMajorVersion();
            if (contentVersion != 15) {
                bundleHelper.clearAll(application);
                // No context will arrive for this attempt, so initDone is set here to keep later
                // updates from waiting on it; reactInstanceManager is left as it was.
                initDone = true;
                logDebug("Incompatible bundle, cancelling initialization");
                return;
            }
        }

        bundleConfig = new BundleConfig();
        bundleConfig.devMode = useDevMode;
        // Stored even when the downloaded bundle is not used, so later comparisons see the same
        // path value.
        bundleConfig.bundleUrl = latestJSBundleFile;
        bundleConfig.bundleFile = bundlePath;

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new FriendsReactPackage(this, hostConfig.getFriendsConfig()))
                .setUseDeveloperSupport(useDevMode)
                .setNativeModuleCallExceptionHandler(this)
                .setInitialLifecycleState(lifecycleState);

        if (validBundlePath) {
            logDebug("using fixed bundle: " + bundleConfig.bundleFile);
            builder.setJSBundleFile(bundleConfig.bundleFile);
        }

        // Cannot overlap the fixed-bundle branch above because both test validBundlePath with
        // opposite sense.
        if (!useDevMode && bundleHelper.hasBundleFile() && !validBundlePath) {
            logDebug("using downloaded live bundle: " + bundleHelper.getBundlePath());
            builder.setJSBundleFile(latestJSBundleFile);
        }

        ReactInstanceManager newReactInstanceManager = builder.build();
        // Cleared before context creation so updates are deferred until onReactContextInitialized
        // reports this manager's context.
        initDone = false;
        contextReady = false;
        // Registered before creating the context so the initialized callback cannot be missed.
        newReactInstanceManager.addReactInstanceEventListener(this);

        // A manager built while the host is already resumed is resumed at once with the current
        // activity and back handler.
        if (lifecycleState == LifecycleState.RESUMED) {
            ReactLifecycleDispatcher.INSTANCE.onHostResumeSafely(newReactInstanceManager, currentActivity, lifecycleHandler);
        }

        // In dev mode a context is created only when the app may draw overlays, which is always
        // allowed below Android M; outside dev mode this test does not matter.
        boolean overlayAvailable = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(application);
        boolean shouldCreateContext = !useDevMode || overlayAvailable;

        // Only here does the new manager reach reactInstanceManager; when useDefault is false or
        // creation is skipped, the field keeps its old value and initDone stays false.
        if (shouldCreateContext && useDefault) {
            try {
                // Cleared first so a throw leaves no half-started manager in the field.
                reactInstanceManager = null;
                newReactInstanceManager.createReactContextInBackground();
                reactInstanceManager = newReactInstanceManager;
            } catch (Throwable e) {
                reactInstanceManager = null;
                // Routing the error through ReactLoader marks native loading as failed, so later
                // builds return early until loadNative succeeds.
                ReactLoader.onLoadError(e);
            }
        }

        // Runs even when no context was created, passing the stored bundle version to
        // hostConfig.setLocale.
        setServerUrl(bundleHelper.getBundleVersion());
    }

    public void updateIfNecessary(boolean useDefault) {
        logDebug("updateReactInstanceManagerIfNecessary");
        if (!initDone) {
            logDebug("initialization is still in progress...waiting for it to be finished");
            pendingUpdate = true;
            return;
        }

        // The guards run in order: a build still in progress defers, a missing host stops, and
        // active views stop.
        if (hostConfig == null) {
            logDebug("updateReactInstanceManagerIfNecessary: application is null");
            return;
        }

        // Rebuilding under running root views is refused; changes wait until onDestroy or reset
        // brings the count back to zero.
        if (activeCount > 0) {
            logDebug("updateReactInstanceManagerIfNecessary: application already active, cancelling re-initialization");
            return;
        }

        reinitializeIfChanged(useDefault);
    }

    /**
     * Rebuilds when there is no manager, no recorded config, a config that differs from the host
     * debug flag, bundlePath and the store's current path, or changed launch props. Example: the
     * store's path moves from A to B, bundleUrl differs, so the old manager is destroyed and
     * createManager runs.
     */
    public void reinitializeIfChanged(boolean useDefault) {
        Application application = hostConfig.getApplication();
        Context applicationContext = application.getApplicationContext();

        BundleConfig newBundleConfig  = new BundleConfig();
        newBundleConfig.devMode = hostConfig.getDebug();
        newBundleConfig.bundleFile = bundlePath;
        newBundleConfig.bundleUrl = new BundleStore(applicationContext).getBundlePath();

        boolean changed = bundleConfig == null || !bundleConfig.equals(newBundleConfig);

        // Skipped until a start has actually run, since currentLaunchProps stays null before that.
        if (currentLaunchProps != null && !ArchiveUtils.areBundlesEqual(currentLaunchProps, pendingLaunchOptions)) {
            logDebug("launch props changed!");
            changed = true;
        }

        if (reactInstanceManager != null && !changed) {
            logDebug("same state, nothing to do");
        } else {
            logDebug("new state, re-initializing ReactInstanceManager");

            if (reactInstanceManager != null) {
                // Exceptions from destroy are swallowed so the rebuild still goes ahead and the
                // field is always cleared.
                try {
                    reactInstanceManager.destroy();
                } catch (Exception ignored) {
                }
                reactInstanceManager = null;
            }

            createManager(useDefault);
        }
    }

    /**
     * An activity that implements BackPressListener becomes the back handler; any other activity,
     * or null, clears it so an old activity is not kept as the handler.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
        if (currentActivity instanceof BackPressListener) {
            lifecycleHandler.setContentBackHandler((BackPressListener) currentActivity);
        } else {
            lifecycleHandler.clearContentBackHandler();
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public BundleUpgradeManager getBridgeModules() {
        return bridgeModules;
    }

    public boolean isDevMode() {
        // False before init, since hostConfig is still null then.
        return hostConfig != null && hostConfig.getDebug();
    }

    public boolean isProdMode() {
        return !isDevMode();
    }

    public void reloadJs() {
        if (reactInstanceManager != null) {
            reactInstanceManager.getDevSupportManager().handleReloadJS();
        }
    }

    @Deprecated
    public void resetConfig() {
        reactConfig.showContentScreen();
    }

    public void initAnalytics(Context context) {
        RnaUpdateHelper.startUpdateService(context, hostConfig.getLanguageCode(), hostConfig.getAuthToken());
    }

    public void updateServerUrl(String version) {
        hostConfig.setLocale(version);
    }

    /**
     * Clears stored data, destroys the manager only when an activity is set, zeroes the counters,
     * notifies reset listeners, then asks for an update. With reactInstanceManager now null, that
     * update rebuilds unless a build is still pending.
     */
    public void reset(@Nullable Context context) {
        logDebug("reset");
        clearDatabase(context);

        if (reactInstanceManager != null && currentActivity != null) {
            ReactLifecycleDispatcher.INSTANCE.onHostDestroySafely(reactInstanceManager, currentActivity);

            try {
                reactInstanceManager.destroy();
            } catch (Exception ignored) {
            }
        }

        // reset values to initial state
        activeCount = 0;
        currentActivity = null;
        lifecycleHandler.clearContentBackHandler();
        reactInstanceManager = null;
        lastNavigationRoute = null;

        for (ResetListener listener : resetListeners) {
            listener.onReset();
        }

        updateIfNecessary(true);
    }

    public void clearDatabase(@Nullable Context context) {
        if (context == null) {
            return;
        }
        // Clears and closes React Native's AsyncStorage database for this context; a null context
        // is a no-op.
        ReactDatabaseSupplier.getInstance(context).clearAndCloseDatabase();
    }

    /**
     * Nothing starts if no manager is available after the update, for example while a build is
     * deferred; the deep link is then kept for the next attempt.
     */
    public void startApp(ReactRootView reactRootView, Bundle sourceInfo, String moduleName) {
        logDebug("startReactApplication");

        Bundle launchProps = buildLaunchProps(sourceInfo);
        pendingLaunchOptions = launchProps;

        updateIfNecessary(true);

        if (reactInstanceManager != null) {
            // Recorded only for a start that runs, so the next start compares its props with
            // these.
            currentLaunchProps = launchProps;
            activeCount++;
            reactRootView.startReactApplication(reactInstanceManager, moduleName, launchProps);
            deepLink = null;
        }
    }

    /**
     * Decrementing first lets updateIfNecessary rebuild when this is the only running view and
     * keeps the count net unchanged. Example: 1 becomes 0, the update may rebuild, and startApp
     * brings it back to 1.
     */
    public void restartApp(ReactRootView reactRootView, Bundle sourceInfo, String moduleName) {
        logDebug("restartReactApplication");
        activeCount--;
        startApp(reactRootView, sourceInfo, moduleName);
    }

    /**
     * Each host property group goes under its own key, and the current user only when present.
     * deepLink is an empty string when none is stored. The caller's bundle is merged last, so its
     * keys replace any with the same name.
     */
    private Bundle buildLaunchProps(@Nullable Bundle bundle) {
        Bundle launchProps = new Bundle();
        AppConfigProps appConfig = hostConfig.getAppConfig();
        launchProps.putBundle(appConfig.getKey(), appConfig.get());
        AppInfoProps appInfo = hostConfig.getAppInfo();
        launchProps.putBundle(appInfo.getKey(), appInfo.get());
        HttpConfigProps httpConfig = hostConfig.getHttpConfig();
        launchProps.putBundle(httpConfig.getKey(), httpConfig.get());
        CurrentUserProps currentUser = hostConfig.getCurrentUser();
        if (currentUser != null) {
            launchProps.putBundle(currentUser.getKey(), currentUser.get());
        }
        DeviceInfoProps deviceInfoProps = hostConfig.getDeviceInfo();
        launchProps.putBundle(deviceInfoProps.getKey(), deviceInfoProps.get());
        AppThemeProps themeProps = hostConfig.getAppTheme();
        launchProps.putBundle(themeProps.getKey(), themeProps.get());

        launchProps.putString("deepLink", deepLink != null ? deepLink.toString() : "");
        if (bundle != null) {
            launchProps.putAll(bundle);
        }

        return launchProps;
    }

    public void onPause() {
        logDebug("onPause");
        // Recorded even with no manager, so one built later starts in BEFORE_RESUME.
        lifecycleState = LifecycleState.BEFORE_RESUME;
        ReactLifecycleDispatcher.INSTANCE.onHostPauseSafely(reactInstanceManager, currentActivity);
    }

    public void onResume(String location) {
        logDebug("onResume");
        lifecycleState = LifecycleState.RESUMED;

        // The resume event is sent on every call; a navigation change is sent only when the
        // location differs from the last one.
        ReactLifecycleDispatcher.INSTANCE.onHostResumeSafely(reactInstanceManager, currentActivity, lifecycleHandler);
        NavigationModule.sendEventAndroidOnResume(location);
        updateNavigation(location);
    }

    public void onDestroy() {
        // Only counts down when both a manager and an activity are set. Example: 2 becomes 1 and
        // stays active; 1 becomes 0, the host is destroyed, the route is cleared and listeners
        // hear inactive.
        if (reactInstanceManager != null && currentActivity != null) {
            activeCount--;
            if (activeCount <= 0) {
                logDebug("onDestroy");
                reactInstanceManager.onHostDestroy(currentActivity);
                lastNavigationRoute = null;
                notifyActiveState(false);
            } else {
                logDebug("onDestroy, still active");
            }
        }
    }

    public void showDevMenu() {
        if (reactInstanceManager != null && isDevMode()) {
            reactInstanceManager.showDevOptionsDialog();
        }
    }

    @Nullable
    public ReactContext getReactContext() {
        if (reactInstanceManager != null) {
            // Null when there is no manager or its context has not been created yet.
            return reactInstanceManager.getCurrentReactContext();
        }
        return null;
    }

    @NonNull
    public ContentHardwareBackHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    private void updateNavigation(String location) {
        // Drops repeats: home then home sends one event; home then feed sends two.
        if (lastNavigationRoute == null || !lastNavigationRoute.equals(location)) {
            NavigationModule.sendEventAndroidNavigationChanged(location);
            lastNavigationRoute = location;
        }
    }

    @Override
    public void handleException(Exception e) {
        // Clears the AsyncStorage database before deciding whether to rethrow.
        if (getReactContext() != null) {
            ReactDatabaseSupplier.getInstance(getReactContext()).clearAndCloseDatabase();
        }

        if (e instanceof IllegalViewOperationException) {
            IllegalViewOperationException viewOperationException = (IllegalViewOperationException) e;
            // This single message is logged and swallowed; every other exception is rethrown
            // wrapped, with the bundle version in its message.
            if (viewOperationException.getMessage().contains("Trying to set local data for view with unknown tag")) {
                Logger.debug("AppReactManager", Logger.stackTraceOf(e));
                return;
            }
        }

        throw new RuntimeException("An error occurred in rna v" + bundleHelper.getBundleVersion(), e);
    }

    private void logDebug(String message) {
        // Logs when debugLogging is set or the host runs in debug; otherwise messages are dropped.
        if (debugLogging || (hostConfig != null && hostConfig.getDebug())) {
            Logger.debug("AppReactManager", message);
        }
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        logDebug("onReactContextInitialized");
        // Marks the build finished, then replays at most one deferred update before notifying
        // listeners with whichever manager is held at that point; listeners are skipped if the
        // manager or context is null.
        initDone = true;
        contextReady = true;

        if (pendingUpdate) {
            pendingUpdate = false;
            updateIfNecessary(true);
        }

        if (reactInstanceManager != null && context != null) {
            for (ReactContextListener listener : reactContextListeners) {
                listener.onReactContextReady(reactInstanceManager, context);
            }
        }
    }

    public void notifyActiveState(boolean active) {
        for (ActiveStateListener listener : activeStateListeners) {
            listener.onReactActiveChanged(active);
        }
    }

    /**
     * Inner class compared by value: devMode plus null-safe text equality of both paths, with all
     * three always evaluated. Any other object type falls back to identity.
     */
    public class BundleConfig {
        boolean devMode;
        String bundleFile;
        String bundleUrl;

        @Override
        public boolean equals(Object other) {
            if (other instanceof BundleConfig) {
                BundleConfig bundleConfig = (BundleConfig) other;
                return (bundleConfig.devMode == this.devMode)
                        & (TextUtils.equals(bundleConfig.bundleUrl, this.bundleUrl))
                        & (TextUtils.equals(bundleConfig.bundleFile, this.bundleFile));
            }
            return super.equals(other);
        }
    }
}
