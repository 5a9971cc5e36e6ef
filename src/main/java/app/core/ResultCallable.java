/*
 * Deferred Rx factory that asks the presenter for its week statistics each time it is called.
 */
package app.core;

import rx.functions.Func0;

class ResultCallable implements Func0 {
    private final ConfettiWeekOverviewPresenter source;

    public ResultCallable(ConfettiWeekOverviewPresenter cwop) {
        source = cwop;
    }

    @Override
    public Object call() {
        return source.loadWeekStatistics();
    }
}
