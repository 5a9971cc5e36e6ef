// Stand-in for React Native's JavaScriptModule (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). An interface whose calls go to JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
