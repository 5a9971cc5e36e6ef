package app.core;

import android.content.ContentResolver;

import rx.Scheduler;

/**
 * A content resolver paired with the scheduler its queries are meant to run on, as the plans'
 * content provider manager holds it. Logging of its work can be switched on for debugging.
 */
public class ObservableContentResolver {
    private final ContentResolver contentResolver;
    private final Scheduler scheduler;
    private volatile boolean loggingEnabled;

    public ObservableContentResolver(ContentResolver contentResolver, Scheduler scheduler) {
        this.contentResolver = contentResolver;
        this.scheduler = scheduler;
    }

    public ContentResolver getContentResolver() {
        return contentResolver;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
