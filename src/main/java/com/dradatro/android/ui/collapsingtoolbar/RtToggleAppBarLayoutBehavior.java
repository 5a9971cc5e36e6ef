package com.dradatro.android.ui.collapsingtoolbar;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.Preconditions;

/**
 * Custom {@link AppBarLayout} behaviour that forwards touch and nested scroll handling only while enabled.
 *
 */
public final class RtToggleAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private final Context context;
    private final AttributeSet attributes;
    /**
     * While false, touch events are not consumed and no nested scroll is started, so the app bar
     * holds its current offset. The constructor sets it to true.
     */
    private boolean enabled;

    /**
     * @param context the current context
     * @param attributes attributes set in the xml
     */
    public RtToggleAppBarLayoutBehavior(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(attributes, "attrs");
        this.context = context;
        this.attributes = attributes;
        enabled = true;
    }

    /*
     * (non-Javadoc)
     * @see android.support.design.widget.AppBarLayout.Behavior#onTouchEvent(android.support.design.widget.CoordinatorLayout, android.support.design.widget.AppBarLayout, android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {

        Preconditions.checkNotNull(parent, "parent");
        Preconditions.checkNotNull(child, "child");
        Preconditions.checkNotNull(directTargetChild, "directTargetChild");
        Preconditions.checkNotNull(target, "target");

        // Returning false keeps the app bar out of this nested scroll, so scrolling content cannot
        // collapse or expand it. The null checks above run even while disabled.
        return enabled ? super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type) : false;
    }


    /**
     * Handles touch events on the collapsing toolbar.
     *
     * @param parent the parent {@link CoordinatorLayout} of the toolbar
     * @param child the toolbar
     * @param ev the touch events
     * @return {@code true} if the touch event has been handled, {@code false} otherwise
     */
    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it can be handled elsewhere.
        return enabled ? super.onTouchEvent(parent, child, ev) : false;
    }
}
