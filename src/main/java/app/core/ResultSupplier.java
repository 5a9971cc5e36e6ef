/*
 * Rx Func0 that returns MeLoginConfig.createLoginObservable() on each call; INSTANCE is one shared
 * instance.
 */
package app.core;

import rx.functions.Func0;

class ResultSupplier implements Func0 {
    public static final ResultSupplier INSTANCE = new ResultSupplier();

    public ResultSupplier() {
    }

    @Override
    public Object call() {
        return MeLoginConfig.createLoginObservable();
    }
}
