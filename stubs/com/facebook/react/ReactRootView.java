// Stand-in for React Native's ReactRootView (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). The view a JS app is started in:
// it keeps the manager, module name and launch props; with no JS engine nothing is rendered in it, so it shows, as
// plain text, the component and the props the app started it with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.TreeSet;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (this.reactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        showStartedApplication();
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        jsModuleName = null;
        showStartedApplication();
    }

    /** The component and its props as text, where a JS engine would render the component. */
    private void showStartedApplication() {
        removeAllViews();
        if (jsModuleName != null) {
            TextView text = new TextView(getContext());
            text.setText(jsModuleName + " " + describe(appProperties));
            addView(text);
        }
    }

    private static String describe(Object value) {
        if (!(value instanceof Bundle)) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : new TreeSet<>(((Bundle) value).keySet())) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(describe(((Bundle) value).get(key)));
        }
        return text.append('}').toString();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        this.appProperties = appProperties;
        showStartedApplication();
    }
}
