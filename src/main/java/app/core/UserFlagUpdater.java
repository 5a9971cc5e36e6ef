/*
 * Runnable that, when run, passes its enabled flag, fixed at construction, to
 * UserHelper.notifyCallbacks.
 */
package app.core;

import com.dradatro.android.user.UserHelper;

public class UserFlagUpdater implements Runnable {

    private final boolean enabled;

    public UserFlagUpdater(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        UserHelper.notifyCallbacks(enabled);
    }
}
