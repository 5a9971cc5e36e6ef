package app.core;

/**
 * A result callback that both RxJava versions accept: RxJava 2 calls accept, RxJava 1 calls call,
 * which hands the value to accept.
 */
public interface ResultConsumer<T> extends io.reactivex.functions.Consumer<T>, rx.functions.Action1<T> {
    @Override
    void accept(T t);

    @Override
    default void call(T t) {
        accept(t);
    }
}
