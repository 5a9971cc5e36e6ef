/*
 * Int ids that UnitFormatter passes to Context.getString for its centimetre, kilogram and pound
 * labels.
 */
package app.core;

public final class StringResources {
    public static final class Strings {
        public static final int centimetersUnit = 2131886263;
        public static final int kilogramsUnit = 2131886841;
        public static final int poundsUnit = 2131886852;
    }
}
