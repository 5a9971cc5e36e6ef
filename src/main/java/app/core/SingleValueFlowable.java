/*
 * Observable that, for each subscriber, calls prepare, emits one produceValue result and
 * completes, all synchronously during subscription.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class SingleValueFlowable<T> extends Observable<T> {


    @Override
    protected final void subscribeActual(Observer<? super T> subscriber) {
        prepare(subscriber);
        subscriber.onNext(produceValue());
        subscriber.onComplete();
    }

    protected abstract void prepare(Observer<? super T> subscriber);

    protected abstract T produceValue();
}
