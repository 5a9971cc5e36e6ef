/*
 * Stateless static forwarders. Every method except checkNotNull calls the Kotlin Intrinsics method
 * of the same or a close name, so Intrinsics decides the exception and its message. checkNotNull
 * alone is implemented here.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and equality checks of the code converted from Kotlin, on Kotlin's Intrinsics.
 * checkNotNull hands the checked value back, so a caller can return it.
 */
public final class Preconditions {

    /**
     * Only static members, so no instance is ever made.
     */
    private Preconditions() {
    }

    /**
     * The reference is returned unchanged when it is non-null, so a caller can write x =
     * checkNotNull(y, "y"). A null message gives an exception that has no message.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        // Same Intrinsics call as checkParameterIsNotNull, kept under a second name.
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        // Same Intrinsics call as checkExpressionValueIsNotNull, under a second name.
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * This overload and the next compare a boxed Float with a primitive float in either argument
     * order. Intrinsics decides how a null box is treated.
     */
    public static boolean areEqual(Float first, float second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean areEqual(float first, Float second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwNpe() {
        Intrinsics.throwNpe();
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
