/*
 * Adapts an RxJava Consumer to a LayoutSnapshotView by passing each emitted value, cast to
 * Integer, to onValueEmitted.
 */
package app.core;

import io.reactivex.functions.Consumer;

class IntegerCallbackAdapter implements Consumer {

    private final LayoutSnapshotView delegate;

    public IntegerCallbackAdapter(LayoutSnapshotView layoutSnapshotView) {
        this.delegate = layoutSnapshotView;
    }

    @Override
    public void accept(Object t) throws Exception {
        // A value that is not an Integer throws ClassCastException here.
        delegate.onValueEmitted((Integer) t);
    }
}
