package app.core;

/**
 * Defers fetchStreakProgress to subscription time, so it runs on the computation scheduler.
 */
class StreakStateCallable implements Callable2 {
    private final StreakPresenter2 provider;

    public StreakStateCallable(StreakPresenter2 streakPresenter2) {
        this.provider = streakPresenter2;
    }

    @Override
    public Object call() {
        return this.provider.fetchStreakProgress();
    }
}
