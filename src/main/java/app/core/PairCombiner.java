/*
 * Stateless zip combiner shared through INSTANCE: wraps the first and second values, in that
 * order, into a new Pair.
 */
package app.core;

import rx.functions.Func2;

import android.support.v4.util.Pair;

class PairCombiner implements Func2
{
    public static final PairCombiner INSTANCE;

    public PairCombiner() {
    }

    @Override
    public Object call(final Object first, final Object second) {
        return new Pair<>(first, second);
    }

    static {
        INSTANCE = new PairCombiner();
    }
}
