package app.core;

/**
 * A mapping function that both RxJava versions accept: RxJava 2 calls apply, RxJava 1 calls call,
 * which hands the value to apply.
 */
public interface ResultMapper<T, R> extends io.reactivex.functions.Function<T, R>, rx.functions.Func1<T, R> {
    @Override
    R apply(T t);

    @Override
    default R call(T t) {
        return apply(t);
    }
}
