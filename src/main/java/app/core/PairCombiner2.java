/*
 * Rx combiner that packs its two latest inputs, in argument order, into an Android Pair; the
 * shared INSTANCE holds no state.
 */
package app.core;

import rx.functions.Func2;

import android.support.v4.util.Pair;

class PairCombiner2 implements Func2 {
    public static final PairCombiner2 INSTANCE = new PairCombiner2();

    public PairCombiner2() {}

    @Override
    public Object call(Object first, Object second) {
        return new Pair<>(first, second);
    }
}
