package app.core;

import io.reactivex.functions.Function;

/**
 * A mapping step of a reactive chain (map, concatMap, flatMap...): extract turns one item into the
 * next, apply hands each item to it.
 */
public interface Extractor extends Function<Object, Object> {

    Object extract(Object item) throws Exception;

    @Override
    default Object apply(Object item) throws Exception {
        return extract(item);
    }
}
