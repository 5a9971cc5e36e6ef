package app.core;

/**
 * The float range that extreme searches start from: a running minimum starts at getMax(), a
 * running maximum at getMin().
 */
public final class FloatBounds {

    public static final Companion Companion = new Companion();

    private FloatBounds() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The largest finite float. */
        public float getMax() {
            return Float.MAX_VALUE;
        }

        /** The lowest finite float (the negative of getMax). */
        public float getMin() {
            return -Float.MAX_VALUE;
        }
    }
}
