/*
 * Extends LinearLayoutManager so that each child is measured at a fixed width, a fraction of the
 * device screen width. Every constructor reads the screen width once, setWeight turns a weight
 * into a pixel width, and both measure overrides apply that width. setWeight must run before
 * layout. Until then childWidth is 0 and children are measured zero wide.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.core.DeviceInfoSource;

/**
 * Layout manager to extend LinearLayoutManager by a weight to be able to define the width of the cards.
 *
 * Calculations with weight normally are used to define the width of one element in relation to the whole view.
 */

public class WeightedHorizontalLinearLayoutManager extends LinearLayoutManager {

    /**
     * Screen width in pixels, set only by the constructors.
     */
    private int screenWidth;
    private int childWidth;

    public WeightedHorizontalLinearLayoutManager(final Context context) {
        super(context);
        initScreenWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(final Context context, final boolean reverseLayout) {
        super(context, LinearLayoutManager.HORIZONTAL, reverseLayout);
        initScreenWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenWidth(context);
    }

    /**
     * Example: a screenWidth of 1080 with a weight of 0.8 gives 864. The int cast truncates any
     * fraction.
     */
    public void setWeight(float weight) {
        childWidth = (int) (screenWidth * weight);
    }

    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The new LayoutParams only carries the width into the spec below. The child's own params
        // are left unchanged, and widthUsed, heightUsed and margins are ignored.
        lp = new RecyclerView.LayoutParams(childWidth, lp.height);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        // An exact height of 0 or more is used as the AT_MOST bound. A negative value, such as
        // MATCH_PARENT or WRAP_CONTENT, falls back to this manager's height.
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : getHeight(), View.MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // The superclass measures with margins first. The second measure below overrides that
        // result, so the child keeps the weighted width.
        super.measureChildWithMargins(child, widthUsed, heightUsed);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        lp = new RecyclerView.LayoutParams(childWidth, lp.height);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : getHeight(), View.MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    private void initScreenWidth(Context context) {
        screenWidth = DeviceInfoSource.getScreenWidth(context);
    }

}
