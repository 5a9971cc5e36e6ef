// Stand-in for React Native's IllegalViewOperationException (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge).
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }

    public IllegalViewOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
