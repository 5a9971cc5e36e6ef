/*
 * Places its children evenly around a circle inside a square area, using the first child's
 * measured width as the size for all of them. The radius is shrunk so each child plus a 5% margin
 * fits inside the bounds. setAnimationProgress fades the children out and pulls them toward the
 * centre as progress grows, then requests a new layout.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class CircularLayout extends ViewGroup {

    private Interpolator interpolator = new DecelerateInterpolator(3);
    private int childSize = 0;
    private float angleOffset = 0;

    public CircularLayout(Context context) {
        super(context);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Half the smaller side, so the circle fits the square measured in onMeasure.
        double radius = (Math.min(getWidth(), getHeight())) / 2;
        double centerX = getWidth() / 2;
        double centerY = getHeight() / 2;

        // With n children the increment below is step / n + step = 2π/(n+1) · (n+1)/n = 2π/n,
        // which spaces the children evenly around the full circle.
        double step = (2 * Math.PI) / (getChildCount() + 1);
        double angle = angleOffset;
        int childRadius = childSize / 2;

        // Truncated to an int: a 100px child gives diff 10, moving children 5px inward, plus 50px
        // for the child radius.
        int diff = (int) (childSize * 1.1f - childSize);
        radius -= diff / 2;
        radius -= childRadius;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int xPos = (int) (centerX + radius * Math.sin(angle));
            // No angle is both at most π/2 and at least 3π/2, so the factor is -1 for every angle;
            // angle 0 is at the top and angles run clockwise.
            int yPos = (int) (centerY + (angle <= Math.PI / 2 && angle >= Math.PI * 3 / 2 ? 1 : -1) * radius * Math.cos
                    (angle));

            child.layout(xPos - childRadius, yPos - childRadius, xPos + childRadius, yPos + childRadius);

            // For 3 children this is π/6 + π/2 = 2π/3 per child.
            angle += (step / getChildCount()) + step;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        if (getChildAt(0) != null) {
            // Only the first child's width is used, so all children are laid out at that size.
            childSize = getChildAt(0).getMeasuredWidth();
        }

        // Measured as a square using the smaller of the two spec sizes.
        int dim = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(dim, dim);
    }

    public void setAnimationProgress(float progress) {
        // Negative progress is treated the same as positive.
        progress = Math.abs(progress);

        float scale = interpolator.getInterpolation(progress);

        int centerX = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // At progress 0 children are fully opaque; at 1 the interpolator returns 1, leaving
            // them invisible.
            v.setAlpha(1f - scale);

            int left = v.getLeft();
            int top = v.getTop();

            int x = left + v.getWidth() / 2;
            int y = top + v.getHeight() / 2;

            v.setTranslationX((centerX - x) * scale);
            // centerX is used for both axes; this holds only because the view is measured square.
            v.setTranslationY((centerX - y) * scale);
        }

        angleOffset = 0;

        requestLayout();
    }

}
