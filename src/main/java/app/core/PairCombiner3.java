package app.core;

import io.reactivex.functions.BiFunction;
import android.support.v4.util.Pair;


/**
 * Builds a Pair with the first argument first, matching handleActivationResult.
 */
class PairCombiner3 implements BiFunction {
  public static final PairCombiner3 INSTANCE = new PairCombiner3();

  public PairCombiner3() {}

  @Override
  public Object apply(Object o, Object o2) {
    return new Pair<>(o, o2);
  }
}
