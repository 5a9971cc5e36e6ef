/*
 * Draws a column of white dots, one per page of a VerticalViewPager, and keeps it in step by
 * becoming the pager's page-change listener in setViewPager. Scroll callbacks update currentPage
 * and pageOffset, and onDraw blends size and alpha between the current dot and the one below it.
 * Touching the column moves the pager to the dot under the finger. The view fades out with a
 * delayed alpha animation after attach, after a scroll goes idle or after a touch ends, and fades
 * back in when dragging or touching starts.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.me.lite.R;

public class VerticalPagerIndicator extends View implements android.support.v4.view.ViewPager.OnPageChangeListener {

    private VerticalViewPager viewPager;
    private int width = 0;
    private int height = 0;
    private int pageCount = 0;
    private int currentPage = -1;
    /**
     * Fraction from 0 to 1 of the way from currentPage toward currentPage + 1; reset to 0 when a
     * page is selected.
     */
    private float pageOffset;
    /**
     * True while a DOWN or MOVE on the visible indicator is in progress, so an idle scroll state
     * does not start a fade-out under the finger.
     */
    private boolean touching = false;
    private float indicatorSizeLarge = 25.0f;
    private float dotSizeSmall = 5.0f;
    private float dotSizeSelected = 11.0f;
    private float dotSpacing = 15.0f;
    private Paint paint;
    /**
     * Set by hide() and cleared by show(); each method checks it first, so repeated calls do not
     * restart the same animation.
     */
    private boolean hiding = false;
    private Drawable background;
    /**
     * Cleared only when a fade-out runs to its end; while false, DOWN and MOVE touches are
     * ignored.
     */
    private boolean visible = true;
    /**
     * Cancelling an animation also delivers onAnimationEnd, so this flag keeps a cancelled
     * fade-out from marking the view invisible.
     */
    private boolean hideCancelled = false;

    public VerticalPagerIndicator(Context context) {
        this(context, null);
    }

    public VerticalPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        Resources res = getResources();
        // Sizes are given in dp and converted to pixels; at density 2, a dotSpacing of 15 becomes
        // 30 px.
        indicatorSizeLarge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorSizeLarge, res.getDisplayMetrics());
        dotSizeSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSizeSmall, res.getDisplayMetrics());
        dotSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSizeSelected, res.getDisplayMetrics());
        dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSpacing, res.getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        background = res.getDrawable(R.drawable.background_activity_detail_indicator);
    }

    public void setViewPager(VerticalViewPager vp) {
        this.viewPager = vp;
        vp.setOnPageChangeListener(this);
        // Page count is read once here; requestLayout is needed because the measured height
        // depends on it.
        pageCount = vp.getAdapter().getCount();
        currentPage = vp.getCurrentItem();
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        background.setBounds(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One spacing sits above the first dot and one below the last: 4 pages at 15 px spacing
        // put dots at 15, 30, 45 and 60 in a 75 px view. The height spec is ignored.
        int desiredHeight = (int) (dotSpacing * (pageCount + 1));
        setMeasuredDimension(getPaddingLeft() + MeasureSpec.getSize(widthMeasureSpec) + getPaddingRight(), desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }

        background.draw(canvas);

        for (int i = 0; i < pageCount; i++) {
            float dotSize;
            if (i == currentPage) {
                // With pageOffset 0.25, this dot draws at 5 + 6 × 0.75 = 9.5 dp and alpha 211,
                // while the next one draws at 6.5 dp and alpha 123.
                dotSize = dotSizeSmall + (dotSizeSelected - dotSizeSmall) * (1 - pageOffset);
                paint.setAlpha((int) (80 + (1 - pageOffset) * (255 - 80)));
            } else if (i == currentPage + 1) {
                dotSize = dotSizeSmall + (dotSizeSelected - dotSizeSmall) * (pageOffset);
                paint.setAlpha((int) (80 + (pageOffset) * (255 - 80)));
            } else {
                dotSize = dotSizeSmall;
                paint.setAlpha(80);
            }
            // Centers at dotSpacing × (i + 1) match the height from onMeasure and the hit test in
            // onTouchEvent.
            canvas.drawCircle(width / 2, dotSpacing * (i + 1), dotSize / 2, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hide(1000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPage = position;
        this.pageOffset = positionOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        this.pageOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 and 0 are the ViewPager dragging and idle states; settling (2) changes nothing.
        if (state == 1) {
            show();
        } else if (state == 0) {
            if (!touching) {
                hide(250);
            }
        }
    }

    public void show() {
        if (hiding) {
            this.visible = true;
            this.hiding = false;
            // Cancelling the pending fade-out triggers its cancel callback, so visible stays true;
            // the fade-in has no listener.
            animate().cancel();
            animate().alpha(1).setStartDelay(0).setDuration(200).setListener(null);
        }
    }

    public void hide(long delay) {
        if (!hiding) {
            hiding = true;
            hideCancelled = false;
            animate().cancel();
            animate().alpha(0).setStartDelay(delay).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    hideCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!hideCancelled) {
                        visible = false;
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int pos = 0;
        for (int i = 0; i < pageCount; i++) {
            // Picks the last dot whose center lies at or above the finger: with 15 px spacing, y =
            // 40 passes for 15 and 30, giving page 1, and any y below 15 gives page 0.
            if (y >= dotSpacing * (i + 1)) {
                pos = i;
            }
        }
        // On a faded-out view touching stays false, so the event is returned unconsumed.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                && visible) {
            touching = true;
            show();
            viewPager.setCurrentItem(pos, true);
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            touching = false;
            hide(750);
        }
        return touching;
    }
}
