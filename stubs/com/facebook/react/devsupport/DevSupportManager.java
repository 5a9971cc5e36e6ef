// Stand-in for React Native's DevSupportManager (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Developer tools: reloading JS
// rebuilds the context, as there is no JS bundle to reload.
package com.facebook.react.devsupport;

public interface DevSupportManager {
    void showDevOptionsDialog();

    void handleReloadJS();

    boolean getDevSupportEnabled();
}
