package app.core;

import android.content.ContentResolver;

import rx.Scheduler;

/**
 * Makes {@link ObservableContentResolver}s: wraps a content resolver together with the scheduler
 * its queries are to run on. Built through its {@link Builder}.
 */
public final class ContentResolverWrapperFactory {

    private ContentResolverWrapperFactory() {
    }

    public ObservableContentResolver wrap(ContentResolver contentResolver, Scheduler scheduler) {
        return new ObservableContentResolver(contentResolver, scheduler);
    }

    public static final class Builder {

        public ContentResolverWrapperFactory build() {
            return new ContentResolverWrapperFactory();
        }
    }
}
