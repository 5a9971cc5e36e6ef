package com.dradatro.android.content.react.props;

import android.os.Bundle;

/**
 * Base of the React Native launch props: each props class fills its bundle, which the host puts
 * into the launch options under getKey().
 */
public abstract class LaunchProps implements PropsKeys {

    protected final Bundle bundle = new Bundle();

    public Bundle get() {
        return bundle;
    }

    public abstract String getKey();
}
