/*
 * Raw-typed BiFunction that packs its two arguments, in order, into a support Pair.
 * PlanEventHandler uses the shared INSTANCE with combineLatest.
 */
package app.core;

import io.reactivex.functions.BiFunction;
import android.support.v4.util.Pair;


class PairBiFunction implements BiFunction {
  public static final PairBiFunction INSTANCE = new PairBiFunction();

  public PairBiFunction() {}

  @Override
  public Object apply(Object first, Object second) {
    return new Pair<>(first, second);
  }
}
