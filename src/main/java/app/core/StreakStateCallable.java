/*
 * Zero-argument function that returns the model's fetchStreakProgress result each time it is
 * called.
 */
package app.core;

import rx.functions.Func0;

class StreakStateCallable implements Func0 {
    private final StreakModel provider;

    public StreakStateCallable(StreakModel streakModel) {
        this.provider = streakModel;
    }

    @Override
    public Object call() {
        return this.provider.fetchStreakProgress();
    }
}
