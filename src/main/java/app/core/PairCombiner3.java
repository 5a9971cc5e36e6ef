package app.core;

import android.support.v4.util.Pair;

import app.core.Ka;

/**
 * Builds a Pair with the first argument first, matching handleActivationResult.
 */
class PairCombiner3 implements Ka {
  public static final PairCombiner3 INSTANCE = new PairCombiner3();

  public PairCombiner3() {}

  @Override
  public Object ˋ(Object o, Object o2) {
    return new Pair<>(o, o2);
  }
}
