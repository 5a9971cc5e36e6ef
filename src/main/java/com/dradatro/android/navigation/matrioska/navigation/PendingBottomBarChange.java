/*
 * An immutable value that holds a requested visibility for the bottom bar and whether the change
 * should be animated.
 */
package com.dradatro.android.navigation.matrioska.navigation;

public class PendingBottomBarChange {

    public final boolean isVisible;
    public final boolean isAnimated;

    public PendingBottomBarChange(final boolean isVisible, final boolean isAnimated) {
        this.isVisible = isVisible;
        this.isAnimated = isAnimated;
    }

}
