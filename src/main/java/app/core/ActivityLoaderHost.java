/*
 * Adapts a FragmentActivity to LoaderHost for PresenterLoader. It holds the activity only weakly,
 * so once the activity is collected each method returns null or false.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public class ActivityLoaderHost implements LoaderHost {
    private final WeakReference<FragmentActivity> activity;

    public ActivityLoaderHost(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Context getContext() {
        return activity.get();
    }

    public LoaderManager getLoaderManager() {
        FragmentActivity activity = this.activity.get();
        return activity == null ? null : activity.getSupportLoaderManager();
    }

    public boolean isAttached() {
        FragmentActivity activity = this.activity.get();
        // A finishing activity also counts as detached, so results stop being delivered to it.
        return activity != null && !activity.isFinishing();
    }
}
