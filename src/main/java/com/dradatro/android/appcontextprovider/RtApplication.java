package com.dradatro.android.appcontextprovider;

import android.app.Application;

/**
 * Gives code without a context of its own the running application. The instance is set in
 * onCreate, so getInstance returns null before the application was created.
 */
public abstract class RtApplication extends Application {

    private static RtApplication instance;

    public static RtApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
