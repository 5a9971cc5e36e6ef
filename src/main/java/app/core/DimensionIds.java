/*
 * Holds one dimension resource id in a nested class, assigned once in a static initializer.
 */
package app.core;

public final class DimensionIds {

    public static final class Dimens {
        public static final int marginResId;

        static {
            marginResId = 2131165612;
        }
    }

}
