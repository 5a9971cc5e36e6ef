package com.dradatro.android.ui.floatingactionbutton;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import app.core.Preconditions;

/**
 * Hide {@link FloatingActionButton} if the content is scrolled down <br>
 * Show {@link FloatingActionButton} if the content is scrolled up
 */
public final class FABScrollBehaviour extends FloatingActionButton.Behavior {

    /**
     * {@link FABScrollBehaviour }
     * @param context the current context
     * @param attrs the xml attributes set in xml
     */
    public FABScrollBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
            FloatingActionButton child,
            View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type) {
        // The work is done in a public method so the logic can be called without going through the
        // framework override.
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                           dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * Handles scroll events from the scrolling view
     * @param coordinatorLayout the {@link CoordinatorLayout}
     * @param child the {@link FloatingActionButton}
     * @param target the view that scrolls
     * @param dxConsumed the horizontal scroll distance consumed by the scrolling view
     * @param dyConsumed the vertical scroll distance consumed by the scrolling view
     * @param dxUnconsumed the horizontal scroll distance not consumed by the scrolling view
     * @param dyUnconsumed the vertical scroll distance not consumed by the scrolling view
     * @param type type of input which cause to scroll
     */
    public void handleNestedScroll(CoordinatorLayout coordinatorLayout,
                                      final FloatingActionButton child,
                                      View target,
                                      int dxConsumed,
                                      int dyConsumed,
                                      int dxUnconsumed,
                                      int dyUnconsumed,
                                      int type) {

        Preconditions.checkNotNull(coordinatorLayout, "coordinatorLayout");
        Preconditions.checkNotNull(child, "child");
        Preconditions.checkNotNull(target, "target");

        // The base behaviour runs first, before this class changes visibility.
        super.onNestedScroll(coordinatorLayout, child, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // A positive dyConsumed means the content scrolled toward its end. The visibility check
        // stops repeated scroll events from starting the hide again.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    Preconditions.checkNotNull(fab, "fab");
                    super.onHidden(fab);
                    // The button is left INVISIBLE rather than GONE. CoordinatorLayout skips GONE
                    // children when dispatching nested scrolls, so a GONE button would never reach
                    // the show branch below.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    /**
     * Start nested scroll - accepts vertical axes
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target,
                                       int axes,
                                       int type) {

        return acceptNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    /**
     * Accepts the vertical scroll direction ({@code View.SCROLL_AXIS_VERTICAL}) and otherwise defers to the
     * default behaviour
     * @param coordinatorLayout the {@link CoordinatorLayout}
     * @param child the {@link FloatingActionButton}
     * @param directTargetChild the child of the {@link CoordinatorLayout} that contains the target
     * @param target the view which is nested scrolling
     * @param axes the axis (vertical/horizontal) for the nested scroll
     * @param type the gesture (user's touch or fling) if it's the cause of the nested scroll
     * @return {@code true} if the nested scroll is accepted
     */

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout,
                                         FloatingActionButton child,
                                         View directTargetChild,
                                         View target,
                                         int axes,
                                         int type) {
        // These checks run before the axis test, so null arguments fail even for vertical scrolls.
        Preconditions.checkNotNull(coordinatorLayout, "coordinatorLayout");
        Preconditions.checkNotNull(child, "child");
        Preconditions.checkNotNull(directTargetChild, "directTargetChild");
        Preconditions.checkNotNull(target, "target");

        // Only an exact match with vertical is accepted here. A combined value such as 3 (vertical
        // 2 plus horizontal 1) is not equal to 2, so the base behaviour decides it.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(
                        coordinatorLayout,
                        child,
                        directTargetChild,
                        target,
                        axes,
                        type);
    }
}
