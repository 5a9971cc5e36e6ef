package app.core;

import rx.functions.Func0;

/**
 * Defers fetchStreakProgress to subscription time, so it runs on the computation scheduler.
 */
class StreakStateCallable implements Func0 {
    private final StreakPresenter2 provider;

    public StreakStateCallable(StreakPresenter2 streakPresenter2) {
        this.provider = streakPresenter2;
    }

    @Override
    public Object call() {
        return this.provider.fetchStreakProgress();
    }
}
