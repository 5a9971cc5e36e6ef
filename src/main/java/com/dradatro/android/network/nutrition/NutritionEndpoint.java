package com.dradatro.android.network.nutrition;

/**
 * Retrofit service of the nutrition backend; NutritionCommunication sets up its client and the
 * food structures it answers with.
 */
public interface NutritionEndpoint {
}
