/*
 * Combiner for combineLatest that packs the latest first name and last name into one Pair, in that
 * order. It holds no state, so one shared instance serves all subscriptions.
 */
package app.core;

import rx.functions.Func2;
import android.support.v4.util.Pair;

class PairFunction implements Func2<String, String, Pair<String, String>> {
    public static final PairFunction INSTANCE = new PairFunction();

    public PairFunction() {
    }

    @Override
    public Pair<String, String> call(String t1, String t2) {
        return new Pair<>(t1, t2);
    }
}
