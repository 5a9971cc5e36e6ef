/*
 * Draws a horizontal row of dots with a pulse that moves from dot to dot. An infinite 1.5 s
 * animator, started and stopped by its owner, runs a value from 0 to 5. Its listener splits the
 * value into an index and a fraction and passes them to onAnimationStep, which stores them and
 * schedules a redraw. onDraw grows the dot at the index toward the large size by the fraction
 * while the dot before it shrinks back. updateDotSpacing spreads the dots across the width on
 * every size or count change.
 */
package com.dradatro.android.me.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.me.lite.R;

public class OrbitConnectingIndicator extends View {
    private int dotCount = 4;
    private int selectedIndex = -1;
    private float selectedFraction = 0f;
    private float minDotSize = 8f;
    private float maxDotSize = 14f;
    private float dotSpacing;
    private final ValueAnimator animator;
    private Paint paint;

    public OrbitConnectingIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitConnectingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);

        Resources r = getResources();
        minDotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minDotSize, r.getDisplayMetrics());
        maxDotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxDotSize, r.getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.blue));

        animator = new ValueAnimator();
        animator.setFloatValues(0f, 5f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = (Float) a.getAnimatedValue();
                int i = (int) value;
                onAnimationStep(i, value - i);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDotSpacing();
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        animator.cancel();
    }

    public void setItemCount(int count) {
        dotCount = count;
        updateDotSpacing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dotCount == 0) {
            return;
        }

        float size;

        for (int i = 0; i < dotCount; i++) {
            // Example: a value of 2.3 gives index 2 and fraction 0.3, so dot 2 is 8 + 6 × 0.3 =
            // 9.8 dp and dot 1 is 8 + 6 × 0.7 = 12.2 dp. At index 4 with four dots, only dot 3
            // changes, shrinking back.
            if ((i + 1) == selectedIndex) {
                size = minDotSize + (maxDotSize - minDotSize) * (1f - selectedFraction);
            } else if (i == selectedIndex) {
                size = minDotSize + (maxDotSize - minDotSize) * selectedFraction;
            } else {
                size = minDotSize;
            }

            // The first centre leaves room for a large dot's radius; each further dot moves right
            // by one small dot plus the spacing.
            canvas.drawCircle((maxDotSize / 2) + (minDotSize * i) + (dotSpacing * i),
                              getHeight() / 2,
                              size / 2,
                              paint);
        }
    }

    public void onAnimationStep(int selectedIndex, float selectedFraction) {
        this.selectedIndex = selectedIndex;
        this.selectedFraction = selectedFraction;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    private void updateDotSpacing() {
        // Example: a 200 px width with four dots at density 1 gives (200 − 3 × 8 − 14) / 4 = 40.5
        // px.
        dotSpacing = (getWidth() - (dotCount - 1) * minDotSize - maxDotSize) / dotCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }
}
