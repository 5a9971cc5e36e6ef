/*
 * A CoordinatorLayout behaviour that slides a floating action button down past the bottom edge as
 * content scrolls down, and back up as it scrolls up. It adds each consumed vertical scroll to
 * translationY and clamps the result to the range from shown to hidden.
 */
package com.dradatro.android.ui.floatingactionbutton

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View

class FABScrollHideBottomBehaviour(context: Context?, attrs: AttributeSet?) : FloatingActionButton.Behavior(context, attrs) {
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // Accepts every purely vertical nested scroll, so onNestedScroll receives its deltas.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)

        // Move the FAB with the scroll, clamped between fully shown and fully hidden below the bottom edge
        val calculatedTranslation = Math.max(0f, Math.min(child.height.toFloat() + (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin, child.translationY + dyConsumed))
        // With height 56 and bottomMargin 16, the limit is 72; translation 60 plus dy 20 gives 72,
        // and dy -100 gives 0.
        child.translationY = calculatedTranslation
    }
}
