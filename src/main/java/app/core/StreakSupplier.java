/*
 * Func0 whose call returns StreakModel.fetchCurrentStreak, letting Observable.defer read the
 * streak status at subscription; INSTANCE is shared.
 */
package app.core;

import rx.functions.Func0;

class StreakSupplier implements Func0 {
    public static final StreakSupplier INSTANCE = new StreakSupplier();

    public StreakSupplier() {
    }

    @Override
    public Object call() {
        return StreakModel.fetchCurrentStreak();
    }
}
