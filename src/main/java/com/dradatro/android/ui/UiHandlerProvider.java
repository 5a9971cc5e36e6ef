package com.dradatro.android.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the handler of the main (UI) thread, to post work that touches views.
 */
public final class UiHandlerProvider {

    private static final UiHandlerProvider INSTANCE = new UiHandlerProvider();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UiHandlerProvider() {
    }

    public static UiHandlerProvider getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
