/*
 * Defers opening a deep link: the host, activity and Uri are captured when the task is built and
 * handed to NavigationModule.openDeeplink only when run executes.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;

import com.dradatro.android.content.react.modules.NavigationModule;

public class UriNavigationTask implements Runnable {

    private final ContentAppHost navigator;
    private final Activity activity;
    private final Uri uri;

    public UriNavigationTask(ContentAppHost navigator, Activity activity, Uri uri) {
        this.navigator = navigator;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        NavigationModule.openDeeplink(this.navigator, this.activity, this.uri);
    }

}
