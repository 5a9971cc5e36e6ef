// Stand-in for React Native's WritableNativeArray (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Held in Java, like JavaOnlyArray.
package com.facebook.react.bridge;

public class WritableNativeArray extends JavaOnlyArray {
    public WritableNativeArray() {
    }
}
