/*
 * Holds a single theme style id as an int constant.
 */
package app.core;

public final class StyleIds {
    public static final class Styles {
        public static final int themeId = 2131820576;
    }
}
