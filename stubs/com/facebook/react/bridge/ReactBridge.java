// Stand-in for React Native's ReactBridge (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). There is no native bridge library to
// load: staticInit only records that it ran.
package com.facebook.react.bridge;

public class ReactBridge {
    private static volatile boolean sDidInit = false;

    private ReactBridge() {
    }

    public static synchronized void staticInit() {
        sDidInit = true;
    }

    public static boolean isInitialized() {
        return sDidInit;
    }
}
