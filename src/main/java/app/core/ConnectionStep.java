package app.core;

import android.content.Intent;

/**
 * A step the app start goes through after login: it says whether it is on and required, and
 * which screen comes next.
 */
public abstract class ConnectionStep {

    public abstract Intent createIntent();

    public abstract boolean isEnabled();

    public abstract boolean isRequired();
}
