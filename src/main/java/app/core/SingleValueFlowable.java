package app.core;

public abstract class SingleValueFlowable<T> extends Observable2<T> {


    @Override
    protected final void subscribeActual(Observer2<? super T> subscriber) {
        // prepare always runs before the single value is produced and passed to onNext.
        prepare(subscriber);
        subscriber.onNext(produceValue());
    }

    protected abstract void prepare(Observer2<? super T> subscriber);

    protected abstract T produceValue();
}
