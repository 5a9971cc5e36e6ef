/*
 * Rx error callback that casts each emitted item to a Throwable for the presenter's reload-error
 * logger.
 */
package app.core;

import rx.functions.Action1;

class SyncErrorLogger implements Action1 {
    public static final SyncErrorLogger INSTANCE = new SyncErrorLogger();

    public SyncErrorLogger() {}

    @Override
    public void call(Object t) {
        WeekOverviewPresenter.logReloadError((Throwable) t);
    }
}
