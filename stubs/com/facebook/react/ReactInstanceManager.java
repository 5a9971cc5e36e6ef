// Stand-in for React Native's ReactInstanceManager (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Creating the context makes a
// ReactApplicationContext, creates every package's native modules and view managers in it,
// initializes them and tells the listeners on the main thread. Lifecycle calls reach the context's
// LifecycleEventListeners; a back press goes to the default handler, as no JS takes it.
package com.facebook.react;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactInstanceAccess;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactInstanceManagerBuilder config;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ViewManager<?, ?>> viewManagers = new ArrayList<>();
    private volatile ReactContext currentReactContext;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private Activity currentActivity;
    private boolean creating;

    private final DevSupportManager devSupportManager = new DevSupportManager() {
        // Empty here, whereas React Native's dev support manager opens the developer options
        // dialog.
        @Override
        public void showDevOptionsDialog() {
        }

        @Override
        public void handleReloadJS() {
            // This only builds a fresh context with new native modules on a background thread;
            // React Native's handleReloadJS reloads the JS bundle as well.
            recreateReactContextInBackground();
        }

        @Override
        public boolean getDevSupportEnabled() {
            return config.useDeveloperSupport;
        }
    };

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
        this.lifecycleState = config.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return config.jsBundleFile;
    }

    public String getJSMainModulePath() {
        return config.jsMainModulePath;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return creating || currentReactContext != null;
    }

    public List<ViewManager<?, ?>> getViewManagers() {
        return Collections.unmodifiableList(viewManagers);
    }

    public void createReactContextInBackground() {
        if (hasStartedCreatingInitialContext()) {
            throw new IllegalStateException("createReactContextInBackground should only be called when creating the react application for the first time");
        }
        recreateReactContextInBackground();
    }

    public void recreateReactContextInBackground() {
        creating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReactApplicationContext context = createReactContext();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setupReactContext(context);
                    }
                });
            }
        }, "create_react_context").start();
    }

    private ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(config.application);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager<?, ?>> managers = new ArrayList<>();
        for (ReactPackage reactPackage : config.packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            managers.addAll(reactPackage.createViewManagers(context));
        }
        ReactInstanceAccess.initialize(context, modules, config.exceptionHandler);
        for (NativeModule module : modules) {
            try {
                module.initialize();
            } catch (RuntimeException e) {
                context.handleException(e);
            }
        }
        synchronized (viewManagers) {
            viewManagers.clear();
            viewManagers.addAll(managers);
        }
        return context;
    }

    private void setupReactContext(ReactApplicationContext context) {
        ReactContext old = currentReactContext;
        if (old != null) {
            ReactInstanceAccess.destroy(old);
        }
        currentReactContext = context;
        creating = false;
        if (lifecycleState == LifecycleState.RESUMED && currentActivity != null) {
            ReactInstanceAccess.resume(context, currentActivity);
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.backBtnHandler = defaultBackButtonImpl;
        this.currentActivity = activity;
        this.lifecycleState = LifecycleState.RESUMED;
        ReactContext context = currentReactContext;
        if (context != null) {
            ReactInstanceAccess.resume(context, activity);
        }
    }

    public void onHostPause() {
        this.backBtnHandler = null;
        this.lifecycleState = LifecycleState.BEFORE_RESUME;
        ReactContext context = currentReactContext;
        if (context != null) {
            ReactInstanceAccess.pause(context);
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        this.lifecycleState = LifecycleState.BEFORE_CREATE;
        ReactContext context = currentReactContext;
        if (context != null) {
            ReactInstanceAccess.destroyHost(context);
        }
        this.currentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            onHostDestroy();
        }
    }

    /** No JS takes the press, so it goes straight to the default handler. */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler = backBtnHandler;
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        ReactContext context = currentReactContext;
        if (context != null) {
            ReactInstanceAccess.destroy(context);
        }
        currentReactContext = null;
        creating = false;
    }
}
