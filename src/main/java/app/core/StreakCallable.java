/*
 * Deferred Rx factory that asks the presenter to load its streak history each time it is called.
 */
package app.core;

import rx.functions.Func0;

class StreakCallable implements Func0 {
    private final ConfettiWeekOverviewPresenter source;

    public StreakCallable(ConfettiWeekOverviewPresenter cwop) {
        source = cwop;
    }

    @Override
    public Object call() {
        return source.loadStreakHistory();
    }
}
