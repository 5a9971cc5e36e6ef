/*
 * Holds two fixed integer resource ids as constants, assigned in a static initializer.
 */
package app.core;

public final class CrmResources {

    public static final class CrmStringIds {
        public static final int firstStringId;
        public static final int secondStringId;

        static {
            firstStringId = 2131886411;
            secondStringId = 2131886410;
        }
    }
}
