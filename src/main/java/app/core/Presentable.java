package app.core;

import android.app.Activity;

/**
 * Something that shows itself over the current activity, such as an in-app message.
 */
public interface Presentable {
    void show(Activity currentActivity);
}
