/*
 * Shared stateless consumer that casts each value to Integer and hands it to
 * LoginCoordinator$5.access$4300.
 */
package app.core;

import io.reactivex.functions.Consumer;

class IntegerResultCallback implements Consumer {

    public static final IntegerResultCallback INSTANCE = new IntegerResultCallback();

    public IntegerResultCallback() {

    }

    @Override
    public void accept(Object intResult) {
        LoginCoordinator$5.access$4300((Integer) intResult);
    }
}
