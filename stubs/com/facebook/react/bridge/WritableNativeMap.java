// Stand-in for React Native's WritableNativeMap (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Held in Java, like JavaOnlyMap.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
    public WritableNativeMap() {
    }
}
