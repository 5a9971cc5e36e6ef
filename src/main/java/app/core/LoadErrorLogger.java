/*
 * Rx error callback that casts each emitted item to a Throwable for the presenter's load-error
 * logger.
 */
package app.core;

import rx.functions.Action1;

class LoadErrorLogger implements Action1 {
    public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

    public LoadErrorLogger() {}

    @Override
    public void call(Object t) {
        WeekOverviewPresenter.logLoadError((Throwable) t);
    }
}
