package com.dradatro.android.me.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dradatro.android.me.util.ColorInterpolator;
import com.dradatro.android.me.util.ProgressColorMapper;
import com.dradatro.android.me.lite.R;

/**
 * Horizontal bar. The left part is filled in the progress color and the remainder in the empty
 * color.
 */
public class MeProgressBar extends View {
    /**
     * This one interpolator instance is shared by all bars and by both the width and color
     * animations.
     */
    private static Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ProgressColorMapper colorMapper;
    private Paint progressPaint;
    private Paint emptyPaint;
    /**
     * progress holds the target value. animatedProgress holds the value that is actually drawn.
     */
    private float progress;
    private float animatedProgress;
    private int progressColor = 0xFFFFFFFF;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private boolean singleColorMode;

    public MeProgressBar(Context context) {
        this(context, null);
    }

    public MeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this flag onDraw is not called.
        setWillNotDraw(false);

        progressColor = getResources().getColor(R.color.progress_red);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.FILL);
        // The default empty color is a faint translucent black.
        emptyPaint.setColor(0x11000000);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);

        colorMapper = new ProgressColorMapper(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawn fill is viewWidth times animatedProgress. For example, 0.25 on a 400 px bar
        // fills 100 px. Any value of 1 or more fills the whole bar and skips the empty part.
        float progressWidth = viewWidth * (float) animatedProgress;
        if (progressWidth > 0f) {
            canvas.drawRect(0, 0, progressWidth, viewHeight, progressPaint);
        }
        if (progressWidth < viewWidth) {
            canvas.drawRect(progressWidth, 0, viewWidth, viewHeight, emptyPaint);
        }
    }

    /**
     * Returns the progress bar's current progress value.
     *
     * @return the progress value
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Sets the progress bar's current progress value.
     *
     * @param progress the progress value
     */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    /**
     * Sets the progress bar's progress value with optional animation.
     *
     * @param progress the progress value
     * @param animate  true if the progress change should be animated, false if not
     */
    public void updateProgress(float progress, boolean animate) {
        // Passing the current value does nothing. Because progress starts at 0, a first call with
        // 0 changes neither the color nor the drawing.
        if (this.progress != progress) {
            this.progress = progress;
            // The current color is captured as the start of the blend before progressColor is
            // changed.
            final int startColor = progressColor;
            final int endColor = singleColorMode ? progressColor : colorMapper.map(progress);

            if (!animate) {
                progressColor = endColor;
                progressPaint.setColor(progressColor);
                setAnimatedProgress(progress);
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                // With only an end value, the animator reads its start from getAnimatedProgress.
                // The target is capped at 100.
                ObjectAnimator anim = ObjectAnimator.ofFloat(this,
                                                             "animatedProgress",
                                                             Math.min(progress, 100));
                anim.setDuration(500);
                anim.setInterpolator(interpolator);
                anim.start();
                // Runs from 1 to 0 and hands that value to ColorInterpolator as the blend position
                // between the start and end colors.
                ValueAnimator colorAnim = ValueAnimator.ofFloat(1f, 0f);
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        progressColor = ColorInterpolator.interpolate(startColor,
                                                                      endColor,
                                                                      (Float) a.getAnimatedValue());
                        progressPaint.setColor(progressColor);
                        // This listener supplies the redraws for the width animation too, because
                        // setAnimatedProgress does not invalidate. Both animations therefore share
                        // the 500 ms duration.
                        ViewCompat.postInvalidateOnAnimation(MeProgressBar.this);
                    }
                });
                colorAnim.setDuration(500);
                colorAnim.setInterpolator(interpolator);
                colorAnim.start();
            }
        }
    }

    /**
     * Returns the progress bar's animated progress value. See {@link #setAnimatedProgress(float)} for more info.
     *
     * @return the animatable progress value
     */
    public float getAnimatedProgress() {
        return animatedProgress;
    }

    /**
     * Sets the progress bar's animated progress value, which is the value that gets drawn. It is driven by the
     * "animatedProgress" property animation; use either the setProgress() or updateProgress() methods to change
     * the progress.
     *
     * @see #setProgress(float)
     * @see #updateProgress(float, boolean)
     */
    public void setAnimatedProgress(float progress) {
        // No invalidate happens here. Callers or a running animation must schedule the redraw.
        this.animatedProgress = progress;
    }

    /**
     * Sets the color to be used when rendering the fill area of the progress bar.
     *
     * @param progressColor the integer color to be used in the view. For example: 0xFFFFFFFF.
     */
    public void setProgressColor(int progressColor) {
        // Nothing is invalidated, so the color shows on the next draw. It also becomes the start
        // color of the next animated blend.
        progressPaint.setColor(progressColor);
        this.progressColor = progressColor;
    }

    /**
     * Sets the color to be used when rendering the fill area of the progress bar.
     *
     * @param colorResId the color resource id to be used in the view.
     */
    public void setProgressColorResource(int colorResId) {
        int color = getResources().getColor(colorResId);
        progressPaint.setColor(color);
        progressColor = color;
    }

    /**
     * Sets the color to be used when rendering the empty area of the progress bar.
     *
     * @param emptyColor the integer color to be used in the view. For example: 0xFFFFFFFF.
     */
    public void setEmptyColor(int emptyColor) {
        emptyPaint.setColor(emptyColor);
    }

    /**
     * Sets the color to be used when rendering the empty area of the progress bar.
     *
     * @param colorResId the color resource id to be used in the view.
     */
    public void setEmptyColorResource(int colorResId) {
        emptyPaint.setColor(getResources().getColor(colorResId));
    }

    /**
     * Sets whether the progress bar should keep a single color, or take its color from the progress value.
     *
     * @param singleColor true for a single color, false to derive the color from the progress value
     */
    public void setSingleColorMode(boolean singleColor) {
        // Takes effect on the next progress change. The current color is not changed here.
        this.singleColorMode = singleColor;
    }
}
