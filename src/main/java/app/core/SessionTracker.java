package app.core;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Measures how long one activity is in the foreground, from its creation to its destruction.
 * close() reports the session's foreground time and ends it.
 */
public class SessionTracker {

    private final String name;
    private long foregroundSince = -1L;
    private long foregroundMillis;
    private boolean closed;

    SessionTracker(String name) {
        this.name = name;
    }

    public static SessionTracker forActivity(Activity activity) {
        return new SessionTracker(activity.getClass().getSimpleName());
    }

    public synchronized void setInForeground(boolean inForeground) {
        if (closed) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (inForeground) {
            if (foregroundSince < 0) {
                foregroundSince = now;
            }
        } else if (foregroundSince >= 0) {
            foregroundMillis += now - foregroundSince;
            foregroundSince = -1L;
        }
    }

    public synchronized boolean isInForeground() {
        return foregroundSince >= 0;
    }

    /** Foreground time so far, including a running foreground stretch. */
    public synchronized long getForegroundMillis() {
        long running = foregroundSince >= 0 ? SystemClock.elapsedRealtime() - foregroundSince : 0L;
        return foregroundMillis + running;
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        setInForeground(false);
        closed = true;
        Logger.debug("SessionTracker", name + " session closed after " + foregroundMillis + " ms in foreground");
    }
}
