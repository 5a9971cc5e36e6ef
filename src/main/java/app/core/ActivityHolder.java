/*
 * Wraps one fixed Activity as an ActivityProvider, so getCurrentActivity returns that same
 * instance on every call.
 */
package app.core;

import android.app.Activity;

final class ActivityHolder implements ActivityProvider {
    final Activity activity;
    ActivityHolder(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final Activity getCurrentActivity() {
        return activity;
    }
}
